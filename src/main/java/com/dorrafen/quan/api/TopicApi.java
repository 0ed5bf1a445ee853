package com.dorrafen.quan.api;

import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.retrofit.ServiceTag;
import com.dorrafen.quan.model.TopicComment;
import com.dorrafen.quan.model.TopicDetail;
import com.dorrafen.quan.model.TopicPostModel;

import java.util.List;

import rx.Observable;

/**
 * Topic endpoints. Every call except postTopic passes userid and token as separate named fields.
 */
public interface TopicApi {

    /**
     * Unlike the other calls here, the whole TopicPostModel is passed as a single argument, with
     * no separate userid or token.
     */
    @ServiceTag
    @e.c.o(a = "open/api/topic/post/v1")//发布贴纸
    Observable<ResponseData<Object>> postTopic(@e.c.a_2 TopicPostModel postModel);

    //删除贴纸
    @e.c.e_2
    @e.c.o(a = "open/api/topic/topic/delete/v1")
    Observable<ResponseData<Object>> deleteTopic(@e.c.c_2(a = "topicId") String topicId,
                                        @e.c.c_2(a = "userid") String userid,
                                        @e.c.c_2(a = "token") String token);

    /**
     * commentType is a plain String sent unchanged. postComment uses the same key, so both calls
     * must agree on its values.
     */
    @e.c.e_2
    @e.c.o(a = "open/api/v1/comment/list")//贴纸评论列表
    Observable<ResponseData<List<TopicComment>>> listComments(@e.c.c_2(a = "topicId") String topicId,
                                                     @e.c.c_2(a = "commentType") String commentType,
                                                     @e.c.c_2(a = "userid") String userid,
                                                     @e.c.c_2(a = "token") String token);

    /**
     * The parameter userId goes out under the key "userid", like the other calls. start and limit
     * are primitive ints, so they are always sent, as 0 when the caller has nothing better.
     */
    @e.c.e_2
    @e.c.o(a = "open/api/topic/list/v1")//贴纸列表
    Observable<ResponseData<List<TopicDetail>>> listTopics(@e.c.c_2(a = "groupId") String groupId,
                                                    @e.c.c_2(a = "userid") String userId,
                                                    @e.c.c_2(a = "groupMemberId") String groupMemberId,
                                                    @e.c.c_2(a = "searchKey") String searchKey,
                                                    @e.c.c_2(a = "token") String token,
                                                    @e.c.c_2(a = "start") int start,
                                                    @e.c.c_2(a = "limit") int limit);

    //评论
    @e.c.e_2
    @e.c.o(a = "open/api/v1/comment/post")
    Observable<ResponseData<Object>> postComment(@e.c.c_2(a = "topicId") String topicId,
                                            @e.c.c_2(a = "userid") String userid,
                                            @e.c.c_2(a = "commentType") String commentType,
                                            @e.c.c_2(a = "commentContent") String commentContent,
                                            @e.c.c_2(a = "groupMemberId") String groupMemberId,
                                            @e.c.c_2(a = "toGroupMemberId") String toGroupMemberId,
                                            @e.c.c_2(a = "token") String token);

}
