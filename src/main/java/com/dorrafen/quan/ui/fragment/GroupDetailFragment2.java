/*
 * Shows one group's topic feed for a member and lets them act on each topic. The group is given as
 * a full detail, a short info or a bare id; onCreate resolves it to groupId, and queryData loads
 * the group detail before it loads each page of topics. The GroupTopicAdapter built in
 * createAdapter calls back into this fragment for replies, deletion, tipping, sharing and likes.
 * Topic detail and tip screens report back through onActivityResult using request codes 101 and
 * 102. EventBus post and delete events keep the list current between onCreate and onDestroy.
 */
package com.dorrafen.quan.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.base.app.thread.MainHandler;
import com.dorrafen.base.app.util.ActivityLauncher;
import com.dorrafen.base.app.util.ResponseDataUtils;
import com.dorrafen.base.app.util.AppUtil;
import com.dorrafen.base.app.util.ToastUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.adapter.GroupTopicAdapter;
import com.dorrafen.quan.adapter.OnTopicClickListener;
import com.dorrafen.quan.adapter.OnTopicLikeListener;
import com.dorrafen.quan.adapter.OnTopicMemberClickListener;
import com.dorrafen.quan.adapter.OnTopicMenuListener;
import com.dorrafen.quan.adapter.OnTopicShareListener;
import com.dorrafen.quan.fragment.ListFragment;
import com.dorrafen.quan.model.GroupDetail;
import com.dorrafen.quan.model.GroupInfo;
import com.dorrafen.quan.model.TopicComment;
import com.dorrafen.quan.model.TopicCommentDetail;
import com.dorrafen.quan.model.TopicDelEvent;
import com.dorrafen.quan.model.TopicDetail;
import com.dorrafen.quan.model.TopicGroupMember;
import com.dorrafen.quan.model.TopicInfo;
import com.dorrafen.quan.model.TopicPostEvent;
import com.dorrafen.quan.ui.activity.group.GroupCampaignListActivity;
import com.dorrafen.quan.ui.activity.group.GroupDetailActivity;
import com.dorrafen.quan.ui.activity.group.GroupTipActivity;
import com.dorrafen.quan.ui.activity.group.GroupUserSettingActivity;
import com.dorrafen.quan.ui.activity.topic.TopicDetailActivity;
import com.dorrafen.quan.ui.activity.topic.TopicPostActivity;
import com.dorrafen.quan.ui.activity.topic.TopicSearchActivity;
import com.dorrafen.quan.ui.activity.topic.TopicVideoPostActivity;
import com.dorrafen.quan.util.ClipboardUtil;
import com.dorrafen.quan.util.ImageUrlUtil;
import com.dorrafen.quan.util.ShareHelper;
import com.dorrafen.quan.util.UserHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

/**
 * The adapter and topicList share one list instance, so changes made through topicList followed by
 * notifyDataSetChanged show up in the view.
 */
