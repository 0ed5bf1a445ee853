/*
 * Base RecyclerView adapter holding a context and the caller's list, with null-tolerant count and
 * lookup; binding is left to subclasses.
 */
package com.dorrafen.base.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerAdapter<V, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    protected List<V> items;

    public BaseRecyclerAdapter(Context context, List<V> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return this.items == null ? 0 : this.items.size();
    }

    public Context getContext() {
        return context;
    }

    public V getItem(int position) {
        // Negative or out-of-range positions and a null list give null; e.g. with three items,
        // position 3 returns null.
        if (position >= 0 && items != null && items.size() > position) {
            return items.get(position);
        }
        return null;
    }
}
