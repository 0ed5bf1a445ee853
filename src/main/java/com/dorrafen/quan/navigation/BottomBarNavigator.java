/*
 * Wires the four fixed bars of the bottom navigation layout to a list of two to four pages. The
 * constructor finds each bar's container, indicator, icon and label in the activity. It fills
 * icons and titles for as many pages as exist and sets itself as the click listener on all four
 * bars. A click first restyles the bars so only the clicked one looks selected, then reports that
 * bar's index, 0 to 3, to the listener.
 */
package com.dorrafen.quan.navigation;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.quan.R;
import com.dorrafen.quan.base.ui.navigation.NavigationPage;

import java.util.ArrayList;
import java.util.List;

public class BottomBarNavigator implements View.OnClickListener {

    /**
     * Receives the index of the clicked bar; it is called only from onClick, after the visual
     * selection has been updated.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    private Context context;
    /**
     * This is the same object as context, cast so its views can be looked up; a context that is
     * not an AppCompatActivity throws ClassCastException.
     */
    private AppCompatActivity activity;
    private OnTabSelectedListener listener;

    /**
     * Slots 1 to 4 of each view group below match bar positions 0 to 3.
     */
    private View indicatorView1;
    private View indicatorView2;
    private View indicatorView3;
    private View indicatorView4;

    private AppCompatImageView iconView1;
    private AppCompatImageView iconView2;
    private AppCompatImageView iconView3;
    private AppCompatImageView iconView4;

    private AppCompatTextView labelView1;
    private AppCompatTextView labelView2;
    private AppCompatTextView labelView3;
    private AppCompatTextView labelView4;

    private List<NavigationPage> pages = new ArrayList<>();

    private LinearLayout barLayout1;
    private LinearLayout barLayout2;
    private LinearLayout barLayout3;
    private LinearLayout barLayout4;

    /**
     * Must run after the activity has set a layout holding all sixteen bar views. The pages list
     * needs at least two entries, because slots 1 and 2 are filled without a size check.
     */
    public BottomBarNavigator(Context context, List<NavigationPage> pages, OnTabSelectedListener listener) {
        this.context = context;
        this.activity = (AppCompatActivity) context;
        this.listener = listener;

        this.pages = pages;

        barLayout1 = (LinearLayout) activity.findViewById(R.id.linearLayoutBar1);
        barLayout2 = (LinearLayout) activity.findViewById(R.id.linearLayoutBar2);
        barLayout3 = (LinearLayout) activity.findViewById(R.id.linearLayoutBar3);
        barLayout4 = (LinearLayout) activity.findViewById(R.id.linearLayoutBar4);

        indicatorView1 = activity.findViewById(R.id.viewBar1);
        indicatorView2 = activity.findViewById(R.id.viewBar2);
        indicatorView3 = activity.findViewById(R.id.viewBar3);
        indicatorView4 = activity.findViewById(R.id.viewBar4);

        iconView1 = (AppCompatImageView) activity.findViewById(R.id.imageViewBar1);
        iconView2 = (AppCompatImageView) activity.findViewById(R.id.imageViewBar2);
        iconView3 = (AppCompatImageView) activity.findViewById(R.id.imageViewBar3);
        iconView4 = (AppCompatImageView) activity.findViewById(R.id.imageViewBar4);
        iconView1.setImageDrawable(pages.get(0).getIcon());
        iconView2.setImageDrawable(pages.get(1).getIcon());
        // With fewer pages, slots 3 and 4 keep whatever icon and text the layout gives them. They
        // still get the click listener below.
        if (pages.size() >= 3) {
            iconView3.setImageDrawable(pages.get(2).getIcon());
        }
        if (pages.size() >= 4) {
            iconView4.setImageDrawable(pages.get(3).getIcon());
        }

        labelView1 = (AppCompatTextView) activity.findViewById(R.id.textViewBar1);
        labelView2 = (AppCompatTextView) activity.findViewById(R.id.textViewBar2);
        labelView3 = (AppCompatTextView) activity.findViewById(R.id.textViewBar3);
        labelView4 = (AppCompatTextView) activity.findViewById(R.id.textViewBar4);
        labelView1.setText(pages.get(0).getTitle());
        labelView2.setText(pages.get(1).getTitle());
        if (pages.size() >= 3) {
            labelView3.setText(pages.get(2).getTitle());
        }
        if (pages.size() >= 4) {
            labelView4.setText(pages.get(3).getTitle());
        }

        // The constructor changes no indicator or colour, so the first look comes from the layout
        // until a bar is clicked.
        barLayout1.setOnClickListener(this);
        barLayout2.setOnClickListener(this);
        barLayout3.setOnClickListener(this);
        barLayout4.setOnClickListener(this);
    }

