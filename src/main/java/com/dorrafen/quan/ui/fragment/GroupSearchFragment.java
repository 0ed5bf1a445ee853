/*
 * Shows topics from one group that match a search key, and lets the user open, buy, like and
 * comment on them. The host builds it with newInstance; onCreate reads the group and key from the
 * arguments, onActivityCreated starts the first query, and queryData sends the group id, the
 * user's member id in that group and the key to the topic API. createAdapter registers the
 * fragment as the adapter's member-click, menu and share listener, so those row events come back
 * into onTopicMemberClick, onTopicMenu and onTopicShare. Likes, comments and purchases change the
 * TopicDetail in place and then redraw through the adapter. Edits made on the detail screen come
 * back through onActivityResult under request code 101.
 */
package com.dorrafen.quan.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.util.ActivityLauncher;
import com.dorrafen.base.app.util.AppUtil;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.quan.R;
import com.dorrafen.quan.adapter.OnTopicMemberClickListener;
import com.dorrafen.quan.adapter.OnTopicMenuListener;
import com.dorrafen.quan.adapter.OnTopicShareListener;
import com.dorrafen.quan.adapter.TopicAdapter;
import com.dorrafen.quan.fragment.ListFragment;
import com.dorrafen.quan.model.GroupDetail;
import com.dorrafen.quan.model.TopicComment;
import com.dorrafen.quan.model.TopicCommentDetail;
import com.dorrafen.quan.model.TopicDetail;
import com.dorrafen.quan.model.TopicGroupMember;
import com.dorrafen.quan.ui.activity.topic.TopicDetailActivity;
import com.dorrafen.quan.ui.activity.topic.TopicSearchActivity;
import com.dorrafen.quan.util.PayUtil;
import com.dorrafen.quan.util.UserHelper;

import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import rx.Observable;
import rx.functions.Func1;

/**
 * 搜索某个圈圈的动态结果
 */

