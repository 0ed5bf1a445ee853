/*
 * Shows all group tags in a selectable grid, loading them through the injected presenter.
 * onActivityCreated injects the presenter and binds an empty list to the grid. Every onResume
 * registers the fragment as the presenter's listener and asks it to load tags, and onTagsLoaded
 * then replaces the list's contents and redraws the grid.
 */
package com.dorrafen.quan.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dorrafen.quan.R;
import com.dorrafen.quan.adapter.SelectableTagAdapter;
import com.dorrafen.quan.base.ui.fragment.BaseFragment;
import com.dorrafen.quan.di.component.MiscComponentImpl;
import com.dorrafen.quan.model.GroupTag;
import com.dorrafen.quan.presenter.GroupTagPresenter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 群组的优先顺序
 */
public class GroupTagsFragment extends BaseFragment implements GroupTagPresenter.TagsListener{
    private GridView gridView;
    private SelectableTagAdapter adapter;
    private List<GroupTag> tags;

    @Inject
    GroupTagPresenter presenter;

    @Override
    public void onTagsLoaded(List<GroupTag> tags) {
        // Results that arrive before onActivityCreated creates the list are dropped. The list is
        // shared with the adapter, so refilling it in place and notifying is enough.
        if (this.tags != null) {
            this.tags.clear();
            if (tags != null && !tags.isEmpty()) {
                this.tags.addAll(tags);
            }

            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MiscComponentImpl.builder()
                .appComponent(getAppComponent())
                .activityModule(getActivityModule())
                .build().inject(this);
        this.tags = new ArrayList<GroupTag>();
        this.adapter = new SelectableTagAdapter(getActivity(), tags);
        gridView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.group_tags_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Injection happens in onActivityCreated, which runs before onResume, so the presenter is
        // normally set here. The listener is registered before loading so the results reach this
        // fragment, and the tags reload on each resume.
        if (presenter != null) {
            this.presenter.setListener(this);
            this.presenter.loadTags();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridView = ((GridView) view.findViewById(R.id.priorityGridView));
    }
}
