/*
 * ArrayAdapter base that recycles rows through a holder. Subclasses create a ViewHolder for each
 * new row and bind data to it on every getView call, and the holder rides in the row view's tag.
 */
package com.dorrafen.base.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public abstract class ViewHolderAdapter<T> extends ArrayAdapter<T> {
    private List<T> items;

    public ViewHolderAdapter(Context context, List<T> objects) {
        // Resource id 0 is never inflated, since getView below builds rows through
        // createViewHolder.
        super(context, 0, objects);
        this.items = objects;
    }

    public abstract ViewHolder createViewHolder(ViewGroup parent, int viewType);

    public abstract void bindViewHolder(ViewHolder viewHolder, int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null) {
            holder = createViewHolder(parent, getItemViewType(position));
            convertView = holder.getRootView();
            // The tag lets a recycled convertView find its holder again in the else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        bindViewHolder(holder, position);
        return convertView;
    }

    public static class ViewHolder {
        private View view;

        public ViewHolder(View view) {
            this.view = view;
        }

        public View getRootView() {
            return view;
        }

        /**
         * Unchecked cast: the caller's target type decides the result, and a mismatch fails with
         * ClassCastException where the value is used.
         */
        public <T> T findView(int id) {
            return (T)this.getRootView().findViewById(id);
        }
    }
}
