/*
 * Builds the report tabs of a ViewPager from the user's report permissions: policy-report tabs
 * only, claim-report tabs only, or every title in the combined list. Tab titles come from string
 * arrays, and fragments come from createFragment, which maps a position to a report fragment. The
 * titles reach the listener after the adapter is set.
 */
package com.callavex.dimapp.busi_report.view;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.main.base.mvvm.view.BaseFragment;
import com.callavex.lib_core.widget.FragmentViewPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportFragmentManager {

    /**
     * These indices select the fragment in createFragment. In the combined case the tab position
     * is passed straight in, so tab 0 is the policy report and tab 1 the claim report.
     */
    public static  final int TAB_POLICY = 0;
    public static  final int TAB_CLAIM = 1;

    private ArrayList<Fragment> mFragmentList = null;

    public ReportFragmentManager(ViewPager viewPage, BaseFragment mFragment, OnGetFrgmentTitlesListener listener) {
        ArrayList<String> mTitleList = new ArrayList<>();
        if (mFragmentList == null)
            mFragmentList = new ArrayList<>();
        mFragmentList.clear();
        List<String> titles = null;
        // The policy-only permission is checked first, so it wins when both single-permission
        // checks are true.
        if (UserManager.getInstance().isOnlyHasPolicyReportFun()) {
            titles = Arrays.asList(mFragment.getResources().getStringArray(R.array.policy_report_tab_titles));
            mFragmentList.add(createFragment(TAB_POLICY));
        } else if (UserManager.getInstance().isOnlyHasClaimReportFun()) {
            titles = Arrays.asList(mFragment.getResources().getStringArray(R.array.claim_report_tab_titles));
            mFragmentList.add(createFragment(TAB_CLAIM));
        } else {
            titles = Arrays.asList(mFragment.getResources().getStringArray(R.array.report_tab_titles));
           // One fragment is created per title, so the fragment count always matches the title
           // count.
           for (int i = 0; i< titles.size() ;i++){
              mFragmentList.add(createFragment(i));
           }
        }
        FragmentViewPagerAdapter fragmentViewPagerAdapter = new FragmentViewPagerAdapter(mFragment.getChildFragmentManager(), mFragmentList, titles);
        viewPage.setAdapter(fragmentViewPagerAdapter);
        // The listener is optional and is called only after the adapter has been set.
        if (listener != null) {
            listener.onGetTitles(titles);
        }
    }

    public ArrayList<Fragment> getmFragmentList() {
        return mFragmentList;
    }

    /**
     * Positions other than TAB_POLICY and TAB_CLAIM produce null.
     */
    public Fragment createFragment(int position) {
        Fragment fragment = null;
        switch (position) {
            case TAB_POLICY://续保

                fragment = new PolicyReporMainFragment();
                break;
            case TAB_CLAIM://理赔
                fragment = new ClaimReportMainFragment();
                break;
            default:
                break;
        }
        return fragment;
    }

    /**
     * Returns the index of the first PolicyReporMainFragment in the list. It returns 0 both when
     * that fragment is first and when there is none.
     */
    public int getPolcyRepostFragmentIndex() {
        int index = 0;
        if (mFragmentList != null && mFragmentList.size()>0){
            for (int i = 0;i<mFragmentList.size();i++){
                Fragment fragment = mFragmentList.get(i);
                if (fragment != null && fragment instanceof PolicyReporMainFragment){
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    public void recyle(){
        mFragmentList.clear();
    }

    public interface  OnGetFrgmentTitlesListener{
        void onGetTitles(List<String> fragmentTiles);
    }

}
