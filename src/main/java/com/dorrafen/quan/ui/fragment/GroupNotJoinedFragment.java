/*
 * Shows a group's topics to a user who has not joined it. onCreate resolves the group id from a
 * detail, info or id argument and throws if none is found. queryData then uses the cached group
 * detail, or fetches it if absent, and lists topics without a member id. The loaded detail is also
 * passed to GroupDetailNotJoinedActivity when that is the host. The toolbar is transparent while
 * the first row is visible and white once the list scrolls past it.
 */
package com.dorrafen.quan.ui.fragment;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.thread.MainHandler;
import com.dorrafen.base.app.util.ResponseDataUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.adapter.GroupDetailAdapter2;
import com.dorrafen.quan.fragment.ListFragment;
import com.dorrafen.quan.model.GroupDetail;
import com.dorrafen.quan.model.GroupInfo;
import com.dorrafen.quan.model.TopicDetail;
import com.dorrafen.quan.ui.activity.group.GroupDetailNotJoinedActivity;
import com.dorrafen.quan.util.UserHelper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class GroupNotJoinedFragment extends ListFragment<TopicDetail> {

    private GroupInfo groupInfo;    // 圈子简略信息
    private GroupDetail groupDetail;// 圈子详细信息（包含会员信息）
    private GroupDetailAdapter2 topicAdapter;
    private String groupId;         // 圈子ID


    public static GroupNotJoinedFragment newInstance(GroupDetail group) {
        if (group == null) {
            throw new IllegalArgumentException("groupDetail 不能为空");
        }
        Bundle args = new Bundle();
        args.putSerializable("groupDetail", group);
        GroupNotJoinedFragment fragment = new GroupNotJoinedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static GroupNotJoinedFragment newInstance(GroupInfo group) {
        if (group == null) {
            throw new IllegalArgumentException("groupInfo 不能为空");
        }
        Bundle args = new Bundle();
        args.putSerializable("groupInfo", group);
        GroupNotJoinedFragment fragment = new GroupNotJoinedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static GroupNotJoinedFragment newInstanceById(String groupId) {
        if (groupId == null || "".equals(groupId)) {
            throw new IllegalArgumentException("groupId 不能为空");
        }
        Bundle args = new Bundle();
        args.putString("groupId", groupId);
        GroupNotJoinedFragment fragment = new GroupNotJoinedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 取传入的参数
        groupDetail = (GroupDetail) getArguments().getSerializable("groupDetail");
        if (groupDetail != null) {
            groupInfo = groupDetail.getGroup();// 取圈子详情
        }
        if (groupInfo == null) {
            groupInfo = (GroupInfo) getArguments().getSerializable("groupInfo");
        }
        if (groupInfo != null) {
            groupId = groupInfo.getId();// 取圈子ID
        }
        if (groupId == null) {
            groupId = getArguments().getString("groupId");// 取圈子ID
        }
        // 圈子ID 不能为空，否则抛出异常
        if (groupId == null) {
            throw new IllegalArgumentException("groupId 不能为空");
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A title from the short info is shown at once; queryData replaces it with the loaded
        // group name.
        if (groupInfo != null) {
            setToolbarTitle(groupInfo.getGroupName());
        }

        ListView listView = getListView();
        //设置listView 分割线高度为0
        listView.setDividerHeight(0);
        // 禁用下拉刷新
        setRefreshEnabled(false);

        // 刷新数据
        onRefresh();
    }

    @Override
    public BaseAdapter createAdapter(List<TopicDetail> topicList) {
        // Picks the adapter constructor for whichever group data is available; queryData later
        // passes the full detail to the adapter through setGroupDetail.
        if (groupDetail != null) {
            topicAdapter = new GroupDetailAdapter2(getActivity(), groupDetail, topicList);
        } else {
            topicAdapter = new GroupDetailAdapter2(getActivity(), groupInfo, topicList);
        }
        return topicAdapter;
    }


    @Override
    public Observable<?> queryData(int pageNo, int pageSize) {
        // 取用户信息
        final String userId = UserHelper.getUserId();
        final String token = UserHelper.getToken();
        // 本地有缓存群详情则直接显示，否则远程拉取
        Observable<?> observable = Observable.just(groupDetail)
                .flatMap(new Func1<GroupDetail, Observable<ResponseData<GroupDetail>>>() {
                    @Override
                    public Observable<ResponseData<GroupDetail>> call(GroupDetail groupDetail) {
                        if (groupDetail == null) {
                            return getAppComponent().getGroupApi()
                                    .getGroupDetail(groupId, userId, token);
                        }
                        // 已存在本地，直接从本地返回
                        ResponseData<GroupDetail> responseData = new ResponseData<>();
                        // The cached detail is wrapped with code 0 so it passes through the same
                        // checkResponse step as a network reply.
                        responseData.setCode(0);
                        responseData.setData(GroupNotJoinedFragment.this.groupDetail);
                        return Observable.just(responseData);
                    }
                })
                .flatMap(new Func1<ResponseData<GroupDetail>, Observable<?>>() {
                    @Override
                    public Observable<?> call(ResponseData<GroupDetail> responseData) {
                        ResponseDataUtils.checkResponse(responseData);
                        // 取圈子详情
                        groupDetail = responseData.getData();
                        // 设置圈子、用户信息到 topicAdapter 中
                        if (topicAdapter != null) {
                            topicAdapter.setGroupDetail(groupDetail);
                        }

                        MainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (groupDetail != null && groupDetail.getGroup() != null) {
                                    setToolbarTitle(groupDetail.getGroup().getGroupName());
                                }
                                // Hands the loaded detail to the host activity only when the host
                                // is GroupDetailNotJoinedActivity.
                                if (getActivity() instanceof GroupDetailNotJoinedActivity) {
                                    ((GroupDetailNotJoinedActivity)getActivity()).setGroupDetail(groupDetail);
                                }
                            }
                        });

                        // 取话题列表
                        final String groupId = groupDetail.getGroup().getId();
                        // The group member id is passed as null because the user has no membership
                        // in this group.
                        return getAppComponent().getTopicApi().listTopics(groupId, userId, null, null, token, pageNo, pageSize);
                    }
                });
        return observable;
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // 滑动到话题列表时背景为白色，否则透明
        if (firstVisibleItem > 0) {
            setToolbarColor(R.color.white);
        } else {
            setToolbarColor(R.color.transparent);
        }
    }
}
