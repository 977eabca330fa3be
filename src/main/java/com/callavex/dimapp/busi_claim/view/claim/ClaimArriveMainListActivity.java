/*
 * Hosts the arrival-management screen: two pages in a ViewPager, tabs above them, and a shared top
 * bar for choosing the time sort. mCurrentPosition records which page is showing; sort changes and
 * update events go only to that page. The pages call back in with counts, which are written into
 * the tab titles, and the top bar is reset to each page's saved sort position when that page is
 * selected. EventBus is registered in mInitView and unregistered in onDestroy.
 */
package com.callavex.dimapp.busi_claim.view.claim;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.ClaimHomeBean;
import com.callavex.dimapp.busi_claim.viewmodel.callPhone.ClaimCallPhonePermiManager;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.widget.FragmentViewPagerNoTabAdapter;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @desc: 推修首页-到店管理：待到店、待维修两页，顶部可切换时间排序
 */
@Route(path = "/claim/ClaimArriveMainListActivity")
public class ClaimArriveMainListActivity extends BaseActivity implements ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener {

    /**
     * Tab titles in page order: index 0 belongs to WaitShopFragment and index 1 to
     * WaitClaimFragment, and every index-based lookup here depends on that order.
     */
    private static final List<String> TITLES = Arrays.asList("待到店", "待维修");

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private ArrayList<Fragment> mFragmentList;
    /**
     * Index into mFragmentList of the page shown. Both onPageSelected and onTabSelected keep it up
     * to date, so sort requests and refreshes reach the visible page.
     */
    private int mCurrentPosition = 0;
    private ClaimTopViewManager mClaimTopFilterManager;
    private WaitShopFragment mWaitShopFragment;
    private WaitClaimFragment mWaitClaimFragment;
    private ClaimCallPhonePermiManager manager;

    @Override
    protected int getLayoutResId() {
        return R.layout.claim_main_fragment_layout;
    }

