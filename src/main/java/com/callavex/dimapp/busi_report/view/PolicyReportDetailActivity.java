/*
 * Shows the renewal report for one dealer as four sections in a single RecyclerView, with a
 * TabLayout that stays in step with the list in both directions. The user filters by this month,
 * last month or a month picked from a two-year range, and each change calls requestData again.
 * requestData sends the filter to ReportRepositoryManager and gives the adapter the month to
 * highlight. getData turns the response into four section items whose order matches the tabs. A
 * tab click scrolls the list through moveToPosition. A user scroll moves the tab indicator, and
 * only once isRecyclerScroll has been set by a touch.
 */
package com.callavex.dimapp.busi_report.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_report.adapter.policy_details.PolicyReportDetailsInfoAdapter;
import com.callavex.dimapp.busi_report.model.PolicyReportDetailsMainBean;
import com.callavex.dimapp.busi_report.model.response.PolicyReportDetailResponse;
import com.callavex.dimapp.busi_report.repository.ReportRepositoryManager;
import com.callavex.dimapp.main.base.h5.H5UrlManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.optionPickView.OptionPickViewManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PolicyReportDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * The tab order must match the item order built in getData, because a tab position is used
     * directly as an adapter position and an adapter position as a tab index.
     */
    private String[] tabTxt = {"续保率", "任务分析", "出单保司", "战败原因"};
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private TabLayout tabLayout;
    private RadioButton mRadioThisMonth, mRadioLastMonth;
    private TextView mFilterCustomTxt;

    /**
     * Holds "THIS_MONTH" or "LAST_MONTH" for the preset filters, and is empty while a custom month
     * is chosen. requestData sends it together with mCurrentFilterMonth.
     */
    private String mCurrentFilterType = "THIS_MONTH";
    /**
     * Holds the custom month as "yyyy-MM" plus "-01", or is empty while a preset filter is active.
     */
    private String mCurrentFilterMonth = "";

    private PolicyReportDetailsInfoAdapter adapter;
    /**
     * Becomes true when the user touches the list and false on a tab click. Scroll events move the
     * tab indicator only while it is true, so a scroll started by a tab does not pull the tabs
     * around.
     */
    private boolean isRecyclerScroll;
    /**
     * Set by moveToPosition when the target lies below the visible range. The next scroll-state
     * change then runs moveToPosition again for scrollToPosition.
     */
    private boolean canScroll;
    /**
     * lastPos holds the adapter position the tab indicator was last moved to from a scroll.
     */
    private int lastPos, scrollToPosition;
    private LinearLayoutManager manager;
    private OptionPickViewManager mOptionManager;
    private String mCurrentDelearCode;

    @Override
    protected int getLayoutResId() {
        return R.layout.policy_report_details_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void mInitView() {
        // Sizes the status-bar placeholder to the system status bar height, and skips this when
        // the layout has no such view.
        View statusbar = findViewById(R.id.statusbar);
        if (statusbar != null){
            ViewGroup.LayoutParams layoutParams = statusbar.getLayoutParams();
            layoutParams.height = AppUtil.getStateBarHeight();
            statusbar.setLayoutParams(layoutParams);
        }
        setStaticsPageTitle(false, "报表详情-续保");
        // The dealer code from the "delearCode" extra is sent with every request.
        mCurrentDelearCode = getIntent().getStringExtra("delearCode");
        findViewById(R.id.back).setOnClickListener(this::onClick);

        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);


        mRecyclerView = findViewById(R.id.recyclerView);

        mRadioThisMonth = findViewById(R.id.check_month);
        mRadioLastMonth = findViewById(R.id.check_last_mouth);
        mRadioThisMonth.setOnClickListener(this::onClick);
        mRadioLastMonth.setOnClickListener(this::onClick);

        mFilterCustomTxt = findViewById(R.id.filter_time_txt);
        mFilterCustomTxt.setOnClickListener(PolicyReportDetailActivity.this::onClick);
        // Starts the filter label on the current month in its default style and clears any custom
        // month.
        onFilterCutomTimeView(false, null);

        tabLayout = findViewById(R.id.tablayout);
        for (int i = 0; i < tabTxt.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTxt[i]));
        }

        manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        // The adapter starts empty, and requestData fills it once the first response arrives.
        adapter = new PolicyReportDetailsInfoAdapter(new ArrayList<>());
        adapter.setOnItemChildClickListener(this);
        mRecyclerView.setAdapter(adapter);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                //记录是否由用户手动滑动recyclerview，点击tab时置为false
                isRecyclerScroll = false;
                moveToPosition(manager, mRecyclerView, pos);
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the RecyclerView's own handling, so this
                // listener only records that a user-driven scroll has begun.
                isRecyclerScroll = true;
                return false;
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //在recyclerview滑动到指定位置之后调用smoothScrollBy计算需要滑动的距离
                if (canScroll) {
                    // The flag is cleared before the second call, so that pass only aligns the
                    // item. moveToPosition sets the flag again only if the target is still below
                    // the visible range.
                    canScroll = false;
                    moveToPosition(manager, recyclerView, scrollToPosition);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isRecyclerScroll) {
                    //dy>0 向下滑动，dy<0向上滑动
                    int firstVisibleItem = manager.findFirstVisibleItemPosition();
                    int lastVisibleItem = manager.findLastVisibleItemPosition();
                    int lastCompletelyVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition();

                    // The tab follows the first visible item. When the last visible item is fully
                    // on screen, the tab moves to that item instead, so the final short sections
                    // can still be selected. For example, with items 2 and 3 visible and 3 fully
                    // shown, tab 3 is selected.
                    if (lastPos != firstVisibleItem) {
                        tabLayout.setScrollPosition(firstVisibleItem, 0f, true);
                    }
                    lastPos = firstVisibleItem;
                    if (lastVisibleItem == lastCompletelyVisibleItemPosition) {
                        tabLayout.setScrollPosition(lastVisibleItem, 0f, true);
                        lastPos = lastVisibleItem;
                    }
                }
            }
        });
        // The first load shows a progress dialog, while later refreshes rely on the swipe
        // indicator.
        requestData(false);
    }

    @Override
    public void onRefresh() {
        requestData(true);
    }

    /**
     * @param isCustomTime 是否自定义时间
     * @param time 自定义选择的月份
     */
    private void onFilterCutomTimeView(boolean isCustomTime, Date time) {
        // The custom branch clears both radio buttons and the filter type, so the request is made
        // by month alone. The preset branch clears the custom month and shows the current month in
        // the default style.
        if (isCustomTime) {
            mRadioLastMonth.setChecked(false);
            mRadioThisMonth.setChecked(false);
            mCurrentFilterType = "";
            mFilterCustomTxt.setText(TimeUtils.date2String(time, new SimpleDateFormat("yyyy-MM")));
            mFilterCustomTxt.setTextColor(getResources().getColor(R.color.colorAccent));
            mFilterCustomTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.calendar_seleted, 0);
        } else {
            mCurrentFilterMonth = "";
            String format = TimeUtil.long2String(System.currentTimeMillis(), "yyyy-MM");
            mFilterCustomTxt.setText(format);
            mFilterCustomTxt.setTextColor(getResources().getColor(R.color.textColorPrimary));
            mFilterCustomTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.calendar, 0);
        }
    }

    /**
     * Pass false to show a progress dialog. Swipe-to-refresh and filter changes pass true. Both
     * callbacks dismiss the dialog and stop the swipe indicator.
     */
    private void requestData(boolean isrefresh) {
        if (!isrefresh) {
            showProgress();
        }

        ReportRepositoryManager.getInstance().policyReportInfo(mCurrentDelearCode, mCurrentFilterType, mCurrentFilterMonth, new ICallBack<PolicyReportDetailResponse>() {
            @Override
            public void onSuccess(BaseResponse result, PolicyReportDetailResponse data) {
                dismissProgress();
                // Works out the month for the adapter. It starts from the current month, uses the
                // month before it for LAST_MONTH, and uses the custom "yyyy-MM-01" month when one
                // is set. The custom month wins because it is checked last.
                int month = TimeUtil.getMonth(System.currentTimeMillis());
                long currentTimeMillis = System.currentTimeMillis();
                int cuMonth = month;
                if (!StringUtil.isEmpty(mCurrentFilterType) && "LAST_MONTH".equalsIgnoreCase(mCurrentFilterType)) {
                    cuMonth = TimeUtil.getMonth(TimeUtil.addMonth(currentTimeMillis, -1));
                }
                if (!StringUtil.isEmpty(mCurrentFilterMonth)) {
                    cuMonth = TimeUtil.getMonth(TimeUtil.string2Long(mCurrentFilterMonth, "yyyy-MM-dd"));
                }
                adapter.setCurrentMonth(cuMonth);
                if (mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(false);
                // When data is null the old list stays on screen, but the adapter's month has
                // already been updated.
                if (data != null) {
                    adapter.setNewData(getData(data));
                }
            }

            @Override
            public void onFailure(String code, String error) {
                dismissProgress();
                if (mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(false);
                ToastUtil.show(PolicyReportDetailActivity.this, error);
            }
        });
    }

    /**
     * Builds one item per section with view types 0 to 3, in tab order, each holding one part of
     * the response. All four items are added whatever their contents, so tab positions 0 to 3
     * always match adapter positions. The caller passes a non-null response.
     */
    public List<PolicyReportDetailsMainBean> getData(PolicyReportDetailResponse response) {
            /*
    1.续保率data
    2.任务信息data
    3.出单保司data
    4.战败原因data*/
        List<PolicyReportDetailsMainBean> list = new ArrayList<>();

        //1.续保率
        PolicyReportDetailsMainBean data1 = new PolicyReportDetailsMainBean(0);
        data1.setStatisticsRenewInfo(response.getStatisticsRenewInfo());
        list.add(data1);

        //2.任务信息
        PolicyReportDetailsMainBean data2 = new PolicyReportDetailsMainBean(1);
        data2.setTaskInfos(response.getRenewTaskList());
        list.add(data2);

        //3.出单保司
        PolicyReportDetailsMainBean data3 = new PolicyReportDetailsMainBean(2);
        data3.setInsureInfoList(response.getInsuranceList());
        list.add(data3);

        //4.战败原因
        PolicyReportDetailsMainBean data4 = new PolicyReportDetailsMainBean(3);
        data4.setFailInfoList(response.getFailedList());
        list.add(data4);

        return list;

    }

    @Override
    public void onClick(View v) {
        // For a fast repeated click the click is only tracked, and no action is taken.
        if (ClickUtil.isFastClick(v)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.filter_time_txt) {
            if (mOptionManager == null)
                mOptionManager = new OptionPickViewManager(PolicyReportDetailActivity.this);
            // The picker covers two years back up to the current time. A pick is stored as the
            // first day of its month, shown on the label, and reloaded as a refresh.
            long curTime = System.currentTimeMillis();

            String sTime = TimeUtil.getFormatTime(TimeUtil.addYear(curTime, -2));
            String eTime = TimeUtil.getFormatTime(curTime);
            mOptionManager.showTimeOptionsOnFlutter(this, "yyyy-MM", sTime, eTime, new OptionPickViewManager.OnClickTimeItemListener() {
                @Override
                public void onSelectTime(Date time, View view) {
                    mCurrentFilterMonth = TimeUtils.date2String(time, new SimpleDateFormat("yyyy-MM")) + "-01";
                    onFilterCutomTimeView(true, time);
                    requestData(true);
                }
            });


        } else if (v.getId() == R.id.check_month) {
            // onFilterCutomTimeView clears the custom month before the request, so only the preset
            // type is sent. The radio states are then set explicitly.
            mCurrentFilterType = "THIS_MONTH";
            onFilterCutomTimeView(false, null);
            requestData(true);
            mRadioThisMonth.setChecked(true);
            mRadioLastMonth.setChecked(false);

        } else if (v.getId() == R.id.check_last_mouth) {
            mCurrentFilterType = "LAST_MONTH";
            onFilterCutomTimeView(false, null);
            requestData(true);
            mRadioLastMonth.setChecked(true);
            mRadioThisMonth.setChecked(false);
        } else if (v.getId() == R.id.back) {
            finish();
        }
        // Every click that gets past the fast-click check is tracked here, whatever the view.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * If the target is at or above the first visible item, smoothScrollToPosition brings it to the
     * top. If it is visible, the list scrolls by its child's top offset, where the child index is
     * relative to the first visible item; with item 1 first and target 3, child 2's top is used.
     * If it is below, the scroll brings it only into view, so the target is saved and canScroll
     * set for a second aligning pass.
     */
    private void moveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.smoothScrollBy(0, top);
        } else {
            mRecyclerView.smoothScrollToPosition(n);
            scrollToPosition = n;
            canScroll = true;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Each section's info icon opens the same web page with its own argument. The argument
        // does not follow the tab order: the renewal-rate icon, for the first tab, passes "4".
        int id = view.getId();
        if (id == R.id.task_title_info) {
            H5UrlManager.JumpWebViewActiviy1(H5UrlManager.URL.REORTY_INFO_DESC,"1");
        }else if (id == R.id.insure_title_info){
            H5UrlManager.JumpWebViewActiviy1(H5UrlManager.URL.REORTY_INFO_DESC, "2");
        }else if (id == R.id.fail_title_info){
            H5UrlManager.JumpWebViewActiviy1(H5UrlManager.URL.REORTY_INFO_DESC, "3");
        }else if (id == R.id.rate_title_info){
            H5UrlManager.JumpWebViewActiviy1(H5UrlManager.URL.REORTY_INFO_DESC, "4");
        }
    }
}
