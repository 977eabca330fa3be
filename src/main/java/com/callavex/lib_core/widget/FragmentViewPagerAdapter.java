package com.callavex.lib_core.widget;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments with titles for a TabLayout. The titles can change later (e.g. counts in
 * brackets); a TabLayout set up with the pager then rebuilds its tabs.
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;
    private final List<String> mTitles;

    public FragmentViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments == null ? new ArrayList<Fragment>() : fragments;
        // A copy, since callers pass fixed-size lists (Arrays.asList) and titles are replaced.
        mTitles = titles == null ? new ArrayList<String>() : new ArrayList<>(titles);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    /**
     * Keeps the page: its fragment stays attached with its view, so a tab keeps its list and place.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return position < mTitles.size() ? mTitles.get(position) : "";
    }

    /**
     * Replaces the title of one page; positions without a page are ignored.
     */
    public void setPageTitle(int position, String title) {
        if (position < 0 || position >= mTitles.size()) {
            return;
        }
        mTitles.set(position, title);
        notifyDataSetChanged();
    }
}
