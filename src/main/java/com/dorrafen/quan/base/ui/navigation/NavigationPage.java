/*
 * Contract each bottom-bar tab meets: an icon, a title and the fragment it shows.
 */
package com.dorrafen.quan.base.ui.navigation;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

/**
 * One tab of the bottom bar.
 */
public interface NavigationPage {
    Drawable getIcon();

    CharSequence getTitle();

    Fragment getFragment();
}
