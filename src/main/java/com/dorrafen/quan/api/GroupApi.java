package com.dorrafen.quan.api;

import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.retrofit.ServiceTag;
import com.dorrafen.base.app.mock.Mock;
import com.dorrafen.quan.model.GroupCampaign;
import com.dorrafen.quan.model.GroupCreateInfo;
import com.dorrafen.quan.model.GroupDetail;
import com.dorrafen.quan.model.GroupInfo;
import com.dorrafen.quan.model.GroupMember;
import com.dorrafen.quan.model.GroupMemberInvite;
import com.dorrafen.quan.model.GroupMemberInviteJoin;
import com.dorrafen.quan.model.GroupTag;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.List;

import rx.Observable;

public interface GroupApi {
    /**
     * 查询选择我的圈子
     * @param userId
     * @param certToken
     */
    @Mock(enabled = true)
    @FormUrlEncoded
    @POST("open/api/v1/group/mytags")
    Observable<ResponseData<List<GroupTag>>> getMyTags(@Field("userid") String userId,
            @Field("token") String certToken);

    /**
     * 圈子查询
     * @param groupName 圈子名称
     * @param userId
     * @param start 开始 分页使用
     * @param limit 分页大小
     * @param certToken
     */
    @FormUrlEncoded
    @POST("open/api/v1/group/query")
    Observable<ResponseData<List<GroupDetail>>> queryGroups(@Field("groupName") String groupName,
            @Field("userid") String userId,
            @Field("start") int start,
            @Field("limit") int limit,
            @Field("token") String certToken);

    /**
     * 设置成员管理员
     * @param groupMemberId 创建者id
     * @param userGroupMemberId 设置管理员的id
     * @param adminType  管理员类型
     * @param userId
     */
    @FormUrlEncoded
    @POST("open/api/v1/group/member/setadmin")
    Observable<ResponseData<Object>> setMemberAdmin(@Field("groupMemberId") String groupMemberId,
            @Field("userGroupMemberId") String userGroupMemberId,
            @Field("adminType") int adminType,
            @Field("userid") String userId,
            @Field("token") String certToken);

    /**
     * 群组详细，全部群信息
     * @param groupId 群组ID
     * @param userId
     * @param certToken
     */
    @FormUrlEncoded
    @POST("open/api/v1/group/detail")
    Observable<ResponseData<GroupDetail>> getGroupDetail(@Field("groupId") String groupId,
            @Field("userid") String userId,
            @Field("token") String certToken);

    /**
     * 邀请成员加入圈子
     * @param groupId 圈子ID
     * @param groupMemberId 被邀者ID
     * @param userId
     * @param certToken
     * @return 邀请信息
     */
    @FormUrlEncoded
    @POST("open/api/v1/group/member/invite/")
    Observable<ResponseData<GroupMemberInvite>> inviteMember(@Field("groupId") String groupId,
            @Field("groupMemberId") String groupMemberId,
            @Field("userid") String userId,
            @Field("token") String certToken);

    /**
     * 设置成员头衔
     * @param groupMemberId 创建者id
     * @param userGroupMemberId 设置头衔的成员id
     * @param memberTitle  头衔
     * @param userId
     * @param certToken
     */
    @FormUrlEncoded
    @POST("open/api/v1/group/member/settitle")
    Observable<ResponseData<Object>> setMemberTitle(@Field("groupMemberId") String groupMemberId,
            @Field("userGroupMemberId") String userGroupMemberId,
            @Field("memberTitle") String memberTitle,
            @Field("userid") String userId,
            @Field("token") String certToken);

    /**
     * 获得群范围内按距离查找成员列表
     * @param groupId 群组ID
     * @param distance 距离大小
     * @param userId
     * @param locationX 用户经度
     * @param locationY 用户纬度
     * @param certToken
     */
    @FormUrlEncoded
    @POST("open/api/v1/group/member/nearby")
    Observable<ResponseData<List<GroupMember>>> findNearbyMembers(@Field("groupId") String groupId,
            @Field("distance") String distance,
            @Field("userid") String userId,
            @Field("loactionX") String locationX,
            @Field("loactionY") String locationY,
            @Field("token") String certToken);

    /**
     * 设置群付费
     * @param groupId 群组ID
     * @param mouthPrice 月付
     * @param qtOfyearPrice 季付
     * @param yearPrice 年付
     * @param foreverPrice 永久
     * @param userId
     */
    @FormUrlEncoded
    @POST("open/api/v1/group/member/setvip")
    Observable<ResponseData<Object>> setMemberVipPrices(@Field("groupId") String groupId,
            @Field("mouthPrice") String mouthPrice,
            @Field("qtOfyearPrice") String qtOfyearPrice,
            @Field("yearPrice") String yearPrice,
            @Field("foreverPrice") String foreverPrice,
            @Field("userid") String userId,
            @Field("token") String certToken);

