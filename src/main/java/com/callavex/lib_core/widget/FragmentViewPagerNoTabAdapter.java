/*
 * Supplies the same fragment pages as the titled adapter but is read-only: fragments and titles
 * are kept as given, and nothing here ever calls notifyDataSetChanged. getItem creates pages on
 * demand, and destroyItem keeps the default FragmentPagerAdapter behaviour.
 */
package com.callavex.lib_core.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments whose tabs are custom views managed by the screen. The titles are fixed
 * and the adapter never notifies a change, so a TabLayout set up with the pager keeps the custom
 * tab views instead of rebuilding its tabs.
 */
public class FragmentViewPagerNoTabAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;
    private final List<String> mTitles;

    public FragmentViewPagerNoTabAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments == null ? new ArrayList<Fragment>() : fragments;
        // Unlike the titled adapter, the title list is kept as given rather than copied; it is
        // only ever read.
        mTitles = titles == null ? new ArrayList<String>() : titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A missing title reads as an empty string: 3 fragments with 2 titles leave the third tab
        // blank.
        return position < mTitles.size() ? mTitles.get(position) : "";
    }
}
