/*
 * Hosts the write-off order screen: a header with the total, settled and unsettled amounts and a
 * returned count, a tab strip, and a ViewPager with one list fragment per tab taken from
 * FragmentManager. AllOrderFragment fills the header through onGetTopData. Pull-to-refresh and the
 * updateOrderList event both refresh the page recorded in mCurrentPostion through
 * FragmentManager.refreshViewData. Swipe refresh is on only while the sticky header reports scroll
 * percent 0. The activity registers with EventBus in mInitView and unregisters in onDestroy.
 */
package com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff.order;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.writeoff.WriteoffOrderResponseBean;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.CodeUtil;
import com.callavex.lib_core.widget.FragmentViewPagerAdapter;
import com.callavex.lib_core.widget.StickyNavLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListManagerActivity  extends BaseActivity implements ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener, SwipeRefreshLayout.OnRefreshListener {

    private ViewPager mViewPager;    // 内容区域
    private TextView mTotalAmountTxt;// 总金额
    private TextView mTotalSettledAmount;//总的已结算金额
    private TextView mTotalUnsetteledAmountTxt; //总的未结算金额
    private TextView mReturnedNums; //退回板块 需填报数量
    /**
     * Set in onPageSelected and used as the FragmentManager key, so page positions and map keys
     * must line up.
     */
    private int mCurrentPostion; // 当前viewpager 页面
    private StickyNavLayout mStickyNavLayout;
    private SwipeRefreshLayout mSwipeRefresh;

    @Override
    protected int getLayoutResId() {
        return R.layout.order_manager_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void mInitView() {
        setStaticsPageTitleSprintVerson(false,"权益-核销订单","200827");
        EventBus.getDefault().register(this);
        CustomActionBar topNavBar = findViewById(R.id.topNavBar);
        topNavBar.setRightTxtResouce("生成账单").setOnClickListener(v -> onClick(v));
        mTotalAmountTxt = ( TextView ) findViewById(R.id.total_amount_txt);
        mTotalSettledAmount = ( TextView ) findViewById(R.id.settlement_amount_txt);
        mTotalUnsetteledAmountTxt = ( TextView ) findViewById(R.id.tobe_settlement_amount_txt);
        mReturnedNums = ( TextView ) findViewById(R.id.back_nums_txt);

        TabLayout tabLayout = ( TabLayout ) findViewById(R.id.id_stickynavlayout_indicator);
        mViewPager = ( ViewPager ) findViewById(R.id.id_stickynavlayout_viewpager);
        mSwipeRefresh = ( SwipeRefreshLayout ) findViewById(R.id.swipeLayout);
        mStickyNavLayout = ( StickyNavLayout ) findViewById(R.id.stickynavlayout);
        // Must run after mSwipeRefresh and mStickyNavLayout are looked up, because it dereferences
        // both of them.
        initListener();
        List<Fragment> fragmentList = new ArrayList<>();
        List<String> titles = Arrays.asList(getResources().getStringArray(R.array.writeoff_order_title));
        // Fragments are created by index, one per title, so the order of the title array decides
        // which status each tab shows.
        for (int i = 0; i < titles.size(); i++) {
            fragmentList.add(FragmentManager.createFragment(i));
        }

        FragmentViewPagerAdapter mFragmentAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList, titles);

        mViewPager.setAdapter(mFragmentAdapter);
        // With a limit of 3, up to three pages on each side of the current page stay alive and
        // keep their loaded lists.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.addOnTabSelectedListener(this);

        // The position is set directly instead of waiting for a page-change callback for the
        // starting page.
        mViewPager.setCurrentItem(0);
        mCurrentPostion = 0;
    }

    private void initListener() {
        mSwipeRefresh.setEnabled(true);
        mSwipeRefresh.setOnRefreshListener(this);
        // At any percent other than 0 the layout is disabled and its listener removed, so a pull
        // while the header is scrolled does nothing.
        mStickyNavLayout.setOnStickStateChangeListener(new StickyNavLayout.onStickStateChangeListener() {
            @Override
            public void scrollPercent(float percent) {
                if (percent == 0) {
                    mSwipeRefresh.setEnabled(true); //重新启用
                    mSwipeRefresh.setOnRefreshListener(OrderListManagerActivity.this);
                } else {
                    mSwipeRefresh.setOnRefreshListener(null);
                    mSwipeRefresh.setEnabled(false);
                }
            }

            @Override
            public void isStick(boolean stick) {

            }
        });
    }

    private void onClick(View v) {
        // A fast repeat click is still tracked for analytics but does not navigate.
        if (ClickUtil.isFastClick(v)) {
            /**
             * 防重击
             */
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The right action-bar text opens OrderServiceListActivity.
        if (v.getId() == R.id.right_txt) {
            ARouter.getInstance().build("/claim/OrderServiceListActivity").navigation();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPostion = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Switches pages without smooth scrolling and logs a page statistic named after the tab
        // text. requireNonNull throws if a tab has no text.
        mViewPager.setCurrentItem(tab.getPosition(), false);
        StatisticsManager.pageStatistic("权益-核销订单-"+Objects.requireNonNull(tab.getText()).toString(),"200827");
        SensorsDataAutoTrackHelper.trackTabLayoutSelected(this,tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {


    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * CodeUtil.getDouble formats each amount for display. A null response leaves the previous
     * header values in place.
     */
    public void onGetTopData(WriteoffOrderResponseBean data) {
        if (data != null) {
            mTotalAmountTxt.setText(CodeUtil.getDouble(data.getTotalAmount()));
            mTotalSettledAmount.setText(CodeUtil.getDouble(data.getTotalSettledAmount()));
            mTotalUnsetteledAmountTxt.setText(CodeUtil.getDouble(data.getTotalUnsettledAmount()));
            mReturnedNums.setText(String.valueOf(data.getReturnedNum()));
        }
    }

    /**
     * Delivered on the main thread, so it may touch views. Any other string event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseCreateTaskEvent(String event) {
        if (event.equals("updateOrderList")) {
            FragmentManager.refreshViewData(mCurrentPostion, mSwipeRefresh);
        }
    }

    @Override
    protected void onDestroy() {
        // A closed screen lets its tabs go; one being recreated (e.g. on rotation) leaves them cached.
        if (isFinishing()) FragmentManager.release();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Passes the layout so that the selected fragment's response or failure stops the spinner.
     */
    @Override
    public void onRefresh() {

        FragmentManager.refreshViewData(mCurrentPostion,mSwipeRefresh);
    }
}
