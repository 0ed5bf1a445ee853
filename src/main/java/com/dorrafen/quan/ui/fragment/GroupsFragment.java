/*
 * Hosts two group lists behind two tab labels, the groups the user belongs to and the groups the
 * user created, sharing one content container. The screen also has a search button and a
 * create-group button. onViewCreated binds views and installs every listener, then
 * onActivityCreated clicks the first tab in code so one tab is selected from the start. Each tab
 * listener records currentTab, recolours both labels, finds or creates its list fragment, and runs
 * one child transaction that hides the other tab's fragment and adds or shows its own. The tags
 * "myGroup" and "ownGroup" link the two listeners and let fragments restored by the child manager
 * be reused.
 */
package com.dorrafen.quan.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrafen.base.app.ui.base.BaseAppQueryRecyclerFragment;
import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.base.app.util.ActivityLauncher;
import com.dorrafen.quan.R;
import com.dorrafen.quan.base.ui.fragment.BaseFragment;
import com.dorrafen.quan.model.GroupInfo;
import com.dorrafen.quan.ui.activity.group.CreateGroupActivity;
import com.dorrafen.quan.ui.activity.group.GroupDetailActivity;
import com.dorrafen.quan.ui.activity.group.GroupSearchActivity;

public class GroupsFragment extends BaseFragment {
    /**
     * The arguments bundle is empty; nothing is read back from it.
     */
    public static GroupsFragment newInstance() {

        Bundle args = new Bundle();

        GroupsFragment fragment = new GroupsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private AppCompatTextView  myGroupTv;
    private AppCompatTextView  ownGroupTv;
    /**
     * Cached child lists, null until their tab is first selected. They are then kept for the life
     * of this fragment instance.
     */
    private MyGroupFragment    myGroupFragment;
    private OwnGroupFragment   ownGroupFragment;
    /**
     * The label of the selected tab, null until the first selection. Both listeners compare
     * against it to ignore a click on the tab that is already selected.
     */
    private AppCompatTextView currentTab;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // callOnClick runs the member-tab listener synchronously, so it depends on onViewCreated
        // having installed it. Because currentTab starts null on every new instance, creation
        // always selects the member tab, including after recreation.
        myGroupTv.callOnClick();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.groups_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        myGroupTv = (AppCompatTextView) view.findViewById(R.id.groups_myGroup_tv);
        ownGroupTv = (AppCompatTextView) view.findViewById(R.id.groups_ownGroup_tv);
        View searchButton = view.findViewById(R.id.groups_search_fl);
        AppCompatImageView searchIconIv = (AppCompatImageView) view.findViewById(R.id.groups_search_iv);
        View addButton = view.findViewById(R.id.groups_add_fl);
        AppCompatImageView addIconIv = (AppCompatImageView) view.findViewById(R.id.groups_add_iv);

        // Tints the background of both icons with the btn_blue colour list.
        ViewCompat.setBackgroundTintList(searchIconIv, getResources().getColorStateList(R.color.btn_blue));
        ViewCompat.setBackgroundTintList(addIconIv, getResources().getColorStateList(R.color.btn_blue));

        searchButton.setOnClickListener(new LoggingClickListener("GroupsFragment") {
            @Override
            public void onClickAction() {
                ActivityLauncher.startActivity(getActivity(), GroupSearchActivity.class);
            }
        });
        addButton.setOnClickListener(new LoggingClickListener("GroupsFragment") {
            @Override
            public void onClickAction() {
                ActivityLauncher.startActivity(getActivity(), CreateGroupActivity.class);
            }
        });
        myGroupTv.setOnClickListener(new LoggingClickListener("GroupsFragment") {
            @Override
            public void onClickAction() {
                // The condition reduces to currentTab != myGroupTv. A second click on the selected
                // tab returns before any recolouring or transaction, so the fragment is never
                // added twice.
                if (currentTab == null || (currentTab != null && currentTab != myGroupTv)) {
                    currentTab = myGroupTv;
                } else {
                    return;
                }
                ownGroupTv.setTextColor(ContextCompat.getColor(getClickedView().getContext(), R.color.textColor));
                myGroupTv.setTextColor(ContextCompat.getColor(getClickedView().getContext(), R.color.btn_blue));

                if (myGroupFragment == null) {
                    // A list restored by the child manager after recreation is taken up, not added again.
                    myGroupFragment = (MyGroupFragment) getChildFragmentManager().findFragmentByTag("myGroup");
                    if (myGroupFragment == null) {
                        myGroupFragment = MyGroupFragment.newInstance();
                    }
                    // The item listener is attached once, when the field is first filled, whether
                    // the fragment was restored or newly created.
                    myGroupFragment.setItemClickListener(new BaseAppQueryRecyclerFragment.ItemClickListener<GroupInfo>() {
                        @Override
                        public void onResult(GroupInfo data) {
                            // The id is set from groupId before the item is sent on. The
                            // created-groups tab passes its items unchanged.
                            data.setId(data.getGroupId());
                            Bundle extras = new Bundle();
                            extras.putSerializable("groupInfo", data);
                            ActivityLauncher.startActivity(getActivity(), GroupDetailActivity.class, extras);
                        }
                    });
                }
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                // The other tab's fragment is hidden only if it has already been added to this
                // fragment manager.
                Fragment otherTab = getChildFragmentManager().findFragmentByTag("ownGroup");
                if (otherTab != null) {
                    transaction.hide(otherTab);
                }
                // The fragment is added to the container only once. Later selections show the
                // existing instance instead of adding it again.
                if (!myGroupFragment.isAdded()) {
                    transaction.add(R.id.groups_content_fl, myGroupFragment, "myGroup");
                } else {
                    transaction.show(myGroupFragment);
                }
                // commit is asynchronous, so isAdded() may stay false until the transaction runs;
                // the currentTab check above stops a repeat click from queuing a second add.
                transaction.commit();
            }
        });

        ownGroupTv.setOnClickListener(new LoggingClickListener("GroupsFragment") {
            @Override
            public void onClickAction() {
                // Mirrors the member-tab check: only a switch from the other tab, or the very
                // first selection, gets past this point.
                if (currentTab == null || (currentTab != null && currentTab != ownGroupTv)) {
                    currentTab = ownGroupTv;
                } else {
                    return;
                }

                ownGroupTv.setTextColor(ContextCompat.getColor(getClickedView().getContext(), R.color.btn_blue));
                myGroupTv.setTextColor(ContextCompat.getColor(getClickedView().getContext(), R.color.textColor));
                if (ownGroupFragment == null) {
                    // A list restored by the child manager after recreation is taken up, not added again.
                    ownGroupFragment = (OwnGroupFragment) getChildFragmentManager().findFragmentByTag("ownGroup");
                    if (ownGroupFragment == null) {
                        ownGroupFragment = OwnGroupFragment.newInstance();
                    }
                    ownGroupFragment.setItemClickListener(new BaseAppQueryRecyclerFragment.ItemClickListener<GroupInfo>() {
                        @Override
                        public void onResult(GroupInfo data) {
                            Bundle extras = new Bundle();
                            extras.putSerializable("groupInfo", data);
                            ActivityLauncher.startActivity(getActivity(), GroupDetailActivity.class, extras);
                        }
                    });
                }
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                // Looked up by tag rather than through the field, so the other list is hidden only
                // once the child manager actually holds it.
                Fragment otherTab = getChildFragmentManager().findFragmentByTag("myGroup");
                if (otherTab != null) {
                    transaction.hide(otherTab);
                }
                if (!ownGroupFragment.isAdded()) {
                    // The first selection adds the list under the tag "ownGroup", which the
                    // member-tab listener uses to find and hide it.
                    transaction.add(R.id.groups_content_fl, ownGroupFragment, "ownGroup");
                } else {
                    transaction.show(ownGroupFragment);
                }
                transaction.commit();

            }
        });

    }
}
