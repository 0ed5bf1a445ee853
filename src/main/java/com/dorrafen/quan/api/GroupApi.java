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

import e.c.o;

import java.util.List;

public interface GroupApi {
    /**
     * 查询选择我的圈子
     * @param userId
     * @param certToken
     */
    @Mock(enabled = true)
    @e.c.e_2
    @o(a = "open/api/v1/group/mytags")
    rx.d_2<ResponseData<List<GroupTag>>> getMyTags(@e.c.c_2(a = "userid") String userId,
            @e.c.c_2(a = "token") String certToken);

    /**
     * 圈子查询
     * @param groupName 圈子名称
     * @param userId
     * @param start 开始 分页使用
     * @param limit 分页大小
     * @param certToken
     */
    @e.c.e_2
    @o(a = "open/api/v1/group/query")
    rx.d_2<ResponseData<List<GroupDetail>>> queryGroups(@e.c.c_2(a = "groupName") String groupName,
            @e.c.c_2(a = "userid") String userId,
            @e.c.c_2(a = "start") int start,
            @e.c.c_2(a = "limit") int limit,
            @e.c.c_2(a = "token") String certToken);

    /**
     * 设置成员管理员
     * @param groupMemberId 创建者id
     * @param userGroupMemberId 设置管理员的id
     * @param adminType  管理员类型
     * @param userId
     */
    @e.c.e_2
    @o(a = "open/api/v1/group/member/setadmin")
    rx.d_2<ResponseData<Object>> setMemberAdmin(@e.c.c_2(a = "groupMemberId") String groupMemberId,
            @e.c.c_2(a = "userGroupMemberId") String userGroupMemberId,
            @e.c.c_2(a = "adminType") int adminType,
            @e.c.c_2(a = "userid") String userId,
            @e.c.c_2(a = "token") String certToken);

    /**
     * 群组详细，全部群信息
     * @param groupId 群组ID
     * @param userId
     * @param certToken
     */
    @e.c.e_2
    @o(a = "open/api/v1/group/detail")
    rx.d_2<ResponseData<GroupDetail>> getGroupDetail(@e.c.c_2(a = "groupId") String groupId,
            @e.c.c_2(a = "userid") String userId,
            @e.c.c_2(a = "token") String certToken);

    /**
     * 邀请成员加入圈子
     * @param groupId 圈子ID
     * @param groupMemberId 被邀者ID
     * @param userId
     * @param certToken
     * @return 邀请信息
     */
    @e.c.e_2
    @o(a = "open/api/v1/group/member/invite/")
    rx.d_2<ResponseData<GroupMemberInvite>> inviteMember(@e.c.c_2(a = "groupId") String groupId,
            @e.c.c_2(a = "groupMemberId") String groupMemberId,
            @e.c.c_2(a = "userid") String userId,
            @e.c.c_2(a = "token") String certToken);

    /**
     * 设置成员头衔
     * @param groupMemberId 创建者id
     * @param userGroupMemberId 设置头衔的成员id
     * @param memberTitle  头衔
     * @param userId
     * @param certToken
     */
    @e.c.e_2
    @o(a = "open/api/v1/group/member/settitle")
    rx.d_2<ResponseData<Object>> setMemberTitle(@e.c.c_2(a = "groupMemberId") String groupMemberId,
            @e.c.c_2(a = "userGroupMemberId") String userGroupMemberId,
            @e.c.c_2(a = "memberTitle") String memberTitle,
            @e.c.c_2(a = "userid") String userId,
            @e.c.c_2(a = "token") String certToken);

    /**
     * 获得群范围内按距离查找成员列表
     * @param groupId 群组ID
     * @param distance 距离大小
     * @param userId
     * @param locationX 用户经度
     * @param locationY 用户纬度
     * @param certToken
     */
    @e.c.e_2
    @o(a = "open/api/v1/group/member/nearby")
    rx.d_2<ResponseData<List<GroupMember>>> findNearbyMembers(@e.c.c_2(a = "groupId") String groupId,
            @e.c.c_2(a = "distance") String distance,
            @e.c.c_2(a = "userid") String userId,
            @e.c.c_2(a = "loactionX") String locationX,
            @e.c.c_2(a = "loactionY") String locationY,
            @e.c.c_2(a = "token") String certToken);

    /**
     * 设置群付费
     * @param groupId 群组ID
     * @param mouthPrice 月付
     * @param qtOfyearPrice 季付
     * @param yearPrice 年付
     * @param foreverPrice 永久
     * @param userId
     */
    @e.c.e_2
    @o(a = "open/api/v1/group/member/setvip")
    rx.d_2<ResponseData<Object>> setMemberVipPrices(@e.c.c_2(a = "groupId") String groupId,
            @e.c.c_2(a = "mouthPrice") String mouthPrice,
            @e.c.c_2(a = "qtOfyearPrice") String qtOfyearPrice,
            @e.c.c_2(a = "yearPrice") String yearPrice,
            @e.c.c_2(a = "foreverPrice") String foreverPrice,
            @e.c.c_2(a = "userid") String userId,
            @e.c.c_2(a = "token") String certToken);