    @Override
    protected void mInitView() {
        ((TextView) findViewById(R.id.title_txt)).setText("到店管理");
        setStaticsPageTitle(false, "推修-到店管理");
        EventBus.getDefault().register(this);

        View mViewStatusBar = findViewById(R.id.mViewStatusBar);
        if (mViewStatusBar != null) {
            ViewGroup.LayoutParams layoutParams = mViewStatusBar.getLayoutParams();
            layoutParams.height = AppUtil.getStateBarHeight();
            mViewStatusBar.setLayoutParams(layoutParams);
        }
        manager = new ClaimCallPhonePermiManager(this);
        mClaimTopFilterManager = new ClaimTopViewManager(this, findViewById(R.id.claimt_top_view));
        mTabLayout = findViewById(R.id.tablayout);
        mViewPager = findViewById(R.id.viewPager);

        // Fragments the FragmentManager already holds, for example after the activity is
        // recreated, are reused. This keeps the fields pointing at the instances actually on
        // screen. New instances are made only for a page that was not found.
        mFragmentList = new ArrayList<>();
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof WaitShopFragment) {
                mWaitShopFragment = (WaitShopFragment) f;
            } else if (f instanceof WaitClaimFragment) {
                mWaitClaimFragment = (WaitClaimFragment) f;
            }
        }
        if (mWaitShopFragment == null) {
            mWaitShopFragment = new WaitShopFragment();
        }
        if (mWaitClaimFragment == null) {
            mWaitClaimFragment = new WaitClaimFragment();
        }
        mFragmentList.add(mWaitShopFragment);
        mFragmentList.add(mWaitClaimFragment);

        // Before any page is selected, the top bar starts from the first page's saved sort
        // position, because page 0 is shown first.
        onInstanTimeFilterPostion(mWaitShopFragment.getSPTimeFilterSortPostion());
        mViewPager.setAdapter(new FragmentViewPagerNoTabAdapter(getSupportFragmentManager(), mFragmentList, TITLES));
        // With two pages, a limit of 1 keeps both alive, so switching tabs does not rebuild either
        // page.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(this);
        // setupWithViewPager creates one tab per adapter title. initTabLayout must run after it
        // because the tabs it customises do not exist before this call.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(this);
        initTabLayout();
        mViewPager.setCurrentItem(0);

        findViewById(R.id.back).setOnClickListener(this::onClick);
        findViewById(R.id.search_view).setOnClickListener(this::onClick);
        findViewById(R.id.create_task).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {

    }

    /**
     * A fast repeat tap is still reported to the click tracker but does nothing else; the tracker
     * call is made on both paths.
     */
    public void onClick(View v) {
        if (ClickUtil.isFastClick(v)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.search_view) {
            ARouter.getInstance().build("/claim/SearchRepairTaskActivity").navigation();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Created lazily because a fragment may ask for the manager before mInitView has run.
     */
    public ClaimCallPhonePermiManager getCallPhoneManager() {
        if (null == manager) {
            manager = new ClaimCallPhonePermiManager(this);
        }
        return manager;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (manager != null) {
            manager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 刷新两页的数量
     */
    public void onResponseFilterStatusData(ClaimHomeBean claimHomeBean) {
        if (claimHomeBean == null) {
            return;
        }
        onRefreshPageTitleByPositon(0, claimHomeBean.getCountArriving(), TITLES.get(0));
        onRefreshPageTitleByPositon(1, claimHomeBean.getCountArrived(), TITLES.get(1));
    }

    /**
     * 时间排序切换，交给当前页
     */
    public void onRefrshAllFragment(String taskSta, String orderby, int position) {
        Fragment fm = mFragmentList.get(mCurrentPosition);
        if (fm instanceof WaitShopFragment) {
            ((WaitShopFragment) fm).onFilterRequest(taskSta, orderby, position);
        } else if (fm instanceof WaitClaimFragment) {
            ((WaitClaimFragment) fm).onFilterRequest(taskSta, orderby, position);
        }
    }

    /**
     * 本页没有状态筛选页，标题只随数量变化
     */
    public void onClickTabRefreshAllFragment(String name, int num) {
    }

    /**
     * The null check is needed because a fragment may report its sort position before
     * mClaimTopFilterManager is created in mInitView.
     */
    public void onInstanTimeFilterPostion(int position) {
        if (mClaimTopFilterManager != null) {
            mClaimTopFilterManager.setFilterTimeViewData(position);
        }
    }

    /**
     * Runs on the main thread. Only the updateClaimTask and updateTask strings cause a refresh,
     * and only of the visible page; any other posted string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseUpdateEvent(String event) {
        if ("updateClaimTask".equals(event) || "updateTask".equals(event)) {
            Fragment fm = mFragmentList.get(mCurrentPosition);
            if (fm instanceof ClaimBaseFragment) {
                ((ClaimBaseFragment) fm).onRefreshRequest();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * When a swipe or tab change lands on a page, the top bar is set to that page's saved sort
     * position and a page statistic is logged. For example, selecting position 1 applies
     * mWaitClaimFragment's position and logs the waiting-for-repair page.
     */
    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
        if (position == 0) {
            onInstanTimeFilterPostion(mWaitShopFragment.getSPTimeFilterSortPostion());
            StatisticsManager.pageStatistic("推修-待到店");
        } else {
            onInstanTimeFilterPostion(mWaitClaimFragment.getSPTimeFilterSortPostion());
            StatisticsManager.pageStatistic("推修-待维修");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Jumps straight to the page without a scroll animation and closes any open filter view,
        // so a panel opened for one page is not left showing over the other.
        mCurrentPosition = tab.getPosition();
        mViewPager.setCurrentItem(tab.getPosition(), false);
        mClaimTopFilterManager.setHideFilterView();
        SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Returns quietly until initTabLayout has given the tab its custom view. After that, the count
     * is made visible and the title is written again from status.
     */
    public void onRefreshPageTitleByPositon(int position, int countExt, String status) {
        TabLayout.Tab tabAt = mTabLayout.getTabAt(position);
        if (tabAt == null || tabAt.getCustomView() == null) {
            return;
        }
        View view = tabAt.getCustomView();
        TextView nums = view.findViewById(R.id.nums);
        nums.setVisibility(View.VISIBLE);
        nums.setText(String.valueOf(countExt));
        ((TextView) view.findViewById(R.id.name)).setText(status);
    }

    /**
     * Each tab gets the arrow layout with its arrow hidden, because this screen has no per-tab
     * status filter. Counts start at "0" until onResponseFilterStatusData supplies real numbers.
     */
    private void initTabLayout() {
        for (int i = 0; i < TITLES.size(); i++) {
            TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
            if (tabAt == null) {
                continue;
            }
            tabAt.setCustomView(R.layout.tablayout_arrow_tab_layout);
            View view = tabAt.getCustomView();
            view.findViewById(R.id.arrow_icon).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.nums)).setText("0");
            ((TextView) view.findViewById(R.id.name)).setText(TITLES.get(i));
        }
    }
}
