/*
 * Shows one loss-estimation record as three H5 pages under swipeable tabs. The record arrives as a
 * serializable intent extra, and its business number is appended to three H5 base URLs. Each URL
 * feeds its own web-view fragment inside a ViewPager linked to a TabLayout. An optional intent
 * index picks the tab shown first.
 */
package com.callavex.dimapp.busi_claim.view.settlementClaim;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.SettlementClaimListBean;
import com.callavex.dimapp.main.base.h5.H5UrlManager;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.widget.FragmentViewPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 定损详情：定损明细、定损轨迹、定损汇总三个 H5 页。checkPostion 指定先显示哪一页。
 */
public class SettlementDetailsWebViewActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected int getLayoutResId() {
        return R.layout.settlement_details_webview_layout;
    }

    @Override
    protected void mInitView() {
        // mInitView only binds the views; initData reads mTabLayout and mViewPager, so it depends
        // on these fields being set here first.
        CustomActionBar actionBar = findViewById(R.id.topNavBar);
        actionBar.setTitle("定损详情");
        setStaticsPageTitle(false, "定损-定损详情");
        mTabLayout = findViewById(R.id.settlement_details_tab);
        mViewPager = findViewById(R.id.settlement_details_viewpager);
    }

    @Override
    protected void initData() {
        SettlementClaimListBean.SettlementClaimDetailsBean bean =
                (SettlementClaimListBean.SettlementClaimDetailsBean) getIntent().getSerializableExtra("bean");
        // A missing bean gives an empty business number, so each page loads its bare base URL with
        // nothing appended.
        String businessNo = bean == null ? "" : StringUtil.getTextStr(bean.getBusinessNo());
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new WebViewDetailsFragment(H5UrlManager.getH5Url(H5UrlManager.URL.LOSS_ESTIMATION_DETAILS) + businessNo));
        fragments.add(new WebViewFlowFragment(H5UrlManager.getH5Url(H5UrlManager.URL.LOSS_ESTIMATION_TRAJECTORY) + businessNo));
        fragments.add(new WebViewSumInfoFragment(H5UrlManager.getH5Url(H5UrlManager.URL.LOSS_ESTIMATION_SUMMARY) + businessNo));
        // Titles must stay in the same order as the fragments above, index for index, since both
        // lists go to the adapter together.
        List<String> titles = new ArrayList<>();
        titles.add("定损明细");
        titles.add("定损轨迹");
        titles.add("定损汇总");
        // With three pages, a limit of 2 keeps both other pages alive from any tab, so none of the
        // web pages is torn down and reloaded when switching.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments, titles));
        mTabLayout.setupWithViewPager(mViewPager);
        int position = getIntent().getIntExtra("checkPostion", 0);
        // Index 0 is already the current page, so it needs no call. Out-of-range values such as 3
        // or -1 are ignored and the first tab stays. Passing false jumps without the scroll
        // animation.
        if (position > 0 && position < fragments.size()) {
            mViewPager.setCurrentItem(position, false);
        }
    }
}