public class GroupSearchFragment extends ListFragment<TopicDetail>
        implements OnTopicMemberClickListener, OnTopicShareListener, OnTopicMenuListener {

    /**
     * Required. It is read from the arguments in onCreate, supplies the group and member ids to
     * queryData, and is passed on to the adapter and the detail screen.
     */
    private GroupDetail groupDetail;

    /**
     * Built in createAdapter and redrawn after each local change to a topic.
     */
    private TopicAdapter adapter;

    /**
     * Null when no non-empty key was given. It is passed as is to listTopics and is replaced
     * through setSearchKey.
     */
    private String searchKey;

    /**
     * Row index of the topic last opened from onItemClick, so onActivityResult knows which list
     * entry to replace.
     */
    private int clickedPosition;

    /**
     * The same list object that createAdapter hands to TopicAdapter. clearTopics and
     * onActivityResult edit it and then call notifyDataSetChanged.
     */
    private List<TopicDetail> topics;

    /**
     * A null group is rejected at once, because onCreate and queryData dereference it. An empty or
     * null key is left out of the bundle, so searchKey stays null; for example, newInstance(group,
     * "") stores only the group.
     */
    public static GroupSearchFragment newInstance(GroupDetail groupDetail, String searchKey) {
        if (groupDetail == null) {
            throw new IllegalArgumentException("groupDetail 不能为空");
        }

        Bundle args = new Bundle();
        args.putSerializable("groupDetail", groupDetail);
        if (searchKey != null && !"".equals(searchKey)) {
            args.putString("searchKey", searchKey);
        }

        GroupSearchFragment fragment = new GroupSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseAdapter createAdapter(List<TopicDetail> list) {
        // Keep the list reference so later edits touch the exact object the adapter was given.
        topics = list;
        adapter = new TopicAdapter(this.getActivity(), groupDetail, list);
        // The fragment handles the adapter's menu, member and share events itself.
        adapter.setMenuListener(this);
        adapter.setMemberClickListener(this);
        adapter.setShareListener(this);
        return adapter;
    }

    /**
     * 按搜索关键字查询当前圈圈的动态
     *
     * @param page     当前页码
     * @param pageSize 每页记录数
     */
    @Override
    public Observable queryData(int page, int pageSize) {
        // User id and token are read from UserHelper on each call, so every page request uses the
        // current login.
        String userId = UserHelper.getUserId();
        String token = UserHelper.getToken();
        // Both ids come from the stored GroupDetail, so its group and group_member parts must be
        // non-null or this throws.
        String groupId = this.groupDetail.getGroup().getId();
        String memberId = this.groupDetail.getGroup_member().getId();
        // page and pageSize pass straight through from the list base class. searchKey may be null
        // when the fragment was created without a key.
        return this.getAppComponent().getTopicApi()
                   .listTopics(groupId, userId, memberId, this.searchKey, token,
                           page, pageSize);
    }

    /**
     * Scrolls the tapped topic into place and opens the reply box in TopicSearchActivity. With any
     * other host, or a topic whose inner topic is missing, nothing happens.
     */
    @Override
    public void onTopicMemberClick(int position, int listviewHeight, TopicDetail topicDetail, TopicGroupMember member) {
        // 点击评论，回复
        if (topicDetail != null && topicDetail.getTopic() != null) {
            if (this.getActivity() instanceof TopicSearchActivity) {
                int displayHeight = AppUtil.getDisplayHeight(this.getActivity());
                // limit is half the screen height. With a 1600 px display, limit is 800. A
                // listviewHeight of 1000 gives an offset of 800 - 1000 = -200, so the row ends up
                // 200 px above the list top. A listviewHeight of 500 gives offset 0, and the row
                // is aligned to the top.
                int limit = displayHeight / 2;
                if (listviewHeight >= limit) {
                    listviewHeight = limit - listviewHeight;
                } else {
                    listviewHeight = 0;
                }

                // Scroll first, then show the input, passing the topic and the member whose
                // comment was tapped.
                this.getListView().smoothScrollToPositionFromTop(position, listviewHeight);
                ((TopicSearchActivity) this.getActivity()).showReplyInput(topicDetail, member);
            }
        }
    }

    /**
     * Opens TopicDetailActivity for the tapped topic, with both the group and the topic in the
     * bundle. Request code 101 must match the check in onActivityResult.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        TopicDetail topicDetail = adapter.getItem(position);
        if (topicDetail != null) {
            // Stored before launching so the returned topic can be written back to the same row.
            this.clickedPosition = position;

            Bundle args = new Bundle();
            args.putSerializable("groupDetail", this.groupDetail);
            args.putSerializable("topicDetail", topicDetail);
            ActivityLauncher.startActivityForResult(this, TopicDetailActivity.class,
                    101, args);
        }
    }

    /**
     * Pays for a topic from the user's balance. The signature is computed by PayUtil.signTopicPay
     * over user id, rid, share_type and share_id, so those four must be the same values sent to
     * topicBalancePay. The remaining argument is sent as null. Request handling is applied through
     * ResponseTransformers, and only onNext marks the topic as bought.
     */
    @Override
    public void onTopicShare(final TopicDetail detail, String rid, String share_type, String share_id) {
        String userId = UserHelper.getUserId();
        String token = UserHelper.getToken();
        String signature = PayUtil.signTopicPay(userId, rid, share_type, share_id);
        this.getAppComponent().getPayApi().topicBalancePay("YOUR_APP_ID", userId, rid, share_type, null, share_id, signature, token)
                .compose(ResponseTransformers.applyRequestHandling(this.getActivity()))
                .subscribe(new EmptySubscriber<ResponseData<Object>>() {
                    @Override
                    public void onNext(ResponseData<Object> responseData) {
                        super.onNext(responseData);
                        // Set the bought flag locally and redraw instead of reloading the list.
                        detail.setTopic_is_buy(true);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 发表评论
     *
     * @param content 评论内容
     * @param detail  对那个动态评论
     * @param member  回复某个人的评论
     */
    public void sendComment(String content, final TopicDetail detail, TopicGroupMember member) {
        // Null or empty text, or a null topic, sends nothing.
        if (content == null || "".equals(content) || detail == null) {
            return;
        }

        final String topicId = detail.getTopic().getId();
        String articlememberid = detail.getTopic().getGroupMemberId();
        // Null when there is no member to reply to.
        final String replymemberid = member == null ? null : member.getGroupMemberId();

        final String userId = UserHelper.getUserId();
        final String token = UserHelper.getToken();
        // Posts the comment, then flatMap chains a second request that fetches the topic's comment
        // list with the same type code "W". The list is fetched only after the post emits, so the
        // row shows the server's list rather than a locally added entry.
        this.getAppComponent().getTopicApi().postComment(topicId,
                userId, "W", content,
                articlememberid, replymemberid,
                token)
                .flatMap(new Func1<ResponseData<Object>, Observable<ResponseData<List<TopicComment>>>>() {
                    @Override
                    public Observable<ResponseData<List<TopicComment>>> call(ResponseData<Object> responseData) {
                        return getAppComponent().getTopicApi()
                                .listComments(topicId, "W", userId, token);
                    }
                })
                .compose(ResponseTransformers.applyRequestHandling(this.getActivity()))
                .subscribe(new EmptySubscriber<ResponseData<List<TopicComment>>>() {
                    @Override
                    public void onNext(ResponseData<List<TopicComment>> responseData) {
                        super.onNext(responseData);
                        // Create the comment holder on first use, so a topic that had none can
                        // still show the new list.
                        TopicCommentDetail commentsjson = detail.getCommentsjson();
                        if (commentsjson == null) {
                            commentsjson = new TopicCommentDetail();
                            detail.setCommentsjson(commentsjson);
                        }
                        List<TopicComment> clist = responseData.getData();
                        // The fetched list replaces the old one, and totalpl becomes its size; for
                        // example, 3 comments gives 3, and a null list gives 0.
                        commentsjson.setComments(clist);
                        commentsjson.setTotalpl(clist == null ? 0 : clist.size());

                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Stores any key, but only a non-empty one calls onRefresh. Setting null or "" leaves the
     * shown results in place, which clearTopics can then empty.
     */
    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
        if (searchKey != null && !"".equals(searchKey)) {
            this.onRefresh();
        }
    }

    /**
     * 发表赞
     */
    @Override
    public void onTopicMenu(final TopicDetail detail) {
        // Uses the same post-then-reload chain as sendComment, with type code "Z", no content and
        // no reply target. A topic whose inner topic is missing is ignored.
        if (detail != null && detail.getTopic() != null) {
            final String topicId = detail.getTopic().getId();
            String articlememberid = detail.getTopic().getGroupMemberId();

            final String userId = UserHelper.getUserId();
            final String token = UserHelper.getToken();
            this.getAppComponent().getTopicApi().postComment(topicId,
                    userId, "Z", null,
                    articlememberid, null,
                    token)
                    .flatMap(new Func1<ResponseData<Object>, Observable<ResponseData<List<TopicComment>>>>() {
                        @Override
                        public Observable<ResponseData<List<TopicComment>>> call(ResponseData<Object> responseData) {
                            return getAppComponent().getTopicApi()
                                    .listComments(topicId, "Z", userId, token);
                        }
                    })
                    .compose(ResponseTransformers.applyRequestHandling(this.getActivity()))
                    .subscribe(new EmptySubscriber<ResponseData<List<TopicComment>>>() {
                        @Override
                        public void onNext(ResponseData<List<TopicComment>> responseData) {
                            super.onNext(responseData);
                            TopicCommentDetail commentsjson = detail.getCommentsjson();
                            if (commentsjson == null) {
                                commentsjson = new TopicCommentDetail();
                                detail.setCommentsjson(commentsjson);
                            }
                            List<TopicComment> clist = responseData.getData();
                            // Fills the zan list and totalzan rather than comments and totalpl, so
                            // the two lists stay separate inside one TopicCommentDetail.
                            commentsjson.setZanComments(clist);
                            commentsjson.setTotalzan(clist == null ? 0 : clist.size());

                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
        }
    }

    /**
     * 清除搜索结果
     */
    public void clearTopics() {
        // Empties the adapter's list in place and redraws. It needs createAdapter to have run
        // first, since both topics and adapter are set there.
        topics.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Configure the list before the refresh that starts the first query.
        this.getListView().setDividerHeight(0);
        this.setLoadMoreEnabled(false);
        onRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from request 101 with data is handled here; everything else
        // goes to the base class. The returned topic replaces the entry at clickedPosition, so
        // edits show without a reload. A missing extra leaves the list unchanged.
        if (101 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            TopicDetail detail = (TopicDetail) data
                                                       .getSerializableExtra("topicDetail");
            if (detail != null) {
                topics.set(this.clickedPosition, detail);
                adapter.notifyDataSetChanged();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        // getArguments is assumed non-null, which holds when the fragment is built through
        // newInstance.
        this.groupDetail = (GroupDetail) arguments.getSerializable("groupDetail");
        if (arguments.containsKey("searchKey")) {
            this.searchKey = arguments.getString("searchKey");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stop any video started from a row when the fragment leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // The toolbar turns white once the first visible row is past index 0, and is transparent
        // while the first row is showing.
        if (firstVisibleItem > 0) {
            this.setToolbarColor(R.color.white);
        } else {
            this.setToolbarColor(R.color.transparent);
        }
    }
}
