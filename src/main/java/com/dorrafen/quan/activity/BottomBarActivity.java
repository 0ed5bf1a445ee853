/*
 * Hosts two to four pages behind a bottom tab bar and swaps their fragments in one container. A
 * subclass passes its pages to setPages after onCreate has set the layout. That call builds the
 * bar navigator and shows page 0. Tab clicks come back through onTabSelected, which shows the
 * chosen fragment. An ExitEvent posted on the default EventBus logs the user out and closes the
 * activity.
 */
package com.dorrafen.quan.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.dorrafen.quan.R;
import com.dorrafen.quan.navigation.BottomBarNavigator;
import com.dorrafen.quan.base.ui.navigation.NavigationPage;
import com.dorrafen.quan.model.ExitEvent;
import com.dorrafen.quan.util.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BottomBarActivity extends BaseActivity implements BottomBarNavigator.OnTabSelectedListener {

    private BottomBarNavigator navigator;

    private List<NavigationPage> pages = new ArrayList<>();

    /**
     * Uses one transaction for all pages. The chosen fragment is added on first use and only shown
     * after that; every other added fragment is hidden, so its state is kept. Pages with a null
     * fragment are skipped.
     */
    private synchronized void showFragment(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.size(); i++) {
            NavigationPage page = pages.get(i);
            Fragment fragment = page.getFragment();
            if (fragment != null) {
                if (position == i) {
                    if (!fragment.isAdded()) {
                        transaction.add(R.id.frameLayout, fragment);
                    } else {
                        transaction.show(fragment);
                    }
                } else {
                    if (fragment.isAdded()) {
                        transaction.hide(fragment);
                    }
                }
            }
        }
        transaction.commit();
    }

    private void showFirstPage() {
        showFragment(0);
    }

    @Override
    public void onTabSelected(int position) {
        // A position outside 0–3 matches no case, so selectedPosition stays 0 and the first page
        // is shown.
        int selectedPosition = 0;

        switch (position) {
            case 0:
                pages.get(0).getFragment();
                selectedPosition = 0;
                break;
            case 1:
                pages.get(1).getFragment();
                selectedPosition = 1;
                break;
            case 2:
                pages.get(2).getFragment();
                selectedPosition = 2;
                break;
            case 3:
                pages.get(3).getFragment();
                selectedPosition = 3;
                break;
        }
        showFragment(selectedPosition);
    }

    public void setPages(List<NavigationPage> pages) {
        // Only lists of two, three or four pages pass; for example, a size of 1 or 5 throws.
        if (pages.size() < 2 || pages.size() > 4) { //We require 2 to 4 NavigationFragments!
            throw new RuntimeException("List of NavigationPage must contain 4 members.");
        }
        this.pages = pages;

        // The navigator looks up the bar views in this activity's layout, so onCreate must have
        // set that layout first.
        navigator = new BottomBarNavigator(this, pages, this);

        showFirstPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_bar_holder);
        // Registration here is paired with the unregister call in onDestroy, so the default bus
        // keeps no reference after the activity is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(ExitEvent event) {
        // Logout runs before finish, so the session is cleared by the time the activity closes.
        UserHelper.logout();
        finish();
    }

}