public class GroupDetailFragment2 extends ListFragment<TopicDetail>
        implements AdapterView.OnItemLongClickListener, OnTopicMemberClickListener, OnTopicClickListener,
        OnTopicShareListener, OnTopicLikeListener, OnTopicMenuListener {

    private GroupInfo groupInfo;    // 圈子简略信息
    private GroupDetail groupDetail;// 圈子详细信息（包含会员信息）
    private String groupId;         // 圈子ID

    private List<TopicDetail> topicList;
    private GroupTopicAdapter topicAdapter;
    /**
     * ListView position of the last topic opened with request code 101; onActivityResult uses it
     * to find the row to replace.
     */
    private int clickedPosition;
    /**
     * Topic handed to the tip screen; onActivityResult marks it bought if that screen returns
     * RESULT_OK for request 102.
     */
    private TopicDetail pendingTopic;

    /**
     * Rejects null up front, so onCreate can rely on the groupDetail argument being present when
     * this factory was used.
     */
    public static GroupDetailFragment2 newInstance(GroupDetail group) {
        if (group == null) {
            throw new IllegalArgumentException("groupDetail 不能为空");
        }
        Bundle args = new Bundle();
        args.putSerializable("groupDetail", group);
        GroupDetailFragment2 fragment = new GroupDetailFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    public static GroupDetailFragment2 newInstance(GroupInfo group) {
        if (group == null) {
            throw new IllegalArgumentException("groupInfo 不能为空");
        }
        Bundle args = new Bundle();
        args.putSerializable("groupInfo", group);
        GroupDetailFragment2 fragment = new GroupDetailFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both null and empty ids are rejected, because queryData passes groupId straight to the group
     * detail request.
     */
    public static GroupDetailFragment2 newInstanceById(String groupId) {
        if (groupId == null || "".equals(groupId)) {
            throw new IllegalArgumentException("groupId 不能为空");
        }
        Bundle args = new Bundle();
        args.putString("groupId", groupId);
        GroupDetailFragment2 fragment = new GroupDetailFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 取传入的参数
        Bundle args = getArguments();
        // Only one key is read, in the order groupDetail, groupInfo, groupId, which matches the
        // single key each factory writes.
        if (args != null && args.containsKey("groupDetail")) {
            this.groupDetail = (GroupDetail) args.getSerializable("groupDetail");
        } else if (args != null && args.containsKey("groupInfo")) {
            this.groupInfo = (GroupInfo) args.getSerializable("groupInfo");
        } else if (args != null && args.containsKey("groupId")) {
            this.groupId = args.getString("groupId");
        }
        // Works out groupId and groupInfo from whichever argument is present. A groupDetail whose
        // getGroup() is null leaves both unset, and a bare id leaves groupInfo null until
        // queryData runs.
        if (groupDetail == null || groupDetail.getGroup() == null) {
            if (groupInfo != null) {
                this.groupId = groupInfo.getId();// 取圈子ID
            }
        } else {
            this.groupId = groupDetail.getGroup().getId();// 取圈子ID
            this.groupInfo = groupDetail.getGroup();
        }

        // 注册事件，接收发帖、删帖事件
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters here to match the register call in onCreate, so no events reach the fragment
     * after it is destroyed.
     */
    @Override
    public void onDestroy() {
        // 解除事件注册
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The list view exists at this point, so the divider and long-click listener can be set
        // before the first load.
        ListView listView = getListView();
        //设置listView 分割线高度为0
        listView.setDividerHeight(0);
        listView.setOnItemLongClickListener(this);

        // 禁用下拉刷新
        setRefreshEnabled(false);

        // 刷新数据
        onRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Without this call onCreateOptionsMenu would not run and the group menu would not appear.
        setHasOptionsMenu(true);
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 101 comes from onItemClick; the detail screen sends back the edited topic, which
        // replaces the old entry in place.
        if (101 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            TopicDetail topicData = (TopicDetail) data.getSerializableExtra("topicDetail");
            if (topicData != null) {
                // topicList is indexed two lower than the ListView position, so a click on
                // position 5 replaces topicList index 3.
                topicList.set(clickedPosition - 2, topicData);
                topicAdapter.notifyDataSetChanged();
            }
        } else {
            if (102 == requestCode && Activity.RESULT_OK == resultCode && pendingTopic != null) {
                // 用户在 GroupTipActivity 中支付了打赏，则刷新列表
                pendingTopic.setTopic_is_buy(true);
                topicAdapter.notifyDataSetChanged();
            }
            // super is called only for results other than a valid 101 result, so the base class
            // never sees those.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.group_detail, menu);
        // 隐藏添加按钮、动态中心按钮
        menu.findItem(R.id.action_add).setVisible(false);
        // Add and hub stay hidden, so publishing is reached through action_publish;
        // onOptionsItemSelected still handles action_add as well.
        menu.findItem(R.id.action_hub).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Both ids open a two-choice dialog. Choice 0 opens the normal post editor and choice 1
        // opens the video editor, and each gets the current groupDetail.
        if (R.id.action_add == id ||
                R.id.action_publish == id) {
            new AlertDialog.Builder(getActivity())
                    .setItems(new String[] {"普通动态", "视频动态"},
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 0) {

                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("groupDetail", groupDetail);

                                        ActivityLauncher.startActivity(getContext(),
                                                TopicPostActivity.class, bundle);
                                    } else if (1 == which) {

                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("groupDetail", groupDetail);

                                        ActivityLauncher.startActivity(getContext(),
                                                TopicVideoPostActivity.class, bundle);
                                    }
                                }
                            })
                    .show();

        } else if (R.id.action_hub == id) {
            // The campaign list needs the full detail, so nothing opens until queryData has loaded
            // it.
            if (groupDetail != null) {
                Bundle args = new Bundle();
                args.putSerializable("groupDetail", groupDetail);

                ActivityLauncher.startActivity(getContext(), GroupCampaignListActivity.class, args);
            }

        } else if (R.id.action_setting == id) {
            // The settings and search screens are opened with groupDetail even when it is still
            // null, for example before the first load finishes.
            Bundle bundle = new Bundle();
            bundle.putSerializable("groupDetail", groupDetail);

            ActivityLauncher.startActivity(getView().getContext(), GroupUserSettingActivity.class, bundle);

        } else if (R.id.action_search == id) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("groupDetail", groupDetail);

            ActivityLauncher.startActivity(getActivity(), TopicSearchActivity.class, bundle);

        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public BaseAdapter createAdapter(List<TopicDetail> topicList) {
        // Keeps the list reference so that activity results and delete events can edit the same
        // list the adapter shows.
        this.topicList = topicList;
        // Uses the full detail if onCreate or an earlier load provided one; otherwise the adapter
        // starts from the short groupInfo and receives the detail later in queryData.
        if (groupDetail != null) {
            topicAdapter = new GroupTopicAdapter(getActivity(), groupDetail, topicList);
        } else {
            topicAdapter = new GroupTopicAdapter(getActivity(), groupInfo, topicList);
        }
        // Registers this fragment on the adapter, so taps inside a topic row arrive in the
        // listener methods implemented below.
        topicAdapter.setTopicListener(this);
        topicAdapter.setPraiseListener(this);
        topicAdapter.setShareListener(this);
        topicAdapter.setCommentListener(this);
        topicAdapter.setMoreListener(this);
        return topicAdapter;
    }


    @Override
    public Observable<?> queryData(int pageNo, int pageSize) {
        // 取用户信息
        final String userId = UserHelper.getUserId();
        final String token = UserHelper.getToken();
        // 查询圈子信息，查询话题信息
        Observable<?> observable = getAppComponent().getGroupApi()
                .getGroupDetail(groupId, userId, token)
                .flatMap(new Func1<ResponseData<GroupDetail>, Observable<?>>() {
                    @Override
                    public Observable<?> call(ResponseData<GroupDetail> responseData) {
                        // Runs before the detail is used, so a failed group response stops the
                        // chain and no topic request is sent.
                        ResponseDataUtils.checkResponse(responseData);
                        // 取圈子详情
                        groupDetail = responseData.getData();
                        // 设置圈子、用户信息到 topicAdapter 中
                        if (topicAdapter != null) {
                            topicAdapter.setGroupDetail(groupDetail);
                        }

                        // This flatMap may not run on the main thread, so the title change and
                        // menu rebuild are posted there.
                        MainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (groupDetail != null && groupDetail.getGroup() != null) {
                                    setToolbarTitle(groupDetail.getGroup().getGroupName());
                                }
                                // 重新构建工具栏菜单，必需放在主线程中
                                getActivity().invalidateOptionsMenu();
                            }
                        });

                        // 取话题列表
                        final String groupId = groupDetail.getGroup().getId();
                        // The member id scopes listTopics to the current user's membership in this
                        // group.
                        final String groupMemberId = groupDetail.getGroup_member().getId();
                        return getAppComponent().getTopicApi().listTopics(groupId, userId, groupMemberId, null, token, pageNo, pageSize);
                    }
                });
        return observable;
    }

    @Override
    public void onTopicMemberClick(int position, int clickY, TopicDetail topicDetail, TopicGroupMember groupMember) {
        if (topicDetail == null || topicDetail.getTopic() == null) {
            return;
        }

        // The reply box lives in GroupDetailActivity, so nothing happens when the fragment is
        // hosted by any other activity.
        if (getActivity() instanceof GroupDetailActivity) {
            // 显示键盘，输入要回复的说法
            int screenHeight = AppUtil.getDisplayHeight(getActivity());
            // Half the screen height is taken as the keyboard top. For example, a 1920px screen
            // gives 960; a tap at y=1200 scrolls the row to offset 960-1200=-240, and a tap at
            // y=500 uses offset 0.
            int keyboardHeight = screenHeight / 2;
            if (clickY >= keyboardHeight) {
                clickY = keyboardHeight - clickY;
            } else {
                clickY = 0;// 不移动
            }
            getListView().smoothScrollToPositionFromTop(position, clickY);

            GroupDetailActivity groupDetailActivity = (GroupDetailActivity) getActivity();
            groupDetailActivity.showReplyBox(topicDetail, groupMember);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Only positions the adapter maps to a topic open the detail screen; other rows fall
        // through after super.
        TopicDetail topicDetail = topicAdapter.getTopicDetail(position);
        if (topicDetail != null) {
            // 查看帖子详情
            this.clickedPosition = position;
            Bundle bundle = new Bundle();
            bundle.putSerializable("groupDetail", groupDetail);
            bundle.putSerializable("topicDetail", topicDetail);
            // Request code 101 links this launch to the branch in onActivityResult that replaces
            // the edited topic.
            ActivityLauncher.startActivityForResult(this, TopicDetailActivity.class,
                    101, bundle);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final TopicDetail topicDetail = topicAdapter.getTopicDetail(position);
        if (topicDetail != null && topicDetail.getTopic() != null) {
            final TopicInfo topicInfo = topicDetail.getTopic();
            // The copy dialog appears only when the topic has non-empty text.
            if (topicInfo.getContent() != null && !"".equals(topicInfo.getContent())) {
                new AlertDialog.Builder(getContext())
                        .setItems(new String[] {"复制文本"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    ClipboardUtil.copyToClipboard(getContext(), "content", topicInfo.getContent());
                                    ToastUtils.showToast("文本已复制到粘贴板");
                                }
                            }
                        })
                        .show();
            }
        }
        // Returns true even when no dialog is shown, which consumes every long press so that no
        // click follows it.
        return true;
    }

    @Override
    public void onTopicClick(final TopicDetail topicDetail) {
        if (topicDetail == null || topicDetail.getTopic() == null)
            return;

        // Confirms before deleting. The row is removed from the adapter only in onNext, after the
        // delete request succeeds.
        new AlertDialog.Builder(getContext())
                .setMessage("是否确定删除？（该操作不可逆，请谨慎操作）")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String topicId = topicDetail.getTopic().getId();
                        String userId = UserHelper.getUserId();
                        String token = UserHelper.getToken();
                        getAppComponent().getTopicApi().deleteTopic(topicId, userId, token)
                                .compose(ResponseTransformers.<ResponseData<Object>>applyRequestHandling(getActivity()))
                                .subscribe(new EmptySubscriber<ResponseData<Object>>() {
                                    @Override
                                    public void onNext(ResponseData<Object> responseData) {
                                        super.onNext(responseData);

                                        if (topicAdapter != null) {
                                            topicAdapter.remove(topicDetail);
                                            topicAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                    }
                })
                .show();
    }

    @Override
    public void onTopicShare(TopicDetail topicDetail, String topicId, String price, String userId) {

        // Remembered so that a RESULT_OK for request 102 can mark this topic bought without
        // reloading.
        pendingTopic = topicDetail;

        Bundle bundle = new Bundle();
        bundle.putSerializable("groupDetail", groupDetail);
        bundle.putSerializable("topicDetail", topicDetail);
        ActivityLauncher.startActivityForResult(this, GroupTipActivity.class,
                102, bundle);
    }

    @Override
    public void onTopicLike(TopicDetail topicDetail) {
        if (topicDetail == null || topicDetail.getTopic() == null)
            return;

        // 分享话题
        TopicInfo topicInfo = topicDetail.getTopic();
        ShareHelper shareHelper = new ShareHelper(getActivity());
        shareHelper.setText(topicInfo.getContent());
        // 设置话题地址
        String topicUrl = ShareHelper.getWechatAuthUrl(topicInfo.getId());
        shareHelper.setUrl(topicUrl);
        // 设置第一张配图
        String allImgStr = topicDetail.getTopic().getImgs();
        if (allImgStr != null && !"".equals(allImgStr)) {
            // imgs holds comma-separated paths; only the first one is made absolute and used as
            // the share image.
            String[] allImgs = allImgStr.split(",");
            if (allImgs.length > 0) {
                shareHelper.setImageUrl(ImageUrlUtil.toAbsoluteUrl(allImgs[0]));
            }
        }
        // 显示分享菜单
        shareHelper.showShareMenu();
    }

    @Override
    public void onTopicMenu(TopicDetail topicDetail) {
        if (topicDetail == null || topicDetail.getTopic() == null)
            return;
        // 点赞
        final String topicId = topicDetail.getTopic().getId();
        // groupDetail must already be loaded by queryData here, because its member id is sent with
        // the like.
        final String groupMemberId = groupDetail.getGroup_member().getId();
        final String userId = UserHelper.getUserId();
        final String token = UserHelper.getToken();
        getAppComponent().getTopicApi()
                .postComment(topicId, userId, "Z", null, groupMemberId, null, token)
                .flatMap(new Func1<ResponseData<Object>, Observable<ResponseData<List<TopicComment>>>>() {
                    @Override
                    public Observable<ResponseData<List<TopicComment>>> call(ResponseData<Object> responseData) {
                        return getAppComponent().getTopicApi().listComments(topicId, "Z", userId, token);
                    }
                })
                .compose(ResponseTransformers.<ResponseData<List<TopicComment>>>applyRequestHandling(getActivity()))
                .subscribe(new EmptySubscriber<ResponseData<List<TopicComment>>>() {
                    @Override
                    public void onNext(ResponseData<List<TopicComment>> responseData) {
                        super.onNext(responseData);
                        TopicCommentDetail commentDetail = topicDetail.getCommentsjson();
                        if (commentDetail == null) {
                            commentDetail = new TopicCommentDetail();
                            topicDetail.setCommentsjson(commentDetail);
                        }
                        List<TopicComment> list = responseData.getData();
                        commentDetail.setZanComments(list);
                        // The total is the size of the returned list, so a null list resets the
                        // count to 0.
                        commentDetail.setTotalzan(list == null ? 0 : list.size());
                        if (topicAdapter != null) {
                            topicAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Posts a "W" comment, optionally as a reply to another member, then reloads the topic's "W"
     * comments so the row shows the server's current list and count.
     */
    public void postComment(String comment, final TopicDetail topicDetail, TopicGroupMember reply) {
        // Null or empty text, or a missing topic, sends nothing.
        if (comment != null && !"".equals(comment) && topicDetail != null) {
            final String topicId = topicDetail.getTopic().getId();
            final String groupMemberId = groupDetail.getGroup_member().getId();
            // replyId is null for a top-level comment, or the replied member's group member id
            // when replying.
            final String replyId = reply == null ? null : reply.getGroupMemberId();
            final String uid = UserHelper.getUserId();
            final String token = UserHelper.getToken();
            getAppComponent().getTopicApi()
                    .postComment(topicId, uid, "W", comment, groupMemberId, replyId, token)
                    .flatMap(new Func1<ResponseData<Object>, Observable<ResponseData<List<TopicComment>>>>() {
                        @Override
                        public Observable<ResponseData<List<TopicComment>>> call(ResponseData<Object> responseData) {
                            return getAppComponent().getTopicApi().listComments(topicId, "W", uid, token);
                        }
                    })
                    .compose(ResponseTransformers.<ResponseData<List<TopicComment>>>applyRequestHandling(getActivity()))
                    .subscribe(new EmptySubscriber<ResponseData<List<TopicComment>>>() {
                        @Override
                        public void onNext(ResponseData<List<TopicComment>> responseData) {
                            super.onNext(responseData);
                            TopicCommentDetail commentDetail = topicDetail.getCommentsjson();
                            if (commentDetail == null) {
                                commentDetail = new TopicCommentDetail();
                                topicDetail.setCommentsjson(commentDetail);
                            }
                            List<TopicComment> list = responseData.getData();
                            commentDetail.setComments(list);// 更新最新的回复列表
                            commentDetail.setTotalpl(list == null ? 0 : list.size());
                            // 通知评论列表更新
                            if (topicAdapter != null) {
                                topicAdapter.notifyDataSetChanged();
                            }
                        }
                    });
        }
    }

    @Subscribe
    public void onEvent(TopicPostEvent event) {
        // Reloads only while the fragment is attached and the list has been built, so an event
        // that arrives before the first load is ignored.
        if (event != null && isAdded()) {
            if (topicAdapter != null) {
                onRefresh();
            }
        }
    }

    @Subscribe
    public void onEvent(TopicDelEvent event) {
        if (event != null && event.getTopicDetail() != null) {
            // The match relies on TopicDetail equality; when the deleted topic is not in the
            // current list, nothing changes.
            int pos = topicList.indexOf(event.getTopicDetail());
            if (-1 != pos) {
                topicList.remove(pos);
                topicAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any playing topic video when the fragment leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // 滑动时背景均为白色
        if (firstVisibleItem > 0) {
            setToolbarColor(R.color.white);
        } else {
            setToolbarColor(R.color.white);
        }
    }
}
