/*
 * Shows one group's detail as a single-page list, starting from a full GroupDetail, a GroupInfo or
 * a bare group id passed through the arguments. onCreate reduces whichever was given to a groupId.
 * queryData then either fetches the detail by that id or wraps the detail already held, stores the
 * result in the groupDetail field and hands it to the adapter. It also posts the toolbar title and
 * an update for a hosting GroupDetailNotJoinedActivity to the main thread. Because the field is
 * filled after the first load, later refreshes reuse it instead of calling the group API again.
 */
package com.dorrafen.quan.ui.fragment;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.thread.MainHandler;
import com.dorrafen.base.app.util.ResponseDataUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.adapter.GroupDetailAdapter3;
import com.dorrafen.quan.fragment.ListFragment;
import com.dorrafen.quan.model.GroupDetail;
import com.dorrafen.quan.model.GroupInfo;
import com.dorrafen.quan.ui.activity.group.GroupDetailNotJoinedActivity;
import com.dorrafen.quan.util.UserHelper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class GroupDetailFragment extends ListFragment<Object> {
    /**
     * Null until it is given through the arguments or loaded by queryData; once set, it is what
     * queryData returns on every later call.
     */
    private GroupDetail groupDetail;

    // 其中只需要有一个不为空即可
    private String groupId;
    private GroupInfo groupInfo;

    /**
     * Each factory stores its argument under the key that onCreate reads back, and its null check
     * rejects an argument that onCreate could not turn into a group id.
     */
    public static GroupDetailFragment newInstance(GroupDetail groupDetail) {
        if (groupDetail == null) {
            throw new IllegalArgumentException("groupDetail" + " 不能为空");
        }
        Bundle args = new Bundle();
        args.putSerializable("groupDetail", groupDetail);
        GroupDetailFragment f = new GroupDetailFragment();
        f.setArguments(args);
        return f;
    }


    public static GroupDetailFragment newInstanceFromInfo(GroupInfo groupInfo) {
        if (groupInfo == null) {
            throw new IllegalArgumentException("groupInfo" + " 不能为空");
        }
        Bundle args = new Bundle();
        args.putSerializable("groupInfo", groupInfo);
        GroupDetailFragment f = new GroupDetailFragment();
        f.setArguments(args);
        return f;
    }

    public static GroupDetailFragment newInstanceFromId(String groupId) {
        if (groupId == null || "".equals(groupId)) {
            throw new IllegalArgumentException("groupId" + " 不能为空");
        }
        Bundle args = new Bundle();
        args.putString("groupId", groupId);
        GroupDetailFragment f = new GroupDetailFragment();
        f.setArguments(args);
        return f;
    }


    @Override
    public BaseAdapter createAdapter(List<Object> list) {
        // 优先使用完整的groupDetail，其次才是 groupInfo
        if (this.groupDetail != null) {
            // The adapter built here is kept in the adapter field so queryData can push a freshly
            // loaded detail into it; before the first load only the GroupInfo may be known.
            this.adapter = new GroupDetailAdapter3(getActivity(), this.groupDetail, list);
        } else {
            this.adapter = new GroupDetailAdapter3(getActivity(), this.groupInfo, list);
        }
        return this.adapter;
    }

    private GroupDetailAdapter3 adapter;

    @Override
    public Observable queryData(int pageNo, int pageSize) {
        final String userId = UserHelper.getUserId();
        final String token = UserHelper.getToken();

        // Observable.just captures the field's value at the moment of the call. A null value
        // starts a network request for groupId with the current user's id and token. A non-null
        // value is wrapped as a response with code 0, so the rest of the chain treats both cases
        // alike.
        return Observable.just(this.groupDetail).flatMap(new Func1<GroupDetail, Observable<ResponseData<GroupDetail>>>() {
            @Override
            public Observable<ResponseData<GroupDetail>> call(GroupDetail groupDetail) {
                Observable<ResponseData<GroupDetail>> observable = null;
                if (groupDetail == null) {
                    observable = getAppComponent().getGroupApi().getGroupDetail(groupId, userId, token);
                } else {
                    // 直接返回
                    ResponseData<GroupDetail> responseData = new ResponseData<GroupDetail>();
                    responseData.setCode(0);
                    responseData.setData(GroupDetailFragment.this.groupDetail);
                    observable = Observable.just(responseData);
                }
                return observable;
            }
        }).map(new Func1<ResponseData<GroupDetail>, ResponseData<GroupDetail>>() {
            @Override
            public ResponseData<GroupDetail> call(ResponseData<GroupDetail> groupDetailResponseData) {
                // Every response, cached or fetched, passes through checkResponse before its data
                // replaces the groupDetail field and reaches the adapter.
                ResponseDataUtils.checkResponse(groupDetailResponseData);
                GroupDetailFragment.this.groupDetail = groupDetailResponseData.getData();
                if (GroupDetailFragment.this.adapter != null) {
                    GroupDetailFragment.this.adapter.setGroupDetail(GroupDetailFragment.this.groupDetail);
                }
                // The toolbar and host-activity updates are posted through MainHandler instead of
                // being done inside the map step. The null checks run at that later time, against
                // whatever the field then holds.
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (GroupDetailFragment.this.groupDetail != null && GroupDetailFragment.this.groupDetail.getGroup() != null) {
                            setToolbarTitle(GroupDetailFragment.this.groupDetail.getGroup().getGroupName());
                        }
                        // Only a GroupDetailNotJoinedActivity host is told about the new detail;
                        // any other host activity just gets the title.
                        if (getActivity() instanceof GroupDetailNotJoinedActivity) {
                            ((GroupDetailNotJoinedActivity)getActivity()).updateGroupDetail(GroupDetailFragment.this.groupDetail);
                        }
                    }
                });
                return groupDetailResponseData;
            }
        });
    }

    @Override
    public boolean hasData(List<Object> list) {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The GroupInfo name is shown at once; when the detail load finishes, queryData replaces
        // the title with the loaded group's name.
        if (this.groupInfo != null) {
            setToolbarTitle(this.groupInfo.getGroupName());
        }
        getListView().setDividerHeight(0);
        // Load-more is off because queryData returns one detail regardless of pageNo and pageSize;
        // onRefresh then starts the first load.
        setLoadMoreEnabled(false);
        onRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // groupInfo comes from the detail's group, or else from the arguments, and groupId comes
        // from groupInfo, or else from the 'groupId' argument. For example, a fragment made by
        // newInstanceFromId has neither detail nor info, so groupId is read straight from the
        // arguments.
        groupDetail = (GroupDetail) getArguments().getSerializable("groupDetail");
        if (groupDetail != null) {
            groupInfo = groupDetail.getGroup();
        }
        if (groupInfo == null) {
            groupInfo = (GroupInfo) getArguments().getSerializable("groupInfo");
        }
        if (groupInfo != null ) {
            groupId = groupInfo.getId();
        }
        if (groupId == null) {
            groupId = getArguments().getString("groupId");
        }
        // Reached when no source gave an id, e.g. a GroupDetail whose getGroup() returns null;
        // without an id queryData could not fetch anything, so creation fails here.
        if (groupId == null) {
            throw new IllegalArgumentException("groupId" + " 不能为空");
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // The toolbar stays transparent while row 0 is the first visible row and turns white once
        // the list scrolls past it, e.g. when firstVisibleItem is 1.
        if (firstVisibleItem > 0) {
            setToolbarColor(R.color.white);
        } else {
            setToolbarColor(R.color.transparent);
        }
    }
}