    /**
     * 新建/更新圈子
     */
    @ServiceTag
    @o(a = "open/api/v1/group/edit")
    rx.d_2<ResponseData<Object>> editGroup(@e.c.a_2 GroupCreateInfo createInfo);

    /**
     * 设置成员权限
     */
    @ServiceTag
    @o(a = "open/api/v1/group/member/setauths")
    rx.d_2<ResponseData<Object>> setMemberAuths(@e.c.a_2 GroupMember member);

    /**
     * 加入圈子
     */
    @ServiceTag
    @o(a = "open/api/v1/group/join")
    rx.d_2<ResponseData<Object>> joinGroup(@e.c.a_2 GroupMember member);

    /**
     * 更新群信息
     */
    @ServiceTag
    @o(a = "open/api/v1/group/update")
    rx.d_2<ResponseData<Object>> updateGroup(@e.c.a_2 GroupCreateInfo createInfo);


    /**
     * 我创建的圈子查询
     * @param userId 用户Id
     * @param certToken
     */
    @e.c.e_2
    @o(a = "open/api/v1/group/mycreatquery")
    rx.d_2<ResponseData<List<GroupInfo>>> getMyCreatedGroups(@e.c.c_2(a = "userid") String userId,
            @e.c.c_2(a = "token") String certToken);

    /**
     * 获取用户主场活动列表
     * @param groupId
     * @param userId
     * @param certToken
     */
    @e.c.e_2
    @o(a = "open/api/campaign/v1/camps")
    rx.d_2<ResponseData<List<GroupCampaign>>> getCampaigns(@e.c.c_2(a = "groupId") String groupId,
            @e.c.c_2(a = "userid") String userId,
            @e.c.c_2(a = "token") String certToken);

    /**
     * 创建主场活动
     * @param groupId 圈子id
     * @param groupMemberId 群成员ID
     * @param campSlogan 活动宣言
     * @param userId
     * @param certToken
     */
    @e.c.e_2
    @o(a = "open/api/campaign/v1")
    rx.d_2<ResponseData<Object>> createCampaign(@e.c.c_2(a = "groupId") String groupId,
            @e.c.c_2(a = "groupMemberId") String groupMemberId,
            @e.c.c_2(a = "campSlogan") String campSlogan,
            @e.c.c_2(a = "userid") String userId,
            @e.c.c_2(a = "token") String certToken);

    /**
     * 获取用户加入的所有圈子
     * @param userId
     * @param certToken
     */
    @e.c.e_2
    @o(a = "open/api/v1/group/mygroup/")
    rx.d_2<ResponseData<List<GroupInfo>>> getMyGroups(@e.c.c_2(a = "userid") String userId,
            @e.c.c_2(a = "token") String certToken);

    /**
     * 获取群组用户 群组所有用户
     * @param groupId 圈子ID
     * @param userId
     * @param certToken
     */
    @e.c.e_2
    @o(a = "open/api/v1/group/members")
    rx.d_2<ResponseData<List<GroupMember>>> getGroupMembers(@e.c.c_2(a = "groupId") String groupId,
            @e.c.c_2(a = "userid") String userId,
            @e.c.c_2(a = "token") String certToken);

    /**
     * 给活动投票
     * @param groupId 圈子ID
     * @param toGroupMemberId 被投票者ID
     * @param voteGroupMemberId 投票人ID
     * @param userId
     * @param certToken
     */
    @e.c.e_2
    @o(a = "open/api/campaign/v1/vote")
    rx.d_2<ResponseData<Object>> voteCampaign(@e.c.c_2(a = "groupId") String groupId,
            @e.c.c_2(a = "toGroupMemberId") String toGroupMemberId,
            @e.c.c_2(a = "voteGroupMemberId") String voteGroupMemberId,
            @e.c.c_2(a = "userid") String userId,
            @e.c.c_2(a = "token") String certToken);

    /**
     * 退出圈子
     * @param groupMemberId 群成员ID
     * @param userId
     * @param certToken
     */
    @e.c.e_2
    @o(a = "open/api/v1/group/exit")
    rx.d_2<ResponseData<Object>> exitGroup(@e.c.c_2(a = "groupMemberId") String groupMemberId,
            @e.c.c_2(a = "userid") String userId,
            @e.c.c_2(a = "token") String certToken);

    /**
     * 用户提交地址
     * @param groupId 群Id
     * @param userId
     * @param locationY
     * @param locationX
     * @param certToken
     */
    @e.c.e_2
    @o(a = "open/api/v1/group/member/location")
    rx.d_2<ResponseData<Object>> updateMemberLocation(@e.c.c_2(a = "groupId") String groupId,
            @e.c.c_2(a = "userid") String userId,
            @e.c.c_2(a = "locationY") String locationY,
            @e.c.c_2(a = "locationX") String locationX,
            @e.c.c_2(a = "token") String certToken);

    /**
     * 使用inviteToken加入圈子
     * @param inviteToken
     * @param userId
     * @param certToken
     */
    @e.c.e_2
    @o(a = "open/api/v1/group/member/join/invitetoken/")
    rx.d_2<ResponseData<GroupMemberInviteJoin>> joinGroupByInvite(@e.c.c_2(a = "inviteToken") String inviteToken,
            @e.c.c_2(a = "userid") String userId,
            @e.c.c_2(a = "token") String certToken);
}
