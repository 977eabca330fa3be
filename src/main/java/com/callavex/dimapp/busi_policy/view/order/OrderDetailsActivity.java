/*
 * Shows one car-insurance order, loaded by its order number, and runs the actions on it:
 * refreshing the status, uploading images, cancelling, paying, and sharing or saving a screenshot.
 * mInitView binds the views and reads the orderNo and hide extras. initData then requests the
 * detail, and onResponse fills every section and stores the result in mCurrentOrderInfo, which the
 * upload, pay and requestPay paths read later. Payment goes requesePaymethods, then
 * PayOrderManager, then onPayWaysResponse, then requestPay, then applyPayment, and the final
 * response is handed back to PayOrderManager. A non-empty hide extra keeps the bottom bar, share
 * and download buttons hidden for the whole screen.
 */
package com.callavex.dimapp.busi_policy.view.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.OrderDetailBean;
import com.callavex.dimapp.busi_policy.model.OrderListBean;
import com.callavex.dimapp.busi_policy.model.params.PayParams;
import com.callavex.dimapp.busi_policy.model.params.PayResponse;
import com.callavex.dimapp.busi_policy.repository.PolicyRepositoryManager;
import com.callavex.dimapp.busi_policy.view.adapter.OrderDetailCoverageAdapter;
import com.callavex.dimapp.busi_policy.view.adapter.OrderSpicealCauseAdatper;
import com.callavex.dimapp.busi_policy.view.filter.FilterDataManager;
import com.callavex.dimapp.busi_policy.wxapi.WeChartSharedUtil;
import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.CodeUtil;
import com.callavex.lib_core.util.DialogUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.CommonAlertDialog;
import com.callavex.lib_core.widget.optionPickView.CodeValueBean;
import com.callavex.lib_core.widget.optionPickView.OptionPickViewManager;
import com.callavex.lib_resource.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单详情
 */
public class OrderDetailsActivity extends BaseActivity implements PayOrderManager.onRequestPayWaysResponse {
    /**
     * Detail result from the last successful load. It stays null until a load succeeds, and the
     * upload, pay and requestPay paths check for null before using it.
     */
    private OrderDetailBean.ResultBean mCurrentOrderInfo;
    /**
     * Order number read from the orderNo intent extra. Refresh, upload, cancel and pay all send
     * this value.
     */
    private String mCurrentOrderNo;
    /**
     * Raw value of the hide intent extra. Any non-empty value hides the action controls, whatever
     * its content.
     */
    private String mShouldHideButton;
    private TextView mOrderNoTxt, mOrderStatus;
    private View mUwReasonView;
    private TextView mBizUwReasonTxt, mCtpUwReasonTxt;
    private TextView mLisceNo, mVinNo, mUsageTxt;
    private TextView mChageFagTxt, mChageDate, mOwnerName, mOwnerPhone, mRegiDate;
    private TextView mOwnerNameTitle;
    private View mChageDateView;
    private View mBizView;
    private View mCtpView;
    private TextView mBizNo, mCtpNo;
    private TextView mBizStatus, mCtpStatus;
    private TextView mBizStartDate, mBizEndDate;
    private TextView mBizTotalAmount, mCtpTotalAmount, mCtpTaxTotalAmount;
    private TextView mTaxAmount;
    private RecyclerView mSpicealRecyView, mBizConverRecyclerView;
    private TextView mTaxType;
    private TextView mCtpStartDate, mCtpEndDate;
    private ImageView mInserIcon;
    private TextView mInserName;
    private View mPostView;
    private TextView mPostAddressTxt;
    private View mRecommandCodeView;
    private TextView mRecommandCodeTxt;
    private TextView mRefreshButton;
    private View mActionView;
    private TextView mUploadImageTxt, mDeleteOrderTxt, mPayTxt;
    private TextView mTotalAmount, mCouponDuceAmount, mActaulAmount;
    private View mCouponDecuView;
    private NestedScrollView mScrollView;
    private View mTitleView;
    /**
     * Created on the first pay tap, with a callback that routes pay ways to onPayWaysResponse, and
     * reused after that. applyPayment forwards its success response only while this is set.
     */
    PayOrderManager mPayOrderManager;
    /**
     * Keeps the cancel confirmation dialog so the confirm click can close it after starting the
     * request.
     */
    private CommonAlertDialog mDialog;


    /**
     * Pay-way picker, created the first time the methods are shown in pay mode and reused
     * afterwards.
     */
    private OptionPickViewManager optionPickViewManager;


    @Override
    protected int getLayoutResId() {
        return R.layout.order_details_layout;
    }

