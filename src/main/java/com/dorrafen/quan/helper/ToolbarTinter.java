/*
 * Recolors the toolbar found by id inside a view: its direct-child text views take the color as
 * text color, image buttons as a color filter, and action menu items as text color.
 */
package com.dorrafen.quan.helper;

import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.view.ViewGroup;

import com.dorrafen.quan.R;

public class ToolbarTinter {

    public static void tintToolbar(View view, int color) {
        if (view != null) {
            ViewGroup toolbar;
            // Only a view with id toolbar below the given view is used; without one, nothing
            // changes.
            if ((toolbar = (ViewGroup) view.findViewById(R.id.toolbar)) != null) {
                // Only direct children are visited, so views nested in other layouts keep their
                // colors.
                for (int i = 0; i < toolbar.getChildCount(); i++) {
                    View v = toolbar.getChildAt(i);

                    if (v != null) {
                        if (v instanceof AppCompatTextView) {
                            ((AppCompatTextView) v).setTextColor(color);
                        } else if (v instanceof AppCompatImageButton) {
                            ((AppCompatImageButton) v).setColorFilter(color);
                        } else if (v instanceof ActionMenuView) {
                            // Menu items sit one level deeper inside the ActionMenuView, so its
                            // children are scanned too; children of other types are left as they
                            // are.
                            ActionMenuView actionMenuView = (ActionMenuView) v;

                            for (int j = 0; j < actionMenuView.getChildCount(); j++) {
                                if (actionMenuView.getChildAt(j) instanceof ActionMenuItemView) {
                                    ActionMenuItemView iv = (ActionMenuItemView) actionMenuView.getChildAt(j);
                                    iv.setTextColor(color);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
