/*
 * Shows the repair-push report for one dealer: reads the dealer code, time range, title and
 * preselected filter id from the launching Intent, asks ReportViewModel for data, and fills the
 * screen when its LiveData emits. mInitView binds the views and initData builds the adapters,
 * registers the observers and sends the first request, so initData depends on views already bound.
 * One response fills four areas: the dealer list, the response-time bars and failure-reason
 * counts, a pager of insurer pie charts with guide dots, and the product-ratio list. Tapping the
 * title toggles a time-filter panel; picking a range there retitles the page and requests again,
 * and each request shows a progress indicator that either a result or an error dismisses.
 */
package com.callavex.dimapp.busi_report.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ObjectUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_report.adapter.ProductRatiosAdapter;
import com.callavex.dimapp.busi_report.adapter.ReportDealerAdapter;
import com.callavex.dimapp.busi_report.adapter.ReportInsureVpAdapter;
import com.callavex.dimapp.busi_report.model.RepairReportBean;
import com.callavex.dimapp.busi_report.viewmodel.ReportViewModel;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.popwindow.CustomTimeFilterViewManager;
import com.callavex.lib_core.widget.popwindow.PopwindowCustomFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own chart pager so the guide dots follow the visible page.
 */
public class ClaimReportDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private String delearCode;
    private RecyclerView mDelearRecyclerView,mRvProductRatios;
    private ReportViewModel mainViewModel;
    private View mTimeFilterView,mTimeFilterParentView;
    private CustomTimeFilterViewManager mCustomTiemView;
    private TextView mReportPushContent;
    private CustomActionBar mTitleTxt;
    /**
     * Filter item to preselect, taken from the "checkId" extra and 0 when that extra is absent.
     */
    private int mCurrentCheckId;
    /**
     * Each bar shows one response-time bucket as a whole percentage (0 to 100) of the total repair
     * count.
     */
    ProgressBar reportPushZeroFiveBar,
            reportPushFiveTenBar,
            reportPushAfterTenBar;
    TextView reportPushZeroFiveTv,
            reportPushFiveTenTv,
            reportPushAfterTenTv,
            reportFailedUncertainTime,
            reportFailedCantContact,
            reportFailedFieldCar,
            reportFailedDoubleAccident,
            reportFailedLongTimeRepair,
            reportFailedOwnContact,
            reportFailedHaveExempt,
            reportFailedFarHome,
            reportFailedOther4s,
            reportFailedSmallLoss,
            reportFailedOtherReason;
    ViewPager reportInsureChartVp;
    LinearLayout guideLayout;
    /**
     * One dot view per insurer page, index-aligned with the pager pages; rebuilt on each response
     * that has insurers.
     */
    private List<View> pointList;
    private ReportInsureVpAdapter mViewPageAdapter;
    private ReportDealerAdapter mDealerAdapter;
    private ProductRatiosAdapter mProductRatiosAdapter;
    CardView reportInsureLayout;
    ImageView reportInsureArrowLeft;
    ImageView reportInsureArrowRight;
    /**
     * Created lazily on the first response with insurers and then reused for later ones.
     */
    private ClaimReportPieChartViewManager mCharManager;

    @Override
    protected int getLayoutResId() {
        return R.layout.report_claim_details_layout;
    }

    @Override
    protected void mInitView() {
        setStaticsPageTitle(false, "报表详情-推修");
        mTitleTxt = findViewById(R.id.topNavBar);
        // Scoped to this activity, so the ViewModel and its LiveData outlive a configuration
        // change of the screen.
        mainViewModel = ViewModelProviders.of(this).get(ReportViewModel.class);
        delearCode = getIntent().getStringExtra("delearCode");
        mDelearRecyclerView = findViewById(R.id.report_dealer_list);
        mRvProductRatios = findViewById(R.id.rv_production_ratios);
        mTimeFilterView = findViewById(R.id.time_view);
        mTimeFilterParentView = findViewById(R.id.timefilter_parent_view);
        // A tap on the panel's parent area hides the panel again.
        mTimeFilterParentView.setOnClickListener(this::onClick);
        mDelearRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRvProductRatios.setLayoutManager(new LinearLayoutManager(this));
        mReportPushContent = findViewById(R.id.report_push_content);
        reportPushZeroFiveBar = findViewById(R.id.report_push_zero_five_bar);
        reportPushFiveTenBar = findViewById(R.id.report_push_five_ten_bar);
        reportPushAfterTenBar = findViewById(R.id.report_push_after_ten_bar);
        reportPushZeroFiveTv = findViewById(R.id.report_push_zero_five_tv);
        reportPushFiveTenTv = findViewById(R.id.report_push_five_ten_tv);
        reportPushAfterTenTv = findViewById(R.id.report_push_after_ten_tv);
        reportFailedUncertainTime = findViewById(R.id.report_failed_uncertain_time);
        reportFailedCantContact = findViewById(R.id.report_failed_cant_contact);
        reportFailedFieldCar = findViewById(R.id.report_failed_field_car);
        reportFailedDoubleAccident = findViewById(R.id.report_failed_double_accident);
        reportFailedLongTimeRepair = findViewById(R.id.report_failed_long_time_repair);
        reportFailedOwnContact = findViewById(R.id.report_failed_own_contact);
        reportFailedHaveExempt = findViewById(R.id.report_failed_have_exempt);
        reportFailedFarHome = findViewById(R.id.report_failed_far_home);
        reportFailedOther4s = findViewById(R.id.report_failed_other_4s);
        reportFailedSmallLoss = findViewById(R.id.report_failed_small_loss);
        reportFailedOtherReason = findViewById(R.id.report_failed_other_reason);
        reportInsureChartVp = findViewById(R.id.report_insure_chart_vp);
        guideLayout = findViewById(R.id.guide_layout);
        reportInsureLayout = findViewById(R.id.report_insure_layout);
        reportInsureArrowRight = findViewById(R.id.report_insure_arrow_right);
        reportInsureArrowLeft = findViewById(R.id.report_insure_arrow_left);
        reportInsureChartVp.setOnPageChangeListener(this);
        LinearLayout llProductRadios = findViewById(R.id.ll_product_radios);
        // The product-ratio section is shown only if the user's function list contains
        // "repairGIOQuery"; with no user info the visibility set in the layout is left as is.
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (!ObjectUtils.isEmpty(userInfo)) {
            if (userInfo.getUser().getFunctions().contains("repairGIOQuery")) {
                llProductRadios.setVisibility(View.VISIBLE);
            } else {
                llProductRadios.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void initData() {
        // All three adapters start empty; each response replaces their rows through setNewData.
        mViewPageAdapter = new ReportInsureVpAdapter(new ArrayList<>());
        mDealerAdapter = new ReportDealerAdapter(new ArrayList<>());
        mProductRatiosAdapter = new ProductRatiosAdapter(new ArrayList<>());
        mRvProductRatios.setAdapter(mProductRatiosAdapter);
        mDelearRecyclerView.setAdapter(mDealerAdapter);
        reportInsureChartVp.setAdapter(mViewPageAdapter);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        String startTime, endTime, title;
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        title = getIntent().getStringExtra("title");
        mCurrentCheckId = getIntent().getIntExtra("checkId", 0);
        initTimeFilterView();
        // initTimeFilterView must run first, because it is what creates mCustomTiemView; calling
        // onCheckItem before it would hit a null field.
        mCustomTiemView.onCheckItem(mCurrentCheckId, startTime, endTime);
        mTitleTxt.setTitle(title);
        mTitleTxt.setOnClickListener(this::onClick);
        // The request goes out before the observers exist; LiveData hands its latest value to an
        // observer once it becomes active, so an early result is still delivered.
        requestDetails(startTime, endTime);
        mainViewModel.getClaimReportData().observe(this, new Observer<RepairReportBean>() {
            @Override
            public void onChanged(RepairReportBean bean) {
                // Progress is dismissed on every emission, and a null bean leaves the previous
                // content on screen.
                dismissProgress();
                if (bean != null) {
                    initDelearInfo(bean);
                    initInsureInfo(bean);
                    initProductRatiosInfo(bean);
                }
            }
        });
        mainViewModel.getErrorData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Errors only show a toast; whatever was displayed before stays.
                dismissProgress();
                ToastUtil.show(ClaimReportDetailActivity.this, s);
            }
        });

    }

    /**
     * An empty or null list clears the previous rows.
     */
    private void initProductRatiosInfo(RepairReportBean bean) {
        List<RepairReportBean.ProductionRatiosBean> productionRatios = bean.getProductionRatios();
        if (productionRatios!=null&&productionRatios.size()>0){
            mProductRatiosAdapter.setNewData(productionRatios);
        } else {
            mProductRatiosAdapter.setNewData(new ArrayList<>());
        }
    }

    /**
     * Every request shows progress first, which one of the two observers in initData dismisses
     * later.
     */
    private void requestDetails(String startTime, String endTime) {
        showProgress();
        mainViewModel.requestClaimReportDetailsData(delearCode, startTime, endTime);
    }

    private void initDelearInfo(RepairReportBean data) {
        //经销商信息
        List<RepairReportBean.DealerInfosBean> dealerInfos = data.getDealerInfos();
        // As with product ratios, an empty dealer list clears the earlier rows.
        if (dealerInfos != null && dealerInfos.size() > 0) {
            mDealerAdapter.setNewData(dealerInfos);
        } else {
            mDealerAdapter.setNewData(new ArrayList<>());
        }

        RepairReportBean.DealerSummaryInfoBean dealerSummaryInfo = data.getDealerSummaryInfo();
        if (dealerSummaryInfo != null) {
            // Without a summary object the count, bars and reason texts all keep their earlier
            // values.
            int totalRepairCount = dealerSummaryInfo.getTotalRepairCount();
            mReportPushContent.setText(StringUtil.getTxtString(totalRepairCount));
            // Guards getProgress against a zero total, which would divide by zero; with a total of
            // 0 the bars keep their earlier progress while the texts below are still updated.
            if (totalRepairCount > 0) {
                // Example: total 40 with 10 answered within five minutes gives 10 / 40 * 100 = 25.
                reportPushZeroFiveBar.setProgress(getProgress(totalRepairCount,dealerSummaryInfo.getRespond5min()));
                reportPushFiveTenBar.setProgress(getProgress(totalRepairCount,dealerSummaryInfo.getRespond5To10min()));
                reportPushAfterTenBar.setProgress(getProgress(totalRepairCount,dealerSummaryInfo.getRespond10min()));
            }
            reportPushZeroFiveTv.setText(StringUtil.getTxtString(dealerSummaryInfo.getRespond5min()));
            reportPushFiveTenTv.setText(StringUtil.getTxtString(dealerSummaryInfo.getRespond5To10min()));
            reportPushAfterTenTv.setText(StringUtil.getTxtString(dealerSummaryInfo.getRespond10min()));
            reportFailedUncertainTime.setText(StringUtil.getTxtString(dealerSummaryInfo.getUncertainRepairTime()));
            reportFailedCantContact.setText(StringUtil.getTxtString(dealerSummaryInfo.getUnContactCustomer()));
            reportFailedFieldCar.setText(StringUtil.getTxtString(dealerSummaryInfo.getExternalAreaCar()));
            reportFailedDoubleAccident.setText(StringUtil.getTxtString(dealerSummaryInfo.getBothSideAccident()));
            reportFailedLongTimeRepair.setText(StringUtil.getTxtString(dealerSummaryInfo.getRepairTime()));
            reportFailedOwnContact.setText(StringUtil.getTxtString(dealerSummaryInfo.getContactRepairShopBySelf()));
            reportFailedHaveExempt.setText(StringUtil.getTxtString(dealerSummaryInfo.getDeductibleOrOtherReason()));
            reportFailedFarHome.setText(StringUtil.getTxtString(dealerSummaryInfo.getNearFixedLoss()));
            reportFailedOther4s.setText(StringUtil.getTxtString(dealerSummaryInfo.getOther4sShopCustomer()));
            reportFailedSmallLoss.setText(StringUtil.getTxtString(dealerSummaryInfo.getSmallLoss()));
            reportFailedOtherReason.setText(StringUtil.getTxtString(dealerSummaryInfo.getOtherFailReason()));
        }
    }

    private void initInsureInfo(RepairReportBean data) {
        List<RepairReportBean.InsurerInfosBean> insurerInfos = data.getInsurerInfos();
        if (null != insurerInfos && insurerInfos.size() > 0) {
            // A fresh list is built so dot indices always match the new page set.
            pointList = new ArrayList<>();
            reportInsureLayout.setVisibility(View.VISIBLE);
            if (mCharManager == null) {
                mCharManager = new ClaimReportPieChartViewManager();
            }
            mViewPageAdapter.setViewList(mCharManager.getViewList(this, insurerInfos));
            // Clears the dots of an earlier response before adding new ones, so their count equals
            // the insurer count.
            guideLayout.removeAllViews();
            for (int i = 0; i < insurerInfos.size(); i++) {
                View    view = View.inflate(this, R.layout.guide_point, null);
                pointList.add(view);
                guideLayout.addView(view);
            }
            ((ImageView) pointList.get(0)).setImageResource(R.drawable.point_guide_selector);
            // One insurer means one page, so both arrows are hidden; with more, only the right
            // arrow shows, matching a start on the first page.
            if (insurerInfos.size() == 1) {
                reportInsureArrowLeft.setVisibility(View.GONE);
                reportInsureArrowRight.setVisibility(View.GONE);
            } else {
                reportInsureArrowLeft.setVisibility(View.GONE);
                reportInsureArrowRight.setVisibility(View.VISIBLE);
            }
        } else {
            // With no insurers the whole card is hidden, and the pager views and pointList from
            // the last response are kept.
            reportInsureLayout.setVisibility(View.GONE);
        }
    }

    private void onClick(View view) {
        // A click that counts as too fast is tracked for analytics but otherwise ignored.
        if (ClickUtil.isFastClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int id = view.getId();
        if (id == R.id.topNavBar) {
            onSetTimeFilterParentView();
        } else if (id == R.id.timefilter_parent_view) {
            mTimeFilterParentView.setVisibility(View.GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Flips the filter panel between VISIBLE and GONE; the title tap and a chosen time range both
     * go through it.
     */
    private void onSetTimeFilterParentView() {
        if (mTimeFilterParentView.getVisibility() == View.GONE) {
            mTimeFilterParentView.setVisibility(View.VISIBLE);
        } else {
            mTimeFilterParentView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the chart manager reference when the activity is destroyed.
        if (mCharManager != null) {
            mCharManager = null;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Highlights the dot at the selected index and resets all others, which relies on pointList
     * matching the pager's pages one to one.
     */
    @Override
    public void onPageSelected(int position) {
        if (null != pointList && pointList.size() > 0) {
            for (int i = 0; i < pointList.size(); i++) {
                ImageView imageView = (ImageView) pointList.get(i);
                if (i == position) {
                    imageView.setImageResource(R.drawable.point_guide_selector);

                } else {
                    imageView.setImageResource(R.drawable.point_guide_normal);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Builds the filter manager only once; its callback sets the title to the chosen label tex,
     * requests the new range, and then toggles the panel, which hides it if it was open.
     */
    private void initTimeFilterView() {
        if (mCustomTiemView == null) {
            mCustomTiemView = new CustomTimeFilterViewManager(this, mTimeFilterView,
                    new PopwindowCustomFilter.OnClickPopWindowItemListener() {
                        @Override
                        public void onInflterTime(String startTime, String endTime, String tex, String str, int id) {
                            mTitleTxt.setTitle(tex);
                            requestDetails(startTime, endTime);
                            onSetTimeFilterParentView();
                        }
                    }, true);
        }
    }

    /**
     * Returns value2 as a percentage of value1, cut off toward zero: 7 of 30 gives 23.33, which
     * becomes 23; callers must pass a value1 above zero.
     */
    private int getProgress(double value1,double value2){
        int progress = (int) (value2 / value1 * 100);
        return progress;
    }
}