    @Override
    protected void mInitView() {
        // The status bar placeholder is sized to the system status bar height so the content
        // starts below it. A layout without this view skips the step.
        View statusBar = findViewById(R.id.mViewStatusBar);
        if (statusBar != null) {
            ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
            layoutParams.height = AppUtil.getStateBarHeight();
            statusBar.setLayoutParams(layoutParams);
        }
        setStaticsPageTitle(false, "车险-订单详情");
        Intent intent = getIntent();
        mCurrentOrderNo = intent.getStringExtra("orderNo");
        mShouldHideButton = intent.getStringExtra("hide");
        // With no order number, no view below is bound and no click listener is set, so all those
        // view fields stay null.
        if (StringUtil.isEmpty(mCurrentOrderNo)) {
            return;
        }

        mInserIcon = findViewById(R.id.order_detail_insure_pic);
        mInserName = findViewById(R.id.order_detail_insure_name);
        mOrderNoTxt = findViewById(R.id.order_detail_order_no);
        mOrderStatus = findViewById(R.id.order_detail_status);
        mUwReasonView = findViewById(R.id.uwreason_view);
        mBizUwReasonTxt = findViewById(R.id.biz_uwreason_txt);
        mCtpUwReasonTxt = findViewById(R.id.ctp_uwreason_txt);
        //车辆
        mLisceNo = findViewById(R.id.order_detail_applicant_license);
        mVinNo = findViewById(R.id.order_detail_applicant_vin);
        mUsageTxt = findViewById(R.id.order_detail_usage);
        mChageFagTxt = findViewById(R.id.order_detail_chg_owner_flag);
        mChageDate = findViewById(R.id.order_detail_chg_owner_flag_date);
        mOwnerName = findViewById(R.id.order_detail_insured_name);
        mOwnerPhone = findViewById(R.id.order_detail_insured_mobile);
        mRegiDate = findViewById(R.id.order_detail_create_date);
        mOwnerNameTitle = findViewById(R.id.order_detail_insured_name_title);
        mChageDateView = findViewById(R.id.order_detail_chg_owner_flag_date_layout);
        mBizView = findViewById(R.id.order_detail_biz_layout);
        mBizNo = findViewById(R.id.order_detail_biz_no);
        mBizStatus = findViewById(R.id.order_detail_biz_status);
        mBizStartDate = findViewById(R.id.order_detail_biz_start_date);
        mBizEndDate = findViewById(R.id.order_detail_biz_end_date);
        mBizTotalAmount = findViewById(R.id.order_detail_biz_premium);
        mSpicealRecyView = findViewById(R.id.special_recyView);
        mBizConverRecyclerView = findViewById(R.id.order_detail_biz_coverage_list);
        // The coverage list gets its layout manager once here. onResponse only attaches a new
        // adapter.
        mBizConverRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCtpView = findViewById(R.id.order_detail_ctp_layout);
        mCtpNo = findViewById(R.id.order_detail_ctp_no);
        mCtpStatus = findViewById(R.id.order_detail_ctp_status);
        mCtpStartDate = findViewById(R.id.order_detail_ctp_start_date);
        mCtpEndDate = findViewById(R.id.order_detail_ctp_end_date);
        mCtpTotalAmount = findViewById(R.id.order_detail_ctp_premium);
        mTaxAmount = findViewById(R.id.order_detail_tax_premium);
        mCtpTaxTotalAmount = findViewById(R.id.order_detail_ctp_total_premium);
        mTaxType = findViewById(R.id.order_detail_tax);
        mTotalAmount = findViewById(R.id.order_detail_total_premium);
        mCouponDecuView = findViewById(R.id.coupon_decu_view);
        mCouponDuceAmount = findViewById(R.id.coupon_decu_premium);
        mActaulAmount = findViewById(R.id.total_premium);
        //配送地址
        mPostView = findViewById(R.id.order_detail_post_address_layout);
        mPostAddressTxt = findViewById(R.id.order_detail_post_address);
        //推荐码
        mRecommandCodeView = findViewById(R.id.order_detail_recommend_code_layout);
        mRecommandCodeTxt = findViewById(R.id.order_detail_recommend_code);
        mRefreshButton = findViewById(R.id.order_detail_refresh);
        // Every clickable view shares onClick, which dispatches on the view id.
        mRefreshButton.setOnClickListener(OrderDetailsActivity.this::onClick);
        //底部操作栏
        mActionView = findViewById(R.id.action_view);
        mUploadImageTxt = findViewById(R.id.upload_image);
        mDeleteOrderTxt = findViewById(R.id.delete_order_txt);
        mPayTxt = findViewById(R.id.pay_txt);
        mScrollView = findViewById(R.id.scroll_view);
        mTitleView = findViewById(R.id.title_view);
        findViewById(R.id.share_order).setOnClickListener(OrderDetailsActivity.this::onClick);
        findViewById(R.id.download_img).setOnClickListener(OrderDetailsActivity.this::onClick);
        // Hiding here covers the screen before the data arrives. onResponseAction also returns
        // early for the same extra, so a later load does not show the bar again.
        if (!StringUtil.isEmpty(mShouldHideButton)) {
            mActionView.setVisibility(View.GONE);
            findViewById(R.id.download_img).setVisibility(View.GONE);
            findViewById(R.id.share_order).setVisibility(View.GONE);
        }


        mUploadImageTxt.setOnClickListener(OrderDetailsActivity.this::onClick);
        mDeleteOrderTxt.setOnClickListener(OrderDetailsActivity.this::onClick);
        mPayTxt.setOnClickListener(OrderDetailsActivity.this::onClick);
        findViewById(R.id.mIvActionBarBack).setOnClickListener(OrderDetailsActivity.this::onClick);
    }

