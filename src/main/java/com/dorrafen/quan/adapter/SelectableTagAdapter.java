/*
 * Shows group tags as toggleable cells and records the user's picks in selectedTags. Each click
 * adds or removes the tapped tag, then redraws the grid so every cell's state reflects the current
 * selection.
 */
package com.dorrafen.quan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrafen.base.app.adapter.ViewHolderAdapter;
import com.dorrafen.quan.R;
import com.dorrafen.quan.model.GroupTag;

import java.util.ArrayList;
import java.util.List;

public class SelectableTagAdapter extends ViewHolderAdapter<GroupTag> {
    /**
     * Starts empty. Membership tests use the list's contains and remove, so matching follows
     * GroupTag's equality.
     */
    private List<GroupTag> selectedTags = new ArrayList<>();

    public SelectableTagAdapter( Context context,List<GroupTag> tags) {
        super(context, tags);
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.group_tag_item, parent, false);
        return new SelectableTagViewHolder(view);
    }

    public List<GroupTag> getSelectedTags() {
        // Returns the live list itself, so callers see later toggles, and any changes they make
        // affect the cells.
        return selectedTags;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        final GroupTag tag = getItem(position);

        SelectableTagViewHolder viewHolder = (SelectableTagViewHolder) holder;
        viewHolder.tagText.setText(tag.getName());
        // The selected flag is set to the negation of membership, so a tag absent from
        // selectedTags is drawn selected.
        viewHolder.tagText.setSelected(!(selectedTags.contains(tag)));

        // A new listener is attached on every bind, so a recycled view acts on the tag it now
        // shows.
        viewHolder.tagText.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTags.contains(tag)) {
                    selectedTags.remove(tag);
                } else {
                    selectedTags.add(tag);
                }
                // Redrawing all rows refreshes the tapped cell's selected flag.
                notifyDataSetChanged();
            }
        });
    }

    private static class SelectableTagViewHolder extends ViewHolder {
        TextView tagText;

        public SelectableTagViewHolder(View rootView) {
            super(rootView);
            tagText = (TextView) rootView.findViewById(R.id.group_tag_tv);
        }
    }
}
