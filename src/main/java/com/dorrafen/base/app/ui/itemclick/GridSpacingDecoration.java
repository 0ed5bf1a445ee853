/*
 * RecyclerView decoration that gives each item a bottom gap. In a GridLayoutManager it also gives
 * the first column a left gap and every column except the last a right gap.
 */
package com.dorrafen.base.app.ui.itemclick;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = spacing;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int pos = parent.getChildAdapterPosition(view);
            int columnCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // With 3 spans, position 0 gets left and right gaps, position 1 gets a right gap, and
            // position 2 gets neither. With 1 span, every item gets a left gap only. A removed
            // view whose position is -1 gets a right gap only, because -1 % n is -1.
            if (pos % columnCount == 0) {
                outRect.left = spacing;
            }
            if (pos % columnCount != columnCount - 1) {
                outRect.right = spacing;
            }
        }
    }
}
