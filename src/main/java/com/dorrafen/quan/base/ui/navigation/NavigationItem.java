/*
 * Immutable holder of one bottom-bar tab's title, icon and fragment, returned unchanged through
 * the NavigationPage getters.
 */
package com.dorrafen.quan.base.ui.navigation;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

public class NavigationItem implements NavigationPage {
    private final String title;
    private final Drawable icon;
    private final Fragment fragment;

    /**
     * No argument is checked, so a null icon or fragment is stored and handed back as is.
     */
    public NavigationItem(String title, Drawable icon, Fragment fragment) {
        this.title = title;
        this.icon = icon;
        this.fragment = fragment;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }
}
