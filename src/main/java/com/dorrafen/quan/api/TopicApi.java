/*
 * Declares the topic endpoints as a Retrofit interface, where each method becomes one POST and its
 * rx Observable runs the request when subscribed and emits the server's ResponseData. postTopic
 * serializes a whole TopicPostModel as the request body, while the other four methods send form
 * fields, most of them paired with userid and token.
 */
package com.dorrafen.quan.api;

import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.retrofit.ServiceTag;
import com.dorrafen.quan.model.TopicComment;
import com.dorrafen.quan.model.TopicDetail;
import com.dorrafen.quan.model.TopicPostModel;

import java.util.List;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TopicApi {

    @ServiceTag
    @POST("open/api/topic/post/v1")//发布贴纸
    Observable<ResponseData<Object>> postTopic(@Body TopicPostModel postModel);

    //删除贴纸
    @FormUrlEncoded
    @POST("open/api/topic/topic/delete/v1")
    Observable<ResponseData<Object>> deleteTopic(@Field("topicId") String topicId,
                                        @Field("userid") String userid,
                                        @Field("token") String token);

    @FormUrlEncoded
    @POST("open/api/v1/comment/list")//贴纸评论列表
    Observable<ResponseData<List<TopicComment>>> listComments(@Field("topicId") String topicId,
                                                     @Field("commentType") String commentType,
                                                     @Field("userid") String userid,
                                                     @Field("token") String token);

    /**
     * start and limit are ints, so they are always sent, while a null String such as searchKey is
     * dropped from the form; the userId parameter goes out under the key userid.
     */
    @FormUrlEncoded
    @POST("open/api/topic/list/v1")//贴纸列表
    Observable<ResponseData<List<TopicDetail>>> listTopics(@Field("groupId") String groupId,
                                                    @Field("userid") String userId,
                                                    @Field("groupMemberId") String groupMemberId,
                                                    @Field("searchKey") String searchKey,
                                                    @Field("token") String token,
                                                    @Field("start") int start,
                                                    @Field("limit") int limit);

    //评论
    @FormUrlEncoded
    @POST("open/api/v1/comment/post")
    Observable<ResponseData<Object>> postComment(@Field("topicId") String topicId,
                                            @Field("userid") String userid,
                                            @Field("commentType") String commentType,
                                            @Field("commentContent") String commentContent,
                                            @Field("groupMemberId") String groupMemberId,
                                            @Field("toGroupMemberId") String toGroupMemberId,
                                            @Field("token") String token);

}
