/*
 * Lets the user edit a set of group tags shown in a selectable grid, starting from a
 * comma-separated string given through the arguments. onCreate parses that string into the
 * selectedTags set. onActivityCreated injects the presenter, seeds the grid's list from the set
 * and attaches the adapter, and addTag then grows both the set and the grid. getSelectedTags and
 * getTagsText read the result back, leaving out tags the adapter currently reports as selected.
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * 群组的优先顺序
 */
public class GroupTagEditFragment extends BaseFragment implements GroupTagPresenter.TagsListener{
    private GridView gridView;
    private SelectableTagAdapter adapter;
    private List<GroupTag> tags;

    /**
     * Holds every tag parsed from the arguments or added later. HashSet drops entries that
     * GroupTag's equals treats as duplicates and keeps no order.
     */
    private Set<GroupTag> selectedTags = new HashSet<>();

    public static GroupTagEditFragment newInstance(String tags) {
        GroupTagEditFragment f = new GroupTagEditFragment();
        Bundle args = new Bundle();
        // A null or empty string stores no 'tag' argument, so onCreate starts with an empty set.
        if (tags != null && !"".equals(tags)) {
            args.putString("tag", tags);
        }
        f.setArguments(args);
        return f;
    }

    @Inject
    GroupTagPresenter presenter;

    public String getTagsText() {
        List<GroupTag> tags = getSelectedTags();
        if (tags == null || tags.isEmpty()) {
            return "";
        }
        StringBuilder b = new StringBuilder();
        for (GroupTag tag : tags) {
            if (tag != null) {
                // A comma goes before every name but the first, e.g. tags a and c give "a,c"; an
                // empty selection gives "".
                if (b.length() != 0) {
                    b.append(",");
                }
                b.append(tag.getName());
            }
        }
        return b.toString();
    }

    @Override
    public void onTagsLoaded(List<GroupTag> tags) {
        // This is the list the adapter was built with, so refilling it in place and notifying
        // redraws the grid. Tags loaded before onActivityCreated creates the list are dropped.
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

    public void addTag(String text) {
        if (text == null || "".equals(text)) {
            return;
        }

        GroupTag tag = new GroupTag(text);
        // A tag already in the set is neither added again nor shown twice.
        if (selectedTags.contains(tag)) {
            return;
        }

        selectedTags.add(tag);
        // Before the grid exists the tag goes only into the set; onActivityCreated copies the set
        // into the grid later.
        if (tags != null && adapter != null) {
            tags.add(tag);
            int position = tags.size() - 1;
            adapter.notifyDataSetChanged();
        }
    }

    public List<GroupTag> getSelectedTags() {
        List<GroupTag> selected;
        if (selectedTags == null || selectedTags.isEmpty()) {
            selected = new ArrayList<>(0);
        } else {
            // Starts from a copy of the set and removes each tag the adapter reports as selected.
            // For example, the set {a, b, c} with b selected in the grid returns a and c, in the
            // set's iteration order.
            selected = new ArrayList<>(selectedTags);
            if (adapter != null && adapter.getSelectedTags() != null && !adapter.getSelectedTags().isEmpty()) {
                for (GroupTag tag : adapter.getSelectedTags()) {
                    if (tag != null) {
                        selected.remove(tag);
                    }
                }
            }
        }
        return selected;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MiscComponentImpl.builder()
                .appComponent(getAppComponent())
                .activityModule(getActivityModule())
                .build().inject(this);
        // The grid list starts from the parsed and added tags. gridView is already set here
        // because onViewCreated runs before onActivityCreated.
        this.tags = new ArrayList<GroupTag>();
        if (this.selectedTags != null && !this.selectedTags.isEmpty()) {
            this.tags.addAll(this.selectedTags);
        }
        this.adapter = new SelectableTagAdapter(getActivity(), tags);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tags = null;
        if (getArguments() != null && getArguments().containsKey("tag")) {
            tags = getArguments().getString("tag");
        }
        if (tags != null && !"".equals(tags)) {
            // Empty pieces are skipped, e.g. "a,,b" gives tags a and b.
            String[] split = tags.split(",");
            for (int i = 0; i < split.length; i++) {
                if (!"".equals(split[i])) {
                    selectedTags.add(new GroupTag(split[i]));
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.group_tags_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridView = ((GridView) view.findViewById(R.id.priorityGridView));
    }
}