    @Override
    protected void initData() {
        // The progress indicator stays up until either callback dismisses it.
        showProgress();
        PolicyRepositoryManager.getInstance().orderDetail(mCurrentOrderNo, new ICallBack<OrderDetailBean>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, OrderDetailBean orderDetailBean) {
                dismissProgress();
                // Only a successful response reaches onResponse. On failure every field keeps its
                // layout value and only the code argument is toasted.
                onResponse(orderDetailBean);
            }

            @Override
            public void onFailure(String errorMsg, String code) {
                dismissProgress();
                ToastUtil.show(OrderDetailsActivity.this, code);
            }
        });
    }

    /**
     * A null body or null result leaves the screen untouched and keeps any earlier
     * mCurrentOrderInfo.
     */
    private void onResponse(OrderDetailBean orderDetailBean) {
        if (orderDetailBean == null) {
            return;
        }
        OrderDetailBean.ResultBean resultBean = orderDetailBean.getResult();
        if (resultBean == null) {
            return;
        }
        // Stored before any view is filled, so later clicks see this result.
        mCurrentOrderInfo = resultBean;

        // The bottom bar is decided first, from the order status and the image upload flag.
        onResponseAction(resultBean);
        mRegiDate.setText(TimeUtil.long2String(resultBean.getIssueTime(), "yyyy-MM-dd HH:mm"));
        mOrderNoTxt.setText("订单编号：" + StringUtil.getTxtString(resultBean.getOrderNo()));
        String orderNoStatus = StringUtil.getTextStr(resultBean.getOrderStatus());
        // Exact, case-sensitive match. Only EFFECT hides the refresh button, and every other
        // status, including an unknown one, shows it.
        if ("EFFECT".equals(orderNoStatus)) {
            mRefreshButton.setVisibility(View.GONE);
        } else {
            mRefreshButton.setVisibility(View.VISIBLE);
        }
        // An unknown status code leaves the status label as laid out, and the refresh handler can
        // set it later.
        if (ResourceUtil.getPolicyOrderStatusEnum().containsKey(orderNoStatus)) {
            mOrderStatus.setText(ResourceUtil.getPolicyOrderStatusEnum().get(orderNoStatus));
        }
        //车辆
        OrderDetailBean.ResultBean.InsuredVehicleBean InsuredVehicleBean = resultBean.getInsuredVehicle();
        mLisceNo.setText(StringUtil.getTxtString(InsuredVehicleBean.getLicenseNo()));
        mVinNo.setText(StringUtil.getTxtString(InsuredVehicleBean.getVin()));
        String usageType = InsuredVehicleBean.getUsage();

        // Any usage other than PERSON, including a missing one, is shown as 非营运企业 and relabels the
        // owner name as 公司名称.
        if ("PERSON".equals(usageType)) {
            mUsageTxt.setText("个人");
        } else {
            //非营运企业
            mUsageTxt.setText("非营运企业");
            mOwnerNameTitle.setText("公司名称");
        }
        String changOwnerFlag = InsuredVehicleBean.getChgOwnerFlag();
        // Flag "1" shows 是 and the date row. A date of 0 leaves the date text as laid out while
        // the row stays visible. Any other flag hides the date row.
        if ("1".equals(changOwnerFlag)) {
            mChageFagTxt.setText("是");
            long chgOwnerTime = InsuredVehicleBean.getChgOwnerDate();
            if (chgOwnerTime != 0) {
                mChageDate.setText(TimeUtil.long2String(chgOwnerTime, "yyyy-MM-dd"));
            }
        } else {
            mChageDateView.setVisibility(View.GONE);
            mChageFagTxt.setText("否");
        }
        //被保险人
        OrderDetailBean.ResultBean.PartyBean parrtyBean = resultBean.getParty();
        // Party and insured are each null-checked. If either is missing, name and phone keep their
        // layout text.
        if (parrtyBean != null) {
            OrderDetailBean.ResultBean.PartyBean.InsuredBean insuredBean = parrtyBean.getInsured();
            if (insuredBean != null) {
                mOwnerName.setText(StringUtil.getTxtString(insuredBean.getName()));
                mOwnerPhone.setText(StringUtil.getTxtString(insuredBean.getMobile()));
            }
        }
        OrderDetailBean.ResultBean.BizAutoPolicyBean bizPolicy = resultBean.getBizAutoPolicy();

        // The commercial section appears only when a commercial policy exists. Its insurer name
        // and icon come from the ResourceUtil maps and are set only for a non-empty insurer code.
        if (bizPolicy != null) {
            mBizView.setVisibility(View.VISIBLE);

            String insurer = bizPolicy.getInsurer();
            if (!StringUtil.isEmpty(insurer)) {
                mInserName.setText(this.getResources().getText(ResourceUtil.getInsurerNameByCode().get(StringUtil.getTextStr(insurer))));
                mInserIcon.setImageResource(ResourceUtil.getResInsurerRoundPic().get(insurer));
            }
            mBizNo.setText(StringUtil.getTxtString(bizPolicy.getPolicyNo()));
            mBizStatus.setText(ResourceUtil.getPolicyOrderStatusEnum().get(StringUtil.getTextStr(bizPolicy.getPolicyStatus())));
            mBizStartDate.setText(TimeUtil.long2String(bizPolicy.getStartDate(), "yyyy-MM-dd "));
            mBizEndDate.setText(TimeUtil.long2String(bizPolicy.getEndDate(), "yyyy-MM-dd "));
            mBizTotalAmount.setText("合计  ¥" + CodeUtil.getDouble(bizPolicy.getActualPremium()));
            //商业险险种展示
            List<OrderDetailBean.ResultBean.CoverageBean> coverageBeanList = resultBean.getCoverage();
            // Coverage rows appear only for a non-empty list. The list is passed through
            // FilterDataManager before display, and each load attaches a new adapter.
            if (coverageBeanList != null && coverageBeanList.size() > 0) {
                OrderDetailCoverageAdapter orderDeailCoverageAdatper = new OrderDetailCoverageAdapter(new ArrayList<>());
                List<OrderDetailBean.ResultBean.CoverageBean> orderdeailCoveageList = FilterDataManager.getInstance().getOrderDetailCoverageList(coverageBeanList);
                orderDeailCoverageAdatper.setNewData(orderdeailCoveageList);
                mBizConverRecyclerView.setAdapter(orderDeailCoverageAdatper);

            }
        } else {
            mBizView.setVisibility(View.GONE);
        }
        OrderDetailBean.ResultBean.CtpAutoPolicyBean ctpPolicy = resultBean.getCtpAutoPolicy();
        if (ctpPolicy != null) {
            mCtpView.setVisibility(View.VISIBLE);

            String insurer = ctpPolicy.getInsurer();
            // The name and icon are set only for a code present in the maps. When both
            // policies exist, the compulsory-policy insurer overwrites the name and icon set
            // above.
            if (ResourceUtil.getInsurerNameByCode().containsKey(StringUtil.getTextStr(insurer))) {
                mInserName.setText(this.getResources().getText(ResourceUtil.getInsurerNameByCode().get(StringUtil.getTextStr(insurer))));
            }
            if (ResourceUtil.getResInsurerRoundPic().containsKey(insurer)) {
                mInserIcon.setImageResource(ResourceUtil.getResInsurerRoundPic().get(insurer));
            }
            mCtpNo.setText(StringUtil.getTxtString(ctpPolicy.getPolicyNo()));
            mCtpStatus.setText(ResourceUtil.getPolicyOrderStatusEnum().get(StringUtil.getTextStr(ctpPolicy.getPolicyStatus())));
            mCtpStartDate.setText(TimeUtil.long2String(ctpPolicy.getStartDate(), "yyyy-MM-dd "));
            mCtpEndDate.setText(TimeUtil.long2String(ctpPolicy.getEndDate(), "yyyy-MM-dd "));
            // The compulsory total adds premium and tax before formatting. For example, premium
            // 950 and tax 300 show getDouble(1250) after 合计¥, while the two parts are shown
            // separately above it.
            double actualPremium = ctpPolicy.getActualPremium();
            mCtpTotalAmount.setText(CodeUtil.getDouble(actualPremium));
            double tex = ctpPolicy.getTax();
            mTaxAmount.setText(CodeUtil.getPrice(CodeUtil.getDouble(tex)));
            mCtpTaxTotalAmount.setText("合计¥  " + CodeUtil.getDouble(actualPremium + tex));
            //车船税类型展示
            if (resultBean.getVehicleTax() != null) {
                String taxType = orderDetailBean.getResult().getVehicleTax().getTaxType();
                if (ObjectUtils.isNotEmpty(taxType)) {
                    mTaxType.setText("车船税(" + ResourceUtil.getTaxStatusListStr().get(taxType) + ")");
                }
            }
        } else {
            mCtpView.setVisibility(View.GONE);
        }

        // Underwriting reasons and special clauses are built from the same status and policy
        // objects already read above.
        onResponUnReason(orderNoStatus, ctpPolicy, bizPolicy);
        onResponSecicalCause(resultBean.getBizSpecialClause(), resultBean.getCtpSpecialClause());
        OrderDetailBean.ResultBean.DeliveryBean deliveryBean = resultBean.getDelivery();
        if (deliveryBean != null) {
            // The address parts are joined in the order province, city, town, details, with no
            // separator. For example, the parts A, B, C and D give ABCD.
            String postAddress = StringUtil.getTxtString(deliveryBean.getProvinceName()) + StringUtil.getTxtString(deliveryBean.getCityName())
                    + StringUtil.getTxtString(deliveryBean.getTownName()) + StringUtil.getTxtString(deliveryBean.getDetails());
            // An empty joined address leaves the delivery section at its layout visibility.
            if (!StringUtil.isEmpty(postAddress)) {
                mPostView.setVisibility(View.VISIBLE);
                mPostAddressTxt.setText(postAddress);
            }

        }
        // The total goes through getDouble and then getPrice, whereas the amount paid on the last
        // line is passed to getPrice directly.
        mTotalAmount.setText(CodeUtil.getPrice(CodeUtil.getDouble(resultBean.getTotalPremium())));
        // PREMIUM_DEDUCTED shows the coupon row with givingPremium after a minus sign. requestPay
        // checks the same mode to pick the amount to charge.
        if ("PREMIUM_DEDUCTED".equals(resultBean.getMarketingMode())) {
            mCouponDecuView.setVisibility(View.VISIBLE);
            mCouponDuceAmount.setText("¥  -" + CodeUtil.getDouble(resultBean.getGivingPremium()));
        } else {
            mCouponDecuView.setVisibility(View.GONE);
        }
        mActaulAmount.setText("实付款:" + CodeUtil.getPrice(resultBean.getActualPayPremium()));

    }

    /**
     * Bottom bar rules. TOBEPAID shows pay and cancel, with upload only when imgUploadFlag is Y.
     * Any other status shows the bar only for upload when the flag is Y, and hides it otherwise.
     * A non-empty hide extra set in mInitView keeps the bar hidden.
     */
    private void onResponseAction(OrderDetailBean.ResultBean resultBean) {
        if (!StringUtil.isEmpty(mShouldHideButton)) {
            return;
        }
        // Unlike the EFFECT check in onResponse, the TOBEPAID comparison below ignores case, and
        // so does the Y flag check.
        String orderStatus = StringUtil.getTextStr(resultBean.getOrderStatus());
        String imgUploadFlg = StringUtil.getTextStr(resultBean.getImgUploadFlag());
        if (orderStatus.equalsIgnoreCase("TOBEPAID")) {
            mActionView.setVisibility(View.VISIBLE);
            mPayTxt.setVisibility(View.VISIBLE);
            mDeleteOrderTxt.setVisibility(View.VISIBLE);
            if ("Y".equalsIgnoreCase(imgUploadFlg)) {
                mUploadImageTxt.setVisibility(View.VISIBLE);
            } else {
                mUploadImageTxt.setVisibility(View.GONE);
            }
        } else {
            // This branch never touches the pay and cancel buttons, so they keep whatever
            // visibility they already have.
            if ("Y".equalsIgnoreCase(imgUploadFlg)) {
                mActionView.setVisibility(View.VISIBLE);
                mUploadImageTxt.setVisibility(View.VISIBLE);
            } else {
                mActionView.setVisibility(View.GONE);
                mUploadImageTxt.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 特别约定
     */
    private void onResponSecicalCause(List<OrderDetailBean.ResultBean.SpecialClause> bizSpecialClauseList,
                                      List<OrderDetailBean.ResultBean.SpecialClause> ctpSpeciClauseList) {
        View specialView = findViewById(R.id.special_view);
        // Builds one flat list. Each non-empty clause list adds a header entry, with type 1 and
        // the section name as its clause code, followed by its clauses, commercial first and
        // compulsory second. For example, 2 commercial and 1 compulsory clause give 5 rows:
        // header, 2 clauses, header, 1 clause.
        List<OrderDetailBean.ResultBean.SpecialClause> sepacialList = new ArrayList<>();

        if (bizSpecialClauseList != null && bizSpecialClauseList.size() > 0) {

            OrderDetailBean.ResultBean.SpecialClause title = new OrderDetailBean.ResultBean.SpecialClause();
            title.setType(1);
            title.setClauseCode("商业险");
            sepacialList.add(title);
            sepacialList.addAll(bizSpecialClauseList);
        }

        if (ctpSpeciClauseList != null && ctpSpeciClauseList.size() > 0) {
            OrderDetailBean.ResultBean.SpecialClause title = new OrderDetailBean.ResultBean.SpecialClause();
            title.setType(1);
            title.setClauseCode("交强险");
            sepacialList.add(title);
            sepacialList.addAll(ctpSpeciClauseList);
        }
        // An empty list hides both the section and the list. Otherwise both are shown, and each
        // call sets a fresh layout manager and adapter.
        if (sepacialList.size() > 0) {
            specialView.setVisibility(View.VISIBLE);
            mSpicealRecyView.setVisibility(View.VISIBLE);
            mSpicealRecyView.setLayoutManager(new LinearLayoutManager(this));
            OrderSpicealCauseAdatper orderSpicealCauseAdatper = new OrderSpicealCauseAdatper(sepacialList);
            mSpicealRecyView.setAdapter(orderSpicealCauseAdatper);
        } else {
            specialView.setVisibility(View.GONE);
            mSpicealRecyView.setVisibility(View.GONE);
        }


    }


    /**
     * Each policy's underwriting reason shows in its own row only when non-empty. The outer
     * container is shown when either reason is non-empty. For example, an empty commercial reason
     * with a compulsory reason X shows only the compulsory row inside a visible container. The
     * rows themselves are never hidden here.
     */
    private void onResponUnReason(String orderStatus, OrderDetailBean.ResultBean.CtpAutoPolicyBean ctpPolicy, OrderDetailBean.ResultBean.BizAutoPolicyBean bizPolicy) {
        String bizUnReason = "";
        String ctpUnReason = "";
        if (bizPolicy != null) {
            bizUnReason = StringUtil.getTextStr(bizPolicy.getUwReason());
            if (!StringUtil.isEmpty(bizUnReason)) {
                View bizuwReaseonView = findViewById(R.id.biz_uwreason_view);
                bizuwReaseonView.setVisibility(View.VISIBLE);
                mBizUwReasonTxt.setText(bizUnReason);
                AppUtil.setTextGravity(mBizUwReasonTxt);
            }
        }

        if (ctpPolicy != null) {
            ctpUnReason = StringUtil.getTextStr(ctpPolicy.getUwReason());
            if (!StringUtil.isEmpty(ctpUnReason)) {
                View ctpuwReaseonView = findViewById(R.id.ctp_uwreason_view);
                ctpuwReaseonView.setVisibility(View.VISIBLE);
                mCtpUwReasonTxt.setText(ctpUnReason);
                AppUtil.setTextGravity(mCtpUwReasonTxt);
            }
        }
        if (StringUtil.isEmpty(bizUnReason) && StringUtil.isEmpty(ctpUnReason)) {
            mUwReasonView.setVisibility(View.GONE);
        } else {
            mUwReasonView.setVisibility(View.VISIBLE);
        }
    }

    private void onClick(View v) {
        // A fast repeated click is dropped, but it is still reported to SensorsData tracking.
        if (ClickUtil.isFastClick(v)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.order_detail_refresh) {
            showProgress();
            // A refresh updates only the status label. No other section is reloaded.
            PolicyRepositoryManager.getInstance().orderStatusRefresh(mCurrentOrderNo, new ICallBack<OrderListBean>() {
                @Override
                public void onSuccess(BaseResponse baseResponse, OrderListBean orderListBean) {
                    dismissProgress();
                    if (orderListBean != null && orderListBean.getResult() != null) {
                        String newOrderStatus = ResourceUtil.getPolicyOrderStatusEnum().get(StringUtil.getTxtString(orderListBean.getResult().getOrderStatus()));
                        // The refreshed code is mapped to its label and compared with the label on
                        // screen. A toast appears only when the status actually changed. An
                        // unknown code yields a null label and is ignored.
                        if (newOrderStatus != null && !newOrderStatus.equals(mOrderStatus.getText().toString())) {
                            mOrderStatus.setText(newOrderStatus);
                            ToastUtil.show(OrderDetailsActivity.this, "订单已更新到" + newOrderStatus + "状态");
                        }
                    }
                }

                @Override
                public void onFailure(String errorMsg, String code) {
                    dismissProgress();
                    ToastUtil.show(OrderDetailsActivity.this, code);
                }
            });

        } else if (id == R.id.upload_image) {
            // The upload page always gets orderNo. insurer is added only when a commercial policy
            // exists, and dealerCode only once the detail has loaded. The map opens the
            // orderUploadImages Flutter page.
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("orderNo", mCurrentOrderNo);
            if (mCurrentOrderInfo != null) {
                OrderDetailBean.ResultBean.BizAutoPolicyBean bizPolicy = mCurrentOrderInfo.getBizAutoPolicy();
                if (bizPolicy != null) {
                    hashMap.put("insurer", StringUtil.getTextStr(bizPolicy.getInsurer()));
                }
                hashMap.put("dealerCode", StringUtil.getTextStr(mCurrentOrderInfo.getDealerCode()));
            }

            FlutterManager.getInstance().onJumpFlutterAcitivy("orderUploadImages", hashMap);
        } else if (id == R.id.delete_order_txt) {
            //撤单
            onDeleteOrder();
        } else if (id == R.id.pay_txt) {
            // Passes the stored detail. Before the first successful load this is null, and
            // requesePaymethods then does nothing.
            requesePaymethods(mCurrentOrderInfo);
        } else if (id == R.id.share_order) {
            // true opens the screenshot dialog for sharing, and false, in the download branch
            // below, opens it for saving.
            shareInfo(true);
        } else if (id == R.id.download_img) {
            shareInfo(false);
        } else if (id == R.id.mIvActionBarBack) {
            finish();
        }
        // Every click that passes the fast-click check is tracked once, after it is handled,
        // including back.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 截图分享
     */
    private void shareInfo(boolean isShare) {
        // Draws the title bar and the whole scroll content on the main thread (drawing touches the
        // views) and joins them into one bitmap off it. The dialog is then shown on the main
        // thread, either to share it or to save it, depending on isShare.
        AsyncTask<Object, Object, Bitmap> task = new AsyncTask<Object, Object, Bitmap>() {
            private Bitmap title;
            private Bitmap content;

            @Override
            protected void onPreExecute() {
                title = WeChartSharedUtil.viewConversionBitmap(mTitleView);
                content = WeChartSharedUtil.getBitmapByView(mScrollView);
            }

            @Override
            protected Bitmap doInBackground(Object... objects) {
                return WeChartSharedUtil.toConformBitmap(title, content);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // The dismiss listener is empty, so closing the dialog triggers nothing further
                // here.
                WeChartSharedUtil.popShotSrceenDialog(OrderDetailsActivity.this, bitmap, new WeChartSharedUtil.OnDissmisShareDialogListener() {
                    @Override
                    public void onDissmisShareDialog() {
                    }
                }, isShare);
            }
        };
        task.execute();

    }

    //发起支付
    public void requesePaymethods(OrderDetailBean.ResultBean beanResult) {
        // A null detail means nothing has loaded, so no pay-way request is made.
        if (beanResult == null) {
            return;
        }
        if (mPayOrderManager == null) {
            // The manager is built once and keeps this activity as its context. Its callback
            // routes the returned methods and isShare flag to onPayWaysResponse.
            mPayOrderManager = new PayOrderManager(this, (paymethods, isShare) -> OrderDetailsActivity.this.onPayWaysResponse(paymethods, isShare));
        }
        mPayOrderManager.requesePaymethods(beanResult.getOrderNo(), false);
    }

    //支付方式选择
    @Override
    public void onPayWaysResponse(List<CodeValueBean> paymentMethods, boolean isShare) {
        // Nothing happens without loaded details or with an empty method list, so no picker or
        // payment is started.
        if (mCurrentOrderInfo == null || paymentMethods == null || paymentMethods.size() <= 0) {
            return;
        }
        // isShare为false表示支付/为true表示分享
        if (isShare) {
            boolean supportMobile = false;
            // Share mode skips the picker. It scans the codes case-insensitively for MOBILE_PAY,
            // stops at the first match and pays at once with an empty check code.
            for (CodeValueBean paybean : paymentMethods) {
                if (paybean.getCode().equalsIgnoreCase("MOBILE_PAY")) {
                    supportMobile = true;
                    break;
                }
            }
            if (supportMobile) {
                requestPay("MOBILE_PAY", "", isShare);
            } else {
                ToastUtil.show(this, "暂不支持移动支付");
            }
        } else {
            // Pay mode shows a picker of the returned methods. The picker is created once and
            // reused.
            if (optionPickViewManager == null) {
                optionPickViewManager = new OptionPickViewManager(this);
            }
            optionPickViewManager.showRenewOpatorsView(paymentMethods, new OptionPickViewManager.OnClickTypeItemListener() {
                @Override
                public void onSelect(String scode, String svalue, boolean isCash) {
                    // Only cash selections act, and they are matched on svalue, not scode.
                    // MOBILE_PAY pays directly. CREDIT_CARD first goes through
                    // isNeedCerfitication, which calls back with the pay way and message code. Any
                    // other value is ignored.
                    if (isCash) {
                        if (svalue.equalsIgnoreCase("MOBILE_PAY")) {
                            //移动端支付
                            requestPay(svalue, "", isShare);
                        } else if (svalue.equalsIgnoreCase("CREDIT_CARD")) {
                            //信用卡支付
                            if (mPayOrderManager != null) {
                                mPayOrderManager.isNeedCerfitication(svalue, mCurrentOrderNo, new PayOrderManager.onRequestPayListener() {
                                    @Override
                                    public void onRequestPay(String payWay, String msgCode) {
                                        requestPay(payWay, msgCode, isShare);
                                    }
                                });
                            }
                        }
                    }
                }

                @Override
                public void onDissmiss() {
                }
            }).show();

        }
    }

    /***
     * 支付
     */
    private void requestPay(String payway, String msgCode, boolean isShare) {
        // No request is built without loaded details.
        if (mCurrentOrderInfo == null) {
            return;
        }
        PayParams payParams = new PayParams();
        payParams.setOrderNo(mCurrentOrderNo);
        payParams.setPayWay(payway);
        payParams.setCheckCode(msgCode);
        // Charges actualPayPremium for PREMIUM_DEDUCTED orders and the total premium, through
        // getDouble, for all others. This matches which amount the screen shows as paid.
        if ("PREMIUM_DEDUCTED".equals(mCurrentOrderInfo.getMarketingMode())) {
            payParams.setPayAmount(mCurrentOrderInfo.getActualPayPremium());
        } else {
            payParams.setPayAmount(CodeUtil.getDouble(mCurrentOrderInfo.getTotalPremium()));
        }
        applyPayment(payParams, isShare);
    }

    public void applyPayment(PayParams payParams, boolean isShare) {
        // Progress stays up until a callback dismisses it. On success, the params, the response
        // and isShare all go to PayOrderManager to finish the payment, and on failure the code is
        // toasted.
        showProgress();
        PolicyRepositoryManager.getInstance().applyPayment(payParams, new ICallBack<PayResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, PayResponse payResponse) {
                dismissProgress();
                if (mPayOrderManager != null) {
                    mPayOrderManager.onPayOrderResponse(payParams, payResponse, isShare);
                }

            }

            @Override
            public void onFailure(String errorMsg, String code) {
                dismissProgress();
                ToastUtil.show(OrderDetailsActivity.this, code);
            }
        });

    }


    public void onDeleteOrder() {
        // The request is sent only after the confirm click, and an empty order number toasts a
        // message instead.
        mDialog = DialogUtil.showAlertDialog(this, "确定要撤单吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(mCurrentOrderNo)) {
                    ToastUtil.show(OrderDetailsActivity.this, "订单号为空，无法撤单");
                } else {
                    showProgress();
                    PolicyRepositoryManager.getInstance().deleteOrder(mCurrentOrderNo, new ICallBack<OrderListBean>() {
                        @Override
                        public void onSuccess(BaseResponse baseResponse, OrderListBean orderListBean) {
                            dismissProgress();
                            if (orderListBean != null) {
                                // On a non-null response, posts the string event refreshOrderList
                                // on the default EventBus for any subscriber, then closes this
                                // screen. A null response leaves the screen open.
                                EventBus.getDefault().post("refreshOrderList");
                                ToastUtil.show("撤单成功");
                                finish();

                            }

                        }

                        @Override
                        public void onFailure(String errorMsg, String code) {
                            dismissProgress();
                            ToastUtil.show(OrderDetailsActivity.this, code);
                        }
                    });
                    // The dialog closes right after the request starts, before its result arrives.
                    mDialog.cancle();
                }
                // Every confirm click is tracked, whether or not a request was sent.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


}
