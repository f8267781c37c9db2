/*
 * Feeds a ViewPager from a list of ready-made fragments and returns the fragment at each page
 * index; setViews swaps the list and notifies the pager.
 */
package com.cy.lorry.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 滑动 适配器
 */

public class FragmentPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> views;

    public FragmentPageAdapter(FragmentManager fm, List<Fragment> views) {
        this(fm);
        this.views = views;
    }

    public FragmentPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setViews(List<Fragment> views) {
        this.views = views;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return views.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager has no index to pass to getItem.
        return views == null ? 0 : views.size();
    }

}