    /**
     * 新建/更新圈子
     */
    @ServiceTag
    @POST("open/api/v1/group/edit")
    Observable<ResponseData<Object>> editGroup(@Body GroupCreateInfo createInfo);

    /**
     * 设置成员权限
     */
    @ServiceTag
    @POST("open/api/v1/group/member/setauths")
    Observable<ResponseData<Object>> setMemberAuths(@Body GroupMember member);

    /**
     * 加入圈子
     */
    @ServiceTag
    @POST("open/api/v1/group/join")
    Observable<ResponseData<Object>> joinGroup(@Body GroupMember member);

    /**
     * 更新群信息
     */
    @ServiceTag
    @POST("open/api/v1/group/update")
    Observable<ResponseData<Object>> updateGroup(@Body GroupCreateInfo createInfo);


    /**
     * 我创建的圈子查询
     * @param userId 用户Id
     * @param certToken
     */
    @FormUrlEncoded
    @POST("open/api/v1/group/mycreatquery")
    Observable<ResponseData<List<GroupInfo>>> getMyCreatedGroups(@Field("userid") String userId,
            @Field("token") String certToken);

    /**
     * 获取用户主场活动列表
     * @param groupId
     * @param userId
     * @param certToken
     */
    @FormUrlEncoded
    @POST("open/api/campaign/v1/camps")
    Observable<ResponseData<List<GroupCampaign>>> getCampaigns(@Field("groupId") String groupId,
            @Field("userid") String userId,
            @Field("token") String certToken);

    /**
     * 创建主场活动
     * @param groupId 圈子id
     * @param groupMemberId 群成员ID
     * @param campSlogan 活动宣言
     * @param userId
     * @param certToken
     */
    @FormUrlEncoded
    @POST("open/api/campaign/v1")
    Observable<ResponseData<Object>> createCampaign(@Field("groupId") String groupId,
            @Field("groupMemberId") String groupMemberId,
            @Field("campSlogan") String campSlogan,
            @Field("userid") String userId,
            @Field("token") String certToken);

    /**
     * 获取用户加入的所有圈子
     * @param userId
     * @param certToken
     */
    @FormUrlEncoded
    @POST("open/api/v1/group/mygroup/")
    Observable<ResponseData<List<GroupInfo>>> getMyGroups(@Field("userid") String userId,
            @Field("token") String certToken);

    /**
     * 获取群组用户 群组所有用户
     * @param groupId 圈子ID
     * @param userId
     * @param certToken
     */
    @FormUrlEncoded
    @POST("open/api/v1/group/members")
    Observable<ResponseData<List<GroupMember>>> getGroupMembers(@Field("groupId") String groupId,
            @Field("userid") String userId,
            @Field("token") String certToken);

    /**
     * 给活动投票
     * @param groupId 圈子ID
     * @param toGroupMemberId 被投票者ID
     * @param voteGroupMemberId 投票人ID
     * @param userId
     * @param certToken
     */
    @FormUrlEncoded
    @POST("open/api/campaign/v1/vote")
    Observable<ResponseData<Object>> voteCampaign(@Field("groupId") String groupId,
            @Field("toGroupMemberId") String toGroupMemberId,
            @Field("voteGroupMemberId") String voteGroupMemberId,
            @Field("userid") String userId,
            @Field("token") String certToken);

    /**
     * 退出圈子
     * @param groupMemberId 群成员ID
     * @param userId
     * @param certToken
     */
    @FormUrlEncoded
    @POST("open/api/v1/group/exit")
    Observable<ResponseData<Object>> exitGroup(@Field("groupMemberId") String groupMemberId,
            @Field("userid") String userId,
            @Field("token") String certToken);

    /**
     * 用户提交地址
     * @param groupId 群Id
     * @param userId
     * @param locationY
     * @param locationX
     * @param certToken
     */
    @FormUrlEncoded
    @POST("open/api/v1/group/member/location")
    Observable<ResponseData<Object>> updateMemberLocation(@Field("groupId") String groupId,
            @Field("userid") String userId,
            @Field("locationY") String locationY,
            @Field("locationX") String locationX,
            @Field("token") String certToken);

    /**
     * 使用inviteToken加入圈子
     * @param inviteToken
     * @param userId
     * @param certToken
     */
    @FormUrlEncoded
    @POST("open/api/v1/group/member/join/invitetoken/")
    Observable<ResponseData<GroupMemberInviteJoin>> joinGroupByInvite(@Field("inviteToken") String inviteToken,
            @Field("userid") String userId,
            @Field("token") String certToken);
}
