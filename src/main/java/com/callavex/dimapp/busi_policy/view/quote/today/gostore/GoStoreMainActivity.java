/*
 * Hosts the today's store-entry screen: a ViewPager with two list fragments, renewal-period
 * entries at index 0 and all entries at index 1, tied to a fixed TabLayout. The tab titles start
 * from a string array, and the fragments later rewrite them with counts. The selected page is
 * tracked in mCurrentPosition, and EventBus events go to the fragment at that index: the string
 * RenewTrackSuccess refreshes the renewal list, and an updateTaskSucess event pushes a new plate
 * into the current fragment. The bus registration made in mInitView is released in onDestroy.
 */
package com.callavex.dimapp.busi_policy.view.quote.today.gostore;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.TodayStoreListResponse;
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

public class GoStoreMainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * Holds the page titles; its setPageTitle is how both this activity and the fragments change
     * tab labels.
     */
    private FragmentViewPagerAdapter mFragmentAdater;
    /**
     * Order matters: index 0 must be the renewal fragment and index 1 the all-entries fragment,
     * matching the title indices used by the fragments.
     */
    private ArrayList<Fragment> mFragmentList;
    private RenewTimeStoreListFargment mRenewTimeStoreFragment;
    private AllStoreListFargment mAllStoreFragement;


    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.tablayout_view;
    }

    @Override
    protected void mInitView() {
        // Both @Subscribe handlers below receive events on the main thread while the activity is
        // registered.
        EventBus.getDefault().register(this);
        CustomActionBar actionBar = (CustomActionBar) findViewById(R.id_2.mCustomActionBar);
        actionBar.setTitle("今日进店");
        setStaticsPageTitle(false, "续保-续保期进店");
        mTabLayout = (TabLayout) findViewById(R.id_2.tablayout);
        mViewPager = (ViewPager) findViewById(R.id_2.viewPager);
        String[] mGoStoreTabArray = getResources().getStringArray(R.array.home_today__store_tab_titles);
        List<String> mTitles = Arrays.asList(mGoStoreTabArray);

        // The fragments must be created before the pager adapter, which takes mFragmentList.
        createFrament();
        mFragmentAdater = new FragmentViewPagerAdapter(this.getSupportFragmentManager(), mFragmentList, mTitles);
        mViewPager.setAdapter(mFragmentAdater);
        // With only two pages and a limit of 1, both fragments are created and both start loading
        // on launch.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(this);
        // setupWithViewPager builds the tabs from the adapter's page titles.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.addOnTabSelectedListener(this);
        mViewPager.setCurrentItem(0);
    }


    /**
     * Called by the fragments after a refresh: index 0 is the renewal tab and 1 the all-entries
     * tab. Ignored until the pager adapter exists.
     */
    public void onRefreshPageTitleByPositon(int position,String title){
        if (mFragmentAdater != null){
            mFragmentAdater.setPageTitle(position,title);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Index of the visible page, set by both page selection and tab selection. The event handlers
     * use it to choose a fragment.
     */
    private int mCurrentPosition = 0;
    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        mCurrentPosition = tab.getPosition();
        // Index 0 reports the renewal page name to statistics; any other index reports the
        // all-entries name.
        if (mCurrentPosition == 0){
            StatisticsManager.pageStatistic("续保-续保期进店");
        }else {
            StatisticsManager.pageStatistic("车险-全部进店");
        }
        // Switches page without the scroll animation.
        mViewPager.setCurrentItem(tab.getPosition(), false);
        SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * 第一次请求 更新tab标题
     */
    public void onFirstRequestRefreshTab(TodayStoreListResponse response){
        // One response carries both counts, so both tabs are retitled together; for example,
        // counts 3 and 10 give 续保期进店(3) and 全部进店(10).
        if (mFragmentAdater != null) {
            mFragmentAdater.setPageTitle(0,
                    "续保期进店"+"("+response.getCountRenewTime()+")");
            mFragmentAdater.setPageTitle(1,
                    "全部进店"+"("+response.getCountAll()+")");
        }
    }

    private void createFrament() {
        mFragmentList = new ArrayList<>();
        mRenewTimeStoreFragment = new RenewTimeStoreListFargment();
        mAllStoreFragement = new AllStoreListFargment();
        mFragmentList.add(mRenewTimeStoreFragment);
        mFragmentList.add(mAllStoreFragement);

    }

    /**
     * 续保跟进成功后 刷新续保期进店列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseUpdateTaskEvent(String s) {
        // Only the renewal list is refreshed, and only while it is the visible page; on the other
        // page the event has no effect.
        if ("RenewTrackSuccess".equals(s)) {
            if (mCurrentPosition == 0){
                if (mRenewTimeStoreFragment != null){
                    mRenewTimeStoreFragment.onRefreshRequest();
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseUpdateTaskEvent(EventBusParam eventParam) {
        if (eventParam != null) {
            String eventType = StringUtil.getTextStr(eventParam.getEventType());
            if (eventType.equals("updateTaskSucess")) {
                //创建任务成功，同步Fragment 车牌号
                if (mFragmentList.size()>mCurrentPosition){
                    // The cast holds because both list entries extend TodayStoreBaseFragmentList.
                    // The fragment then writes the plate into its own last-clicked row.
                    TodayStoreBaseFragmentList baseFragment = (TodayStoreBaseFragmentList) mFragmentList.get(mCurrentPosition);
                    if (baseFragment != null){
                        baseFragment.onUpdateVecheLisceNo(StringUtil.getTextStr(eventParam.getNewLiceseNo()));
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unregistering, the bus no longer delivers events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