    /**
     * Resets all four bars to the unselected colour with a hidden indicator. It then highlights
     * only the bar whose container id matches the clicked view. An id that matches no bar leaves
     * every bar unselected.
     */
    private void updateSelection(View view) {

        indicatorView1.setVisibility(View.INVISIBLE);
        indicatorView2.setVisibility(View.INVISIBLE);
        indicatorView3.setVisibility(View.INVISIBLE);
        indicatorView4.setVisibility(View.INVISIBLE);

        iconView1.setColorFilter(ContextCompat.getColor(context, R.color.colorNavAccentUnselected));
        iconView2.setColorFilter(ContextCompat.getColor(context, R.color.colorNavAccentUnselected));
        iconView3.setColorFilter(ContextCompat.getColor(context, R.color.colorNavAccentUnselected));
        iconView4.setColorFilter(ContextCompat.getColor(context, R.color.colorNavAccentUnselected));

        labelView1.setTextColor(ContextCompat.getColor(context, R.color.colorNavAccentUnselected));
        labelView2.setTextColor(ContextCompat.getColor(context, R.color.colorNavAccentUnselected));
        labelView3.setTextColor(ContextCompat.getColor(context, R.color.colorNavAccentUnselected));
        labelView4.setTextColor(ContextCompat.getColor(context, R.color.colorNavAccentUnselected));

        if (view.getId() == R.id.linearLayoutBar1) {
            indicatorView1.setVisibility(View.VISIBLE);
            iconView1.setColorFilter(ContextCompat.getColor(context, R.color.colorNavAccentSelected));
            labelView1.setTextColor(ContextCompat.getColor(context, R.color.colorNavAccentSelected));
        } else if (view.getId() == R.id.linearLayoutBar2) {
            indicatorView2.setVisibility(View.VISIBLE);
            iconView2.setColorFilter(ContextCompat.getColor(context, R.color.colorNavAccentSelected));
            labelView2.setTextColor(ContextCompat.getColor(context, R.color.colorNavAccentSelected));

        } else if (view.getId() == R.id.linearLayoutBar3) {
            indicatorView3.setVisibility(View.VISIBLE);
            iconView3.setColorFilter(ContextCompat.getColor(context, R.color.colorNavAccentSelected));
            labelView3.setTextColor(ContextCompat.getColor(context, R.color.colorNavAccentSelected));

        } else if (view.getId() == R.id.linearLayoutBar4) {
            indicatorView4.setVisibility(View.VISIBLE);
            iconView4.setColorFilter(ContextCompat.getColor(context, R.color.colorNavAccentSelected));
            labelView4.setTextColor(ContextCompat.getColor(context, R.color.colorNavAccentSelected));
        }
    }

    @Override
    public void onClick(View view) {

        // Restyling comes before the callback, so the bar already looks selected when the listener
        // swaps fragments.
        updateSelection(view);

        // Maps container ids to positions; for example, a click on linearLayoutBar3 reports
        // position 2. A view with any other id gets no callback.
        if (view.getId() == R.id.linearLayoutBar1) {
            listener.onTabSelected(0);
        } else if (view.getId() == R.id.linearLayoutBar2) {
            listener.onTabSelected(1);
        } else if (view.getId() == R.id.linearLayoutBar3) {
            listener.onTabSelected(2);
        } else if (view.getId() == R.id.linearLayoutBar4) {
            listener.onTabSelected(3);
        }
    }
}
