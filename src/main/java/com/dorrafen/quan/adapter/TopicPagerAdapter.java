/*
 * Exposes a caller-supplied list of fragments as ViewPager pages through FragmentPagerAdapter. The
 * count and each page are read straight from that list, so positions must lie within its size.
 */
package com.dorrafen.quan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TopicPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> pages;

    public TopicPagerAdapter(FragmentManager fm, List<Fragment> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
