/*
 * GridView that, while priority is set, takes the full height of its content instead of the height
 * its parent offers, for example inside a scroll view. setPriority switches the mode and, once the
 * view has been laid out, asks for a new measure pass.
 */
package com.dorrafen.base.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PriorityMeasureGridView extends GridView {

    /**
     * When true, onMeasure replaces the parent's height spec.
     */
    private boolean priority = false;

    private boolean laidOut = false;

    public PriorityMeasureGridView(Context context) {
        super(context);
    }

    public PriorityMeasureGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PriorityMeasureGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        laidOut = true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec of (1 << 29) - 1 = 536870911 is a bound no real layout reaches, so the
        // grid measures its rows and takes their total height. Otherwise the parent's spec passes
        // through unchanged.
        super.onMeasure(widthMeasureSpec, priority ? MeasureSpec.makeMeasureSpec((1 << 29) - 1,
                MeasureSpec.AT_MOST) : heightMeasureSpec);
    }

    /**
     * requestLayout() runs a new measure pass, so the new measure mode applies at once.
     */
    public void setPriority(boolean priority) {
        this.priority = priority;
        // Before the first layout no request is needed, because the first measure pass reads the
        // flag anyway.
        if (laidOut) {
            requestLayout();
        }
    }
}
