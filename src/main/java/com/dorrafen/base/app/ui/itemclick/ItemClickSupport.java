/*
 * Adds item click callbacks to a RecyclerView without changing its adapter. attach stores one
 * instance in the RecyclerView's tag under item_click_support and returns that same instance on
 * later calls. The instance listens for child views being attached and sets its shared click and
 * long-click listeners on them. Each callback maps the clicked child back to its ViewHolder's
 * adapter position.
 */
package com.dorrafen.base.app.ui.itemclick;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrafen.base.app.R;

public class ItemClickSupport {

    public interface OnItemClickListener {

        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    public interface OnItemLongClickListener {

        boolean onItemLongClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    /**
     * One listener is shared by all child views. It reads onItemClickListener at click time, so
     * replacing that listener takes effect at once for views that are already wired.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(v);
                // getAdapterPosition can return RecyclerView.NO_POSITION while adapter updates are
                // pending; the value is passed on unchanged.
                onItemClickListener.onItemClicked(recyclerView, viewHolder.getAdapterPosition(), v);
            }
        }
    };

    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Returns false when no long-click listener is set, so the event is not consumed.
            boolean result = false;
            if (onItemLongClickListener != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(v);
                result = onItemLongClickListener.onItemLongClicked(recyclerView, viewHolder.getAdapterPosition(), v);
            }
            return result;
        }
    };

    private RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewDetachedFromWindow(View v) {

        }

        @Override
        public void onChildViewAttachedToWindow(View v) {
            // Views are wired only when they are attached, and only if a listener exists at that
            // moment. Children already on screen when the first listener is set receive it only
            // after they are detached and attached again.
            if (onItemClickListener != null) {
                v.setOnClickListener(itemClickListener);
            }
            if (onItemLongClickListener != null) {
                v.setOnLongClickListener(itemLongClickListener);
            }
        }
    };

    private ItemClickSupport(RecyclerView rv) {
        this.recyclerView = rv;
        // The tag ties this instance to the RecyclerView so that attach can find it, and the
        // attach-state listener added next keeps the instance reachable from the RecyclerView.
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public static ItemClickSupport attach(RecyclerView rv) {
        ItemClickSupport itemClickSupport = (ItemClickSupport) rv.getTag(R.id.item_click_support);
        if (itemClickSupport != null) {
            return itemClickSupport;
        }
        return new ItemClickSupport(rv);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

}
