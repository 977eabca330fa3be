/*
 * Report home screen. It holds a pager of report tabs built by ReportFragmentManager, with its own
 * status-bar spacer and title bar. Constructor values go into the argument Bundle. initView reads
 * showBack to show or hide the back button. initData builds the manager, binds the tab strip once
 * titles are reported, and then selects the starting tab. onDestroyView hands the manager back
 * through recyle.
 */
package com.callavex.dimapp.busi_report.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.callavex.dimapp.R;
import com.callavex.dimapp.main.base.mvvm.view.BaseFragment;
import com.callavex.lib_core.util.AppUtil;

import java.util.List;

/**
 * 报表首页：按用户的报表权限分出“续保 / 推修”两个页签（ReportFragmentManager），自带标题栏。
 * 在主界面底部页签里不显示返回键；由 ReportMainActivity 打开时显示返回键并定位到指定页签。
 */
public class ReportMainFragment extends BaseFragment {

    private static final String KEY_POSITION = "position";
    private static final String KEY_SHOW_BACK = "showBack";

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private ReportFragmentManager mReportFragmentManager;

    /**
     * 供系统重建时使用
     */
    public ReportMainFragment() {
        // Lands on the renewal tab with no back button. When the system recreates the fragment it
        // uses this constructor, and the restored arguments then replace these defaults.
        this(ReportFragmentManager.TAB_POLICY, false);
    }

    /**
     * 主界面页签用
     *
     * @param showBack 是否显示返回键
     */
    public ReportMainFragment(boolean showBack) {
        this(ReportFragmentManager.TAB_POLICY, showBack);
    }

    /**
     * 单独打开报表首页用（H5 pageCode）
     *
     * @param position 初始页签：0 续保（TAB_POLICY），1 推修（TAB_CLAIM）
     */
    public ReportMainFragment(int position) {
        this(position, true);
    }

    /**
     * Both values are stored in the Bundle rather than fields, since only the arguments survive
     * the fragment being recreated.
     */
    private ReportMainFragment(int position, boolean showBack) {
        Bundle args = new Bundle();
        args.putInt(KEY_POSITION, position);
        args.putBoolean(KEY_SHOW_BACK, showBack);
        setArguments(args);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.report_main_layout;
    }

    @Override
    protected void initView(View rootView) {
        View statusBar = rootView.findViewById(R.id.report_main_statusbar);
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        // The spacer is sized to the status bar height at runtime so the title bar sits below the
        // status bar.
        layoutParams.height = AppUtil.getStateBarHeight();
        statusBar.setLayoutParams(layoutParams);
        View back = rootView.findViewById(R.id.report_main_back);
        back.setVisibility(getArguments().getBoolean(KEY_SHOW_BACK) ? View.VISIBLE : View.GONE);
        back.setOnClickListener(v -> {
            // The click only finishes the host activity when mActivity is set.
            if (mActivity != null) {
                mActivity.finish();
            }
        });
        mViewPager = rootView.findViewById(R.id.report_main_viewpager);
        mTabLayout = rootView.findViewById(R.id.report_main_tablayout);
    }

    @Override
    protected void initData() {
        mReportFragmentManager = new ReportFragmentManager(mViewPager, this, new ReportFragmentManager.OnGetFrgmentTitlesListener() {
            @Override
            public void onGetTitles(List<String> fragmentTiles) {
                // The tab strip is bound only after the manager reports its titles. The indicator
                // is hidden when there is a single page.
                mTabLayout.setupWithViewPager(mViewPager);
                // 只有一个报表时不需要页签指示
                mTabLayout.setSelectedTabIndicatorHeight(fragmentTiles.size() > 1 ? AppUtil.dp(mActivity, 2) : 0);
            }
        });
        // False jumps straight to the starting tab without a scroll animation.
        mViewPager.setCurrentItem(getTabIndex(getArguments().getInt(KEY_POSITION)), false);
    }

    @Override
    protected void initListener() {

    }

    /**
     * 报表类型对应的页签下标；只有一种报表时只有一页
     */
    private int getTabIndex(int position) {
        // For the renewal tab the index is asked of the manager rather than taken from the
        // constant.
        if (position == ReportFragmentManager.TAB_POLICY) {
            return mReportFragmentManager.getPolcyRepostFragmentIndex();
        }
        int count = mReportFragmentManager.getmFragmentList().size();
        // Any other position is clamped into 0..count-1. With two pages, 1 stays 1. With one page,
        // min(1, 0) gives 0. With no pages, max(0, -1) still gives 0.
        return Math.max(0, Math.min(position, count - 1));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The manager is created only in initData, so it is still null if the view is destroyed
        // before that ran.
        if (mReportFragmentManager != null) {
            mReportFragmentManager.recyle();
        }
    }
}
