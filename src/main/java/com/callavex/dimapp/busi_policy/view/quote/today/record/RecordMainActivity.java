/*
 * Hosts three record lists in a ViewPager linked to a TabLayout: renew at index 0, quote at 1 and
 * follow at 2, in the order createFrament adds them. Tab titles start from a string array resource
 * and are later rewritten with counts, all at once by onFirstRequestRefreshTab after the renew
 * fragment's first load, or one at a time through onRefreshPageTitleByPositon on each fragment's
 * refresh. mCurrentPosition is kept by both the page and the tab callbacks and gates the two
 * EventBus handlers, so follow list updates happen only while that tab is showing. The activity
 * registers with EventBus in mInitView and unregisters in onDestroy.
 */
package com.callavex.dimapp.busi_policy.view.quote.today.record;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.TodayRecordListResponse;
import com.callavex.dimapp.busi_policy.model.params.EventBusParam;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.widget.FragmentViewPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 今日战绩
 */
public class RecordMainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener {

    private TabLayout mTabLayout;
    private RecordFollowListFargment mFollowFrament;//跟进战绩
    private RecordQuetoListFargment mQuetoFrament;//报价战绩
    private RecordRenewListFargment mRenewFrament;//续保战绩
    private ViewPager mViewPager;
    private ArrayList<Fragment> mFragmentList;
    private FragmentViewPagerAdapter mFragmentAdater;
    /**
     * Index of the visible page, set by onPageSelected and onTabSelected; it starts at 0, matching
     * setCurrentItem(0).
     */
    private int mCurrentPosition;


    @Override
    protected int getLayoutResId() {
        return R.layout.tablayout_view;
    }

    /**
     * 初始化数据view
     */
    @Override
    protected void mInitView() {
        ((CustomActionBar) findViewById(R.id_2.mCustomActionBar)).setTitle("今日战绩");
        setStaticsPageTitle(false, "续保-今日战绩");
        // Both @Subscribe handlers below run on the main thread once this registration is made.
        EventBus.getDefault().register(this);
        mTabLayout = this.findViewById(R.id_2.tablayout);
        mViewPager = this.findViewById(R.id_2.viewPager);
        createFrament();
        // Fragments and titles are paired by index, so the title array's order must match the
        // order used in createFrament.
        mFragmentAdater = new FragmentViewPagerAdapter(getSupportFragmentManager(), mFragmentList, Arrays.asList(getResources().getStringArray(R.array.home_today__record_tab_titles)));
        mViewPager.setAdapter(mFragmentAdater);
        // With three pages and a limit of 1, the follow page is not created while page 0 shows, so
        // its first request waits until the user moves next to it.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(this);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.addOnTabSelectedListener(this);
        mViewPager.setCurrentItem(0);
    }

    /**
     * 动态刷新页面标题
     *
     * @param positon 位置标志
     */
    public void onRefreshPageTitleByPositon(int positon, String pageTitle) {
        // The null check covers calls that arrive before mInitView has created the adapter.
        if (mFragmentAdater != null) {
            mFragmentAdater.setPageTitle(positon, pageTitle);
        }
    }

    /**
     * 页面滚动
     *
     * @param position
     * @param positionOffset
     * @param positionOffsetPixels
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 页面选中
     *
     * @param position
     */
    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // onPageSelected stores the same position, so a tab tap and a swipe leave mCurrentPosition
        // in agreement.
        mCurrentPosition = tab.getPosition();
        List<String> mTitleList = Arrays.asList(getResources().getStringArray(R.array.home_today__record_tab_titles));
        // The statistics name joins "续保-今日战绩" with the resource title, not the count-updated
        // title; the size check keeps the index inside the array.
        if (mTitleList != null && mTitleList.size() > mCurrentPosition) {
            StatisticsManager.pageStatistic("续保-今日战绩" + mTitleList.get(mCurrentPosition));
        }
        // false switches pages without a smooth scroll animation.
        mViewPager.setCurrentItem(tab.getPosition(), false);
        SensorsDataAutoTrackHelper.trackTabLayoutSelected(this,tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    /**
     * The add order fixes the page indices that the title updates and the position check in the
     * event handlers rely on.
     */
    private void createFrament() {
        mFragmentList = new ArrayList<Fragment>();
        mRenewFrament = new RecordRenewListFargment();
        mQuetoFrament = new RecordQuetoListFargment();
        mFollowFrament = new RecordFollowListFargment();
        mFragmentList.add(mRenewFrament);
        mFragmentList.add(mQuetoFrament);
        mFragmentList.add(mFollowFrament);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseUpdateTaskEvent(String ev) {
        // A "RenewTrackSuccess" event reloads the follow list from page 0 only when the follow tab
        // (index 2) is showing; on other tabs the event is dropped.
        if ("RenewTrackSuccess".equals(ev) && mCurrentPosition == 2) {
            if (mFollowFrament != null) {
                mFollowFrament.onRefreshRequest();
            }
        }
    }

    /**
     * 更新车牌号，刷新列表
     *
     * @param ev
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseUpdateTaskEvent(EventBusParam ev) {
        // Only "updateTaskSucess" events matter, and only when the visible page is the follow
        // fragment; the new plate is written into the row last tapped there.
        if (ev != null && StringUtil.getTextStr(ev.getEventType()).equals("updateTaskSucess")) {
            int count = mFragmentList.size();
            if (count > mCurrentPosition) {
                Fragment fragment = mFragmentList.get(mCurrentPosition);
                if (fragment != null && fragment instanceof RecordFollowListFargment) {
                    ((RecordFollowListFargment) fragment).onUpdateVecheLisceNo(StringUtil.getTextStr(ev.getNewLiceseNo()));
                }
            }
        }
    }

    /**
     * 请求后刷新tab标签
     *
     * @param response
     */
    public void onFirstRequestRefreshTab(TodayRecordListResponse response) {
        // Sets all three titles from one response's counts; for example getCountQuote() of 5 gives
        // "今日报价(5)" at index 1.
        if (mFragmentAdater != null) {
            mFragmentAdater.setPageTitle(0, "今日续保" + "(" + response.getCountRenew() + ")");
            mFragmentAdater.setPageTitle(1, "今日报价" + "(" + response.getCountQuote() + ")");
            mFragmentAdater.setPageTitle(2, "今日跟进" + "(" + response.getCountTrack() + ")");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
