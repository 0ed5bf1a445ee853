/*
 * ListView that, while priority is set, grows to the summed height of its rows instead of
 * scrolling inside the height its parent offers. setPriority switches the mode and re-measures the
 * list if it has already been laid out.
 */
package com.dorrafen.base.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PriorityMeasureListView extends ListView {

    private boolean priority = false;

    private boolean laidOut = false;

    public PriorityMeasureListView(Context context) {
        this(context, null);
    }

    public PriorityMeasureListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        laidOut = true;
    }

    /**
     * With priority on, the height becomes AT_MOST 536870911, that is (1 << 29) - 1, so ListView
     * adds up its row heights against a bound that is never reached.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, priority ? MeasureSpec.makeMeasureSpec((1 << 29) - 1,
                MeasureSpec.AT_MOST) : heightMeasureSpec);
    }

    /**
     * requestLayout() runs a new measure pass, so the new measure mode applies at once.
     */
    public void setPriority(boolean priority) {
        this.priority = priority;
        // Before the first layout the flag only needs storing, because the first measure pass
        // reads it.
        if (laidOut) {
            requestLayout();
        }
    }
}
