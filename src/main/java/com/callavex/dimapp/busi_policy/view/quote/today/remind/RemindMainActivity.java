/*
 * Hosts four reminder lists in a ViewPager with fixed tabs, one RemindListFragment per title, each
 * taking the remind type at the same index. Titles start from a string array and are rewritten
 * with counts whenever a child's refresh response arrives. The activity registers on the event bus
 * in mInitView and unregisters in onDestroy, and in between it refreshes every attached list when
 * a task event arrives.
 */
package com.callavex.dimapp.busi_policy.view.quote.today.remind;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.TodayRemindListResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.widget.FragmentViewPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 今日提醒：可报价、预约回访、预约进店、即将到期四个列表（app/renew/todayRemindList，remindType 1-4），
 * 页签标题带各自数量
 */
public class RemindMainActivity extends BaseActivity {

    private FragmentViewPagerAdapter mFragmentAdater;
    private final ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private List<String> mTitles;

    @Override
    protected int getLayoutResId() {
        return R.layout.tablayout_view;
    }

    @Override
    protected void mInitView() {
        EventBus.getDefault().register(this);
        ((CustomActionBar) findViewById(R.id.mCustomActionBar)).setTitle("今日提醒");
        setStaticsPageTitle(false, "续保-今日提醒");
        TabLayout tabLayout = findViewById(R.id.tablayout);
        ViewPager viewPager = findViewById(R.id.viewPager);
        // The tab count comes from this array, and index i pairs with REMIND_TYPES[i], so it must
        // hold at most four entries.
        mTitles = Arrays.asList(getResources().getStringArray(R.array.home_today__remind_tab_titles));
        for (int i = 0; i < mTitles.size(); i++) {
            mFragmentList.add(RemindListFragment.newInstance(RemindListFragment.REMIND_TYPES[i]));
        }
        mFragmentAdater = new FragmentViewPagerAdapter(getSupportFragmentManager(), mFragmentList, mTitles);
        viewPager.setAdapter(mFragmentAdater);
        // Keeps every page alive, so each list keeps its loaded rows and can refresh on events.
        viewPager.setOffscreenPageLimit(mTitles.size());
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    protected void initData() {
    }

    /**
     * 一次返回带全部四个数量，刷新全部页签标题
     */
    public void onRefreshTabTitles(TodayRemindListResponse response) {
        if (mFragmentAdater == null || response == null) {
            return;
        }
        // Same order as REMIND_TYPES: can quote, pre-visit, pre-shop, due.
        int[] counts = {response.getCountTodayCanQuote(), response.getCountTodayPreVisit(),
                response.getCountTodayPreShop(), response.getCountTodayDue()};
        for (int i = 0; i < mTitles.size() && i < counts.length; i++) {
            // Rebuilt from the base titles each time, so counts never pile up; a count of 5 turns
            // "可报价" into "可报价(5)".
            mFragmentAdater.setPageTitle(i, mTitles.get(i) + "(" + counts[i] + ")");
        }
    }

    /**
     * 跟进登记或任务变化后刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskChanged(String event) {
        // Any other string event is ignored.
        if ("RenewTrackSuccess".equals(event) || "updateOrderList".equals(event)) {
            for (Fragment fragment : mFragmentList) {
                // Only fragments attached to the activity are refreshed.
                if (fragment instanceof RemindListFragment && fragment.isAdded()) {
                    ((RemindListFragment) fragment).onRefresh();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
