/*
 * Shows the detail of a car insurance quote and lets the user adjust it, continue to insure, start
 * a precise quote or share it. The quote shown is held in mCurrentInfo. It can come from the
 * intent, from the view model's LiveData after a network request, or from an EventBus event, and
 * each of these routes renders it through onResponse. The sharing paths (link, screenshot, SMS)
 * and the navigation paths read mCurrentInfo. initData depends on the views and view model that
 * mInitView creates, so mInitView must run first. The EventBus registration made in mInitView is
 * released in onDestroy.
 */
package com.callavex.dimapp.busi_policy.view.quote;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ObjectUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_policy.model.CouponResponse;
import com.callavex.dimapp.busi_policy.model.QuetoVehicleBean;
import com.callavex.dimapp.busi_policy.model.QuoteResponse;
import com.callavex.dimapp.busi_policy.model.VehicleTaxBean;
import com.callavex.dimapp.busi_policy.model.params.EventBusParam;
import com.callavex.dimapp.busi_policy.model.params.QuetoParams;
import com.callavex.dimapp.busi_policy.model.params.SendSmsBean;
import com.callavex.dimapp.busi_policy.repository.PolicyRepositoryManager;
import com.callavex.dimapp.busi_policy.view.QuetoType;
import com.callavex.dimapp.busi_policy.view.adapter.CouponAdapter;
import com.callavex.dimapp.busi_policy.view.adapter.CoveragesAdapter;
import com.callavex.dimapp.busi_policy.viewmodel.RenewQuetoViewModel;
import com.callavex.dimapp.busi_policy.viewmodel.ShareWeChatDialogManager;
import com.callavex.dimapp.busi_policy.wxapi.WeChartSharedUtil;
import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.CodeUtil;
import com.callavex.lib_core.util.DialogUtil;
import com.callavex.lib_core.util.JsonUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.CommonAlertDialog;
import com.callavex.lib_resource.ResourceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 报价详情
 */

public class QuetoDetailActivity extends BaseActivity {

    private TextView mIsChage;
    private TextView mChageDate;
    private TextView mUsageNature;
    private TextView mOption1;
    private TextView mOption2;
    private TextView mOption3;
    private TextView mOption4;
    private View mCtpView;
    private View mBizView;
    private TextView mCtpStateDate;
    private TextView mBizStartDate;
    private CoveragesAdapter mCoverageAdapter;
    private RecyclerView mCoverageRecyView;
    private TextView mSureBtn;
    private RenewQuetoViewModel mViewModel;
    private ImageView mInserIcon;
    private TextView mInserName;
    private TextView quotePrice, quoteBizPrice, quoteCtpPrice ,quoteTaxPrice;
    private View mBizDiscountLayout, mBizStateView, mCtpDateView;
    private NestedScrollView mNestedScroView;
    private CustomActionBar mTitleBar;
    private TextView rightTxt;
    /**
     * Chooses the flow: where the first quote comes from, what the main button does, and which
     * sharing options are offered.
     */
    private QuetoType mQuetoType;
    /**
     * The quote currently on screen. Each render path replaces it, and requestQueto patches it in
     * place.
     */
    private QuoteResponse mCurrentInfo;
    /**
     * Request parameters passed in by the caller. They are reused for detail requests, for the
     * task id and business type in getQuetoParams, and in the event posted on back.
     */
    private QuetoParams mQuetoParams;
    /**
     * When false, a non-new quote type ignores the quote in the intent and fetches details
     * instead.
     */
    private boolean isPolicyQuetoSucess = false;
    private View mCounponView;
    private RecyclerView mCouponRecyView;
    private CouponAdapter mCouponAdapter;
    /**
     * Kept as a field so that the dialog's own button listener can cancel it.
     */
    private CommonAlertDialog mDialog;
    /**
     * Limits the automatic re-quote in onResponse to one per activity instance.
     */
    private boolean isReQueto = false;
    private TextView mTaxType;
    private View mTaxView;

    @Override
    protected void mInitView() {
        // Paired with the unregister in onDestroy. Without it, onResponseTaskIdEvent never
        // receives quote updates.
        EventBus.getDefault().register(this);
        mTitleBar = findViewById(R.id.topNavBar);
        mTitleBar.setTitle("报价详情");
        setStaticsPageTitle(false,"报价详情");
        // onClick recognises the returned text view by the id R.id.right_txt, so that id is what
        // routes the "调整方案" tap to the Flutter adjustment page.
        rightTxt = mTitleBar.setRightTxt("调整方案");
        rightTxt.setOnClickListener(this::onClick);
        mNestedScroView = findViewById(R.id.scrollview);
        // Scoped to this activity. initData observes its quote and error LiveData.
        mViewModel = ViewModelProviders.of(this).get(RenewQuetoViewModel.class);
        mInserIcon = findViewById(R.id.inser_icon);
        mInserName = findViewById(R.id.inser_name);
        quotePrice = findViewById(R.id.price);
        quoteBizPrice = findViewById(R.id.biz_price);
        quoteCtpPrice = findViewById(R.id.ctp_price);
        quoteTaxPrice = findViewById(R.id.tax_price);
        mBizDiscountLayout = findViewById(R.id.quote_discount_layout);
        mOption1 = findViewById(R.id.quote_detail_tv1);
        mOption2 = findViewById(R.id.quote_detail_tv2);
        mOption3 = findViewById(R.id.quote_detail_tv3);
        mOption4 = findViewById(R.id.quote_detail_tv4);
        mUsageNature = findViewById(R.id.quote_detail_usage);
        mChageDate = findViewById(R.id.quote_detail_chg_owner_flag_date);
        mCoverageRecyView = findViewById(R.id.quote_detail_list);
        mIsChage = findViewById(R.id.quote_detail_chg_owner_flag);
        mTaxType = findViewById(R.id.quote_detail_tax_type);
        mBizStartDate = findViewById(R.id.quote_detail_biz_data);
        mCtpStateDate = findViewById(R.id.quote_detail_ctp_data);
        mBizStateView = findViewById(R.id.quote_detail_biz_data_layout);
        mCtpDateView = findViewById(R.id.quote_detail_ctp_data_layout);
        mBizView = findViewById(R.id.biz_view);
        mCtpView = findViewById(R.id.ctp_view);
        mTaxView = findViewById(R.id.quote_detail_tax_layout);
        // No adapter is set here. onResponse attaches a CoveragesAdapter only when a quote carries
        // a non-empty coverage list.
        mCoverageRecyView.setLayoutManager(new LinearLayoutManager(this));
        mSureBtn = findViewById(R.id.next_insured);
        mSureBtn.setOnClickListener(this::onClick);
        findViewById(R.id.biz_title_view).setOnClickListener(this::onClick);
        findViewById(R.id.next_insured_shared).setOnClickListener(this::onClick);
        mCounponView = findViewById(R.id.adjust_plan_coupon_view);
        mCouponRecyView = findViewById(R.id.coupon_recyclerView);
        // Starts with an empty list so that onResponse can later swap coupons in with setNewData
        // instead of building a new adapter.
        mCouponAdapter = new CouponAdapter(new ArrayList<>(), false);
        mCouponRecyView.setLayoutManager(new LinearLayoutManager(this));
        mCouponRecyView.setAdapter(mCouponAdapter);
    }

    public void onClick(final View v) {
        // Rapid repeat taps are dropped but still reported to the tracking helper. Every exit path
        // of this method reports the click once.
        if (ClickUtil.isFastClick(v)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.next_insured) {
            // For a blurry quote, the main button reads "精确报价" and opens the precise new-car quote
            // flow. Other types need a loaded quote to continue to the insure page.
            if (mQuetoType == QuetoType.NEW_BLURRY_QUOTE) {
                onJumpNewQueto();
            } else {
                if (mCurrentInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ARouter.getInstance().build("/policy/NewSureInsureActvity").withSerializable("bean", mCurrentInfo).navigation();
            }
        } else if (id == R.id.right_txt) {
            HashMap<String, Object> personMap = new HashMap<>();
            // Hands the quote type name and the current quote, serialized to JSON, to the Flutter
            // adjustment page.
            personMap.put("quoteType", mQuetoType.name());
            personMap.put("quoteResponse", JsonUtil.objectToString(mCurrentInfo));
            FlutterManager.getInstance().onJumpFlutterAcitivy("adjustmentPlan", personMap);
        } else if (id == R.id.biz_title_view) {
            // Passing whether the coverage list is visible makes this a toggle: true collapses the
            // list, false expands it.
            setBizViewVisiable(mCoverageRecyView.getVisibility() == View.VISIBLE);
        } else if (id == R.id.next_insured_shared) {
            // A blurry quote can only be shared as an image. Other types get a dialog offering a
            // link, an image or an SMS.
            if (mQuetoType == QuetoType.NEW_BLURRY_QUOTE) {
                statisticsAction("QuoteDetail_ShareImage");
                onShareImage();
            } else {
                // Defaults to "N" when no quote has loaded, so the share dialog still gets a flag.
                String isPayFlag = mCurrentInfo != null ? mCurrentInfo.getIsPayFlag() : "N";
                new ShareWeChatDialogManager(new ShareWeChatDialogManager.OnShareItemClickListener() {
                    @Override
                    public void onClickUrlShare() {
                        statisticsAction("QuoteDetail_ShareUrl");
                        onShareWebPageUrl();
                    }

                    @Override
                    public void onClickImaggeShre() {
                        statisticsAction("QuoteDetail_ShareImage");
                        onShareImage();
                    }

                    @Override
                    public void onClickMsgShare() {
                        statisticsAction("QuoteDetail_ShareMessage");
                        onShareMsg();
                    }
                }, isPayFlag).showDialog(this);
            }
        } else if (v.getId() == R.id.mIvActionBarBack) {
            onBackPressedResult();

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    private void onShareWebPageUrl() {
        // Does nothing until a quote is loaded.
        if (mCurrentInfo != null) {
            String taskId = StringUtil.getTextStr(mCurrentInfo.getTaskId());
            // A known insurer code uses its square icon, an unknown code uses square_others, and
            // an empty code uses android_template.
            int sResId = 0;
            String insurer = mCurrentInfo.getInsurer();
            if (!StringUtil.isEmpty(insurer)) {
                Map<String, Integer> squareMap = ResourceUtil.getResInsurerSquarePic();
                sResId = squareMap.containsKey(insurer) ? squareMap.get(insurer) : R.drawable.square_others;
            } else {
                sResId = R.drawable.android_template;
            }
            String dealerCode = mCurrentInfo.getDealerCode();
            dealerCode = StringUtil.getTextStr(dealerCode);
            // Falls back to the logged-in user's dealer code when the quote carries none.
            if (StringUtil.isEmpty(dealerCode)) {
                dealerCode = UserManager.getInstance().getDealersCode();
            }
            WeChartSharedUtil.shareWebPageUrl(this, mCurrentInfo
                    .getOrderNo(), taskId, mQuetoType == QuetoType.NEW_QUOTE, sResId, dealerCode);
        }
    }

    private void onShareImage() {
        // Hides the back button and the right text so they are left out of the screenshot.
        // shareInfo shows them again when the share dialog is dismissed.
        mTitleBar.setLeftBackVisiable(false);
        mTitleBar.setRightTxtVisiable(false);
        // Expands a collapsed coverage list so that the captured image contains every coverage.
        if (mCoverageRecyView.getVisibility() == View.GONE) {
            mCoverageRecyView.setVisibility(View.VISIBLE);
            mBizDiscountLayout.setVisibility(View.VISIBLE);
        }
        // The 300 ms delay lets the visibility changes lay out before the handler calls shareInfo
        // to capture the views.
        handler.sendEmptyMessageDelayed(0, 300);
    }

    private void setBizViewVisiable(boolean isVisibility) {
        // True collapses the coverage list and its discount layout, and false expands both.
        if (isVisibility) {
            mCoverageRecyView.setVisibility(View.GONE);
            mBizDiscountLayout.setVisibility(View.GONE);
        } else {
            mCoverageRecyView.setVisibility(View.VISIBLE);
            mBizDiscountLayout.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void initData() {
        // Any of these extras may be absent. A missing quote leaves mCurrentInfo null until a
        // response arrives.
        mQuetoParams = (QuetoParams) getIntent().getSerializableExtra("params");
        mQuetoType = (QuetoType) getIntent().getSerializableExtra("quetoType");
        mCurrentInfo = (QuoteResponse) getIntent().getSerializableExtra("newQuetoResponse");
        isPolicyQuetoSucess = getIntent().getBooleanExtra("isPolicyQuetoSucess", false);
        // Requests may start here before the observers below are added. LiveData still hands its
        // latest value to an observer added later, so that response is not lost.
        setViewByQuetoType();
        mViewModel.getQuoteResponse().observe(this, new Observer<QuoteResponse>() {
            @Override
            public void onChanged(final QuoteResponse quoteResponse) {
                // Every successful response replaces the current quote and re-renders the page.
                dismissProgress();
                mCurrentInfo = quoteResponse;
                onResponse(quoteResponse);
            }
        });
        mViewModel.getErrorData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(final String s) {
                // A failed request only clears the progress indicator and shows the error text.
                // The page keeps what it already shows.
                dismissProgress();
                ToastUtil.show(QuetoDetailActivity.this, s);
            }
        });

    }

    /**
     * 根据类型设置状态
     */
    private void setViewByQuetoType() {
        // Blurry quotes render only the intent's quote, since onResponse ignores null, and never
        // call the network.
        if (mQuetoType == QuetoType.NEW_BLURRY_QUOTE) {
            rightTxt.setVisibility(View.GONE);
            mSureBtn.setText("精确报价");
            onResponse(mCurrentInfo);
        } else if (mQuetoType == QuetoType.NEW_QUOTE) {
            rightTxt.setVisibility(View.VISIBLE);
            if (mCurrentInfo != null) {
                onResponse(mCurrentInfo);
            } else {
                requestQuetoDetails(mQuetoParams);
            }
        } else {
            // Every other type trusts the passed quote only when the caller also flagged a
            // successful policy quote.
            rightTxt.setVisibility(View.VISIBLE);
            if (isPolicyQuetoSucess && mCurrentInfo != null) {
                onResponse(mCurrentInfo);
            } else {
                requestQuetoDetails(mQuetoParams);
            }
        }

    }

    /**
     * 请求报价详情
     */
    private void requestQuetoDetails(QuetoParams params) {
        // The progress indicator is cleared by either LiveData observer set up in initData.
        showProgress();
        mViewModel.quetoDetail(params);
    }

    private void onResponse(QuoteResponse quoteResponse) {
        if (quoteResponse == null) return;
        String orderStatus = StringUtil.getTextStr(quoteResponse.getOrderStatus());
        String quotePriceValue = quoteResponse.getTotalPremium();
        // A deleted order, or a total premium that is empty or "0", triggers one re-quote to
        // obtain an order number. The flag stops later renders from requesting again. The re-quote
        // only patches mCurrentInfo and does not redraw the page.
        if (!isReQueto && ("DELETE".equals(orderStatus) || StringUtil.isEmpty(quotePriceValue) || "0".equals(StringUtil.getTxtString(quotePriceValue)))) {
            requestQueto();
            isReQueto = true;
        }

        String bizStartDateStr = StringUtil.getTxtString(quoteResponse.getBizStartDate());
        String ctpStartDateStr = StringUtil.getTxtString(quoteResponse.getCtpStartDate());
        // Show code 301104 hides the compulsory and tax sections and labels the compulsory date as
        // out of range. 301105 does the same for the commercial section. The price and tax steps
        // below set mCtpView and mTaxView visibility again, so their final state follows those
        // values.
        if (quoteResponse.getShowCode() == 301104) {
            mCtpView.setVisibility(View.GONE);
            mTaxView.setVisibility(View.GONE);
            mCtpStateDate.setText("不在报价范围内");
            // A date row is hidden when its start date is empty. It is never made visible again in
            // this method.
            if (ObjectUtils.isNotEmpty(bizStartDateStr)) {
                mBizStartDate.setText(bizStartDateStr);
            } else {
                mBizStateView.setVisibility(View.GONE);
            }

        } else if (quoteResponse.getShowCode() == 301105) {
            mBizView.setVisibility(View.GONE);
            mBizStartDate.setText("不在报价范围内");
            if (ObjectUtils.isNotEmpty(ctpStartDateStr)) {
                mCtpStateDate.setText(ctpStartDateStr);
            } else {
                mCtpDateView.setVisibility(View.GONE);
            }

        } else {
            if (ObjectUtils.isNotEmpty(ctpStartDateStr)) {
                mCtpStateDate.setText(ctpStartDateStr);
            } else {
                mCtpDateView.setVisibility(View.GONE);
            }
            if (ObjectUtils.isNotEmpty(bizStartDateStr)) {
                mBizStartDate.setText(bizStartDateStr);
            } else {
                mBizStateView.setVisibility(View.GONE);
            }
        }


        //保险机构图标
        String insurerCode = quoteResponse.getInsurer();
        insurerCode = StringUtil.getTextStr(insurerCode);
        // Both the icon map and the name map are keyed by insurer code. An empty or unknown code
        // falls back to the generic round icon and "其他".
        if (!StringUtil.isEmpty(insurerCode)) {
            Map<String, Integer> iconMap = ResourceUtil.getResInsurerRoundPic();
            int iconResId = 0;
            if (iconMap.containsKey(insurerCode)) {
                iconResId = iconMap.get(insurerCode);
                mInserIcon.setImageResource(iconResId);
            } else {
                iconResId = R.drawable.round_other;
                mInserIcon.setImageResource(iconResId);
            }
            //保险机构名称
            iconMap = ResourceUtil.getInsurerNameByCode();
            if (iconMap.containsKey(insurerCode)) {
                mInserName.setText(iconMap.get(insurerCode));
            } else {
                mInserName.setText("其他");

            }
        } else {
            mInserIcon.setImageResource(R.drawable.round_other);
            mInserName.setText("其他");
        }

        //设置价格
        quotePrice.setText(CodeUtil.getPrice(CodeUtil.getDouble(quotePriceValue)));
        String ctpQuotePriceValue = quoteResponse.getCtpTotalPremium();
        // Only the exact string "0" hides a section. A value such as "0.00" would still show, with
        // its price.
        if (ctpQuotePriceValue.equals("0")) {
            mCtpView.setVisibility(View.GONE);
        } else {
            mCtpView.setVisibility(View.VISIBLE);
            quoteCtpPrice.setText(CodeUtil.getPrice(CodeUtil.getDouble(ctpQuotePriceValue)));
        }
        String bizQuotePriceValue = quoteResponse.getBizTotalPremium();
        if (bizQuotePriceValue.equals("0")) {
            mBizView.setVisibility(View.GONE);
        } else {
            mBizView.setVisibility(View.VISIBLE);
            quoteBizPrice.setText(CodeUtil.getPrice(CodeUtil.getDouble(bizQuotePriceValue)));
        }
        String taxMount = StringUtil.getTextStr(quoteResponse.getVehicleTaxAmount());
        setTaxResponse(quoteResponse.getVehicleTax(), taxMount);
        //保费浮动系数
        QuoteResponse.PremiumFloatingMOBean fpmo = quoteResponse.getPremiumFloatingMO();
        if (ObjectUtils.isNotEmpty(fpmo)) {
            mOption1.setText("无赔优系数:" + StringUtil.getTxtStringDefault(fpmo.getNonClaimDiscountRate()));
            mOption2.setText("自主渠道系数:" + StringUtil.getTxtStringDefault(fpmo.getChannelRate()));
            mOption3.setText("自主核保系数:" + StringUtil.getTxtStringDefault(fpmo.getUnderwritingRate()));
            mOption4.setText("交通违法系数:" + StringUtil.getTxtStringDefault(fpmo.getTrafficTransgressRate()));
        }

        List<QuetoParams.CoveragesBean> list = quoteResponse.getCoverages();
        // An empty or missing coverage list keeps the previous adapter, so earlier coverages stay
        // on screen.
        if (list != null && list.size() > 0) {
            mCoverageAdapter = new CoveragesAdapter(list);
            mCoverageRecyView.setAdapter(mCoverageAdapter);
        }
        //设置车辆信息
        QuetoVehicleBean rilateVehicleMO = quoteResponse.getVehicleMO();
        if (ObjectUtils.isNotEmpty(rilateVehicleMO)) {
            // Prefixes the title with the licence plate number.
            mTitleBar.setTitle(StringUtil.getTxtString(rilateVehicleMO.getLicenseNo()) + "报价详情");
            // Only the flag "1" counts as an ownership change. Any other value hides the
            // change-date row and shows "否".
            if ("1".equals(rilateVehicleMO.getChgOwnerFlag())) {
                mIsChage.setText("是");
                mChageDate.setText(rilateVehicleMO.getChgOwnerDate());
            } else {
                findViewById(R.id.quote_detail_chg_owner_flag_date_layout).setVisibility(View.GONE);
                mIsChage.setText("否");
            }
            // Any usage other than "PERSON" is shown as a non-operating enterprise.
            if ("PERSON".equals(rilateVehicleMO.getUsage())) {
                mUsageNature.setText("个人");
            } else {
                mUsageNature.setText("非营运企业");
            }

        }

        //设置优惠券信息
        List<CouponResponse> dataList = quoteResponse.getDeductions();
        // The coupon section shows only for a non-empty deduction list.
        if (dataList != null && dataList.size() > 0) {
            mCounponView.setVisibility(View.VISIBLE);
            if (mCouponAdapter != null) {
                mCouponAdapter.setNewData(dataList);
            }
        } else {
            mCounponView.setVisibility(View.GONE);
        }

    }

    private void setTaxResponse(VehicleTaxBean taxResponse, String taxAmount) {
        // The tax section needs both a tax bean and a non-empty tax type. The amount inside it is
        // hidden when it is empty or "0".
        if (taxResponse != null) {
            String taxType = StringUtil.getTxtString(taxResponse.getTaxType());
            if (!StringUtil.isEmpty(taxType)) {
                mTaxView.setVisibility(View.VISIBLE);
                if (!StringUtil.isEmpty(taxAmount) && !taxAmount.equals("0")) {
                    quoteTaxPrice.setText(CodeUtil.getPrice(CodeUtil.getDouble(taxAmount)));
                    quoteTaxPrice.setVisibility(View.VISIBLE);
                } else {
                    quoteTaxPrice.setVisibility(View.GONE);
                }

                // The tax type code is mapped to its display text through the tax status map.
                mTaxType.setText((CharSequence) ResourceUtil.getTaxStatusListStr().get(taxType));
            } else {
                mTaxView.setVisibility(View.GONE);
            }
        } else {
            mTaxView.setVisibility(View.GONE);

        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.quote_details_activity;
    }


    @Override
    public void onBackPressed() {
        // The superclass handles the back press first, and then the input data is posted back to
        // whoever listens for EventBusParam.
        super.onBackPressed();
        onBackPressedResult();

    }

    private void onBackPressedResult() {
        // The event carries the original parameters with both backInputData and newQuote set. This
        // activity is still registered at this point, so its own handler receives the event too.
        // It acts only if the event carries a quote response.
        EventBusParam eventBusParam = new EventBusParam();
        eventBusParam.setParams(mQuetoParams);
        eventBusParam.setBackInputData(true);
        eventBusParam.setNewQuote(true);
        EventBus.getDefault().post(eventBusParam);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 订阅报价更新消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseTaskIdEvent(final EventBusParam eventBeam) {

        // Both branches copy the current quote's parties onto the incoming response, which keeps
        // the owner details used for SMS sharing. Both therefore need mCurrentInfo to be non-null.
        if (eventBeam.isNewQuote()) {
            QuoteResponse quoteResoponse = eventBeam.getQuoteResoponse();
            if (quoteResoponse != null) {
                quoteResoponse.setParties(mCurrentInfo.getParties());
                mCurrentInfo = quoteResoponse;
                onResponse(quoteResoponse);
            }
        } else if (eventBeam != null) {
            QuoteResponse quoteResoponse = eventBeam.getQuoteResoponse();
            if (quoteResoponse != null) {
                quoteResoponse.setParties(mCurrentInfo.getParties());
                mCurrentInfo = quoteResoponse;
                onResponse(quoteResoponse);
            } else {
                // Only events not marked as a new quote fall back to fetching details with the
                // parameters they carry.
                QuetoParams params = eventBeam.getParams();
                if (params != null) {
                    requestQuetoDetails(params);
                }
            }
        }

    }

    public QuetoParams getQuetoParams() {
        // Builds re-quote parameters from the current quote and returns null when none is loaded.
        // A non-empty start date sets the matching selection flag to "1", otherwise "0". For
        // example, an empty compulsory date gives isSelectedCTP "0" and no compulsory start date.
        QuetoParams quetoParams = new QuetoParams();
        if (mCurrentInfo != null) {
            String ctpStartDate = mCurrentInfo.getCtpStartDate();
            if (ObjectUtils.isNotEmpty(ctpStartDate)) {
                quetoParams.setCtpStartDate(ctpStartDate);
                quetoParams.setIsSelectedCTP("1");
            } else {
                quetoParams.setIsSelectedCTP("0");
            }
            String bizStartDateStr = mCurrentInfo.getBizStartDate();
            if (ObjectUtils.isNotEmpty(bizStartDateStr)) {
                quetoParams.setBizStartDate(bizStartDateStr);
                quetoParams.setIsSelectedBiz("1");
            } else {
                quetoParams.setIsSelectedBiz("0");
            }

            quetoParams.setInsurer(mCurrentInfo.getInsurer());
            // Task id, business type, parties, vehicle, tax and coverages are added only when the
            // caller's parameters exist.
            if (mQuetoParams != null) {
                String taskId = mQuetoParams.getTaskId();
                // The caller's task id is preferred. A quote task id of 0 is treated as absent and
                // not sent.
                if (!StringUtil.isEmpty(taskId)) {
                    quetoParams.setTaskId(taskId);
                } else {
                    int taskIds = mCurrentInfo.getTaskId();
                    if (taskIds != 0) {
                        quetoParams.setTaskId(String.valueOf(taskIds));
                    }
                }

                String businessType = mQuetoParams.getBusinessType();
                if (!StringUtil.isEmpty(businessType)) {
                    quetoParams.setBusinessType(businessType);
                }
                quetoParams.setParties(mCurrentInfo.getParties());
                quetoParams.setVehicle(mCurrentInfo.getVehicleMO());
                quetoParams.setVehicleTax(mCurrentInfo.getVehicleTax());
                quetoParams.setCoverages(mCurrentInfo.getCoverages());
            }


        } else {
            return null;
        }
        return quetoParams;
    }

    /**
     * 重新报价获取orderNo
     */
    private void requestQueto() {
        showProgress();
        // The parameters are built from mCurrentInfo. The failure dialog reuses them when it opens
        // the supplement page.
        QuetoParams params = getQuetoParams();
        PolicyRepositoryManager.getInstance().renewQueto(params, new ICallBack<QuoteResponse>() {
            @Override
            public void onSuccess(final BaseResponse baseResponse, final QuoteResponse quoteResponse) {
                dismissProgress();
                if (quoteResponse != null) {
                    // Only the order number and total premium are copied onto the current quote.
                    // The rest of the page is not redrawn.
                    mCurrentInfo.setOrderNo(StringUtil.getTxtString(quoteResponse.getOrderNo()));
                    mCurrentInfo.setTotalPremium(StringUtil.getTextStr(quoteResponse.getTotalPremium()));
                }
            }

            @Override
            public void onFailure(final String response, final String errorMsg) {
                dismissProgress();
                mDialog = DialogUtil.showCusstomAlertDialog(QuetoDetailActivity.this, errorMsg, "继续", new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // On failure, "继续" opens the supplementary car info page for police quotes
                        // and the new-car quote flow for all other types.
                        if (mQuetoType == QuetoType.POLICE_QUOTE) {
                            ARouter.getInstance().build("/policy/SupplementCarInfoActivity")
                                    .withSerializable("quetoParams", params)
                                    .withString("errorMsg", errorMsg)
                                    .navigation();
                        }else{
                            onJumpNewQueto();
                        }
                        mDialog.cancle();

                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        });
    }

    private void shareInfo() {
        new AsyncTask<Object, Object, Bitmap>() {
            @Override
            protected Bitmap doInBackground(final Object[] objects) {
                Bitmap titleBitmap = WeChartSharedUtil.viewConversionBitmap(mTitleBar);
                Bitmap scrollBitmap = WeChartSharedUtil.getBitmapByView(mNestedScroView);
                Bitmap resultBitmap = WeChartSharedUtil.toConformBitmap(titleBitmap, scrollBitmap);
                return resultBitmap;
            }

            @Override
            protected void onPostExecute(final Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // 弹出对话框
                WeChartSharedUtil.popShotSrceenDialog(QuetoDetailActivity.this, bitmap, new WeChartSharedUtil.OnDissmisShareDialogListener() {
                            @Override
                            public void onDissmisShareDialog() {
                                mTitleBar.setLeftBackVisiable(true);
                                mTitleBar.setRightTxtVisiable(true);
                            }
                        },
                        true);

            }
        }.execute();

    }

    /**
     * 跳转新车报价首页面
     */
    private void onJumpNewQueto() {
        // Builds the arguments for the Flutter route "newCarQuoteVehicleInfo". The vehicle and
        // each equipment item are converted to maps, coverages and parties are sent as JSON, and
        // the selection flags are true when their start dates are non-empty.
        Map<String, Object> map = new HashMap<>();
        if (mCurrentInfo !=null) {
            map.put("vehicle", StringUtil.entityToMap(mCurrentInfo.getVehicleMO()));
            List<QuetoParams.CoveragesBean> coverages = mCurrentInfo.getCoverages();
            if (coverages != null && coverages.size() > 0) {
                map.put("coverages", JsonUtil.objectToString(coverages));
            }
            List<QuetoParams.NewEquipmentMO> newEquipmentMOs = mCurrentInfo.getNewEquipmentMOs();
            if (newEquipmentMOs != null && newEquipmentMOs.size() > 0) {
                List<Map<String, Object>> dataList = new ArrayList<>();
                for (QuetoParams.NewEquipmentMO bean : newEquipmentMOs) {
                    Map<String, Object> eqMap = StringUtil.entityToMap(bean);
                    dataList.add(eqMap);
                }
                map.put("newEquipmentMOs", dataList);
            }
            String ctpStartDate = StringUtil.getTextStr(mCurrentInfo.getCtpStartDate());
            String bizStartDate = StringUtil.getTextStr(mCurrentInfo.getBizStartDate());

            map.put("ctpStartDate", ctpStartDate);
            map.put("bizStartDate", bizStartDate);
            map.put("isSelectedCTP", !StringUtil.isEmpty(ctpStartDate));
            map.put("isSelectedBIZ", !StringUtil.isEmpty(bizStartDate));
            if (mCurrentInfo.getParties() != null) {
                map.put("parties", JsonUtil.objectToString(mCurrentInfo.getParties()));
            }
        }

        // The dealer's city and province are always sent, even when no quote is loaded.
        map.put("city", UserManager.getInstance().getDelerCity());
        map.put("province", UserManager.getInstance().getDelerPronviceCode());
        ARouter.getInstance().build("/dimapp/FlutterEngineActivity")
                .withString("route", "newCarQuoteVehicleInfo")
                .withSerializable("param", (Serializable) map)
                .navigation();
    }


    /**
     * 发送信息
     */
    private void onShareMsg() {
        // The message text is built before the dialog opens, so a quote must already be loaded.
        String shareMsg = getSmsShareContent();
        DialogUtil.showCusstAlertDialog(QuetoDetailActivity.this, shareMsg, "去分享", new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Null means there is no quote, parties, owner or usable phone number. The toast
                // reports this as a missing or badly formatted number.
                SendSmsBean bean = getSendSmsBean();
                if (bean == null) {
                    ToastUtil.show(QuetoDetailActivity.this, "车主手机号为空或手机号格式不正确");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (StringUtil.isEmpty(StringUtil.getTextStr(bean.getMobile()))) {
                    ToastUtil.show(QuetoDetailActivity.this, "车主手机号为空，不能分享哦");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                bean.setContent(shareMsg);
                // Sends a single-item list holding the owner's number, the dealer code and the
                // message text.
                List<SendSmsBean> params = new ArrayList<>();
                params.add(bean);
                showProgress();
                PolicyRepositoryManager.getInstance().sendSmss(params, new ICallBack<BaseResponse>() {
                    @Override
                    public void onSuccess(final BaseResponse baseResponse, final BaseResponse baseResponse2) {
                        dismissProgress();
                        ToastUtil.show("分享成功");
                    }

                    @Override
                    public void onFailure(final String response, final String errorMsg) {
                        dismissProgress();
                        ToastUtil.show(QuetoDetailActivity.this, errorMsg);
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private SendSmsBean getSendSmsBean() {
        SendSmsBean smsBean = null;
        // Returns null at the first missing link in the chain from quote to parties to owner to
        // mobile.
        if (mCurrentInfo == null) return smsBean;
        QuetoParams.PartiesBean partiesBean = mCurrentInfo.getParties();
        if (partiesBean == null) return smsBean;
        QuetoParams.PartiesBean.OwnerBean ownerBean = partiesBean.getOwner();
        if (ownerBean == null) return smsBean;
        String mobile = ownerBean.getMobile();
        if (!StringUtil.isEmpty(mobile)) {
            // Only a number that PhoneNumberUtils accepts as a global phone number produces a
            // bean.
            if (PhoneNumberUtils.isGlobalPhoneNumber(mobile)) {
                smsBean = new SendSmsBean();
                smsBean.setMobile(mobile);
                smsBean.setDealerCode(mCurrentInfo.getDealerCode());
            }
        }

        return smsBean;
    }

    private String getSmsShareContent() {
        StringBuilder builder = new StringBuilder();
        builder.append("【示例公司】尊敬的客户您好，您的爱车");
        // Dereferences mCurrentInfo directly, so callers must make sure a quote is loaded.
        QuetoVehicleBean vehicleBean = mCurrentInfo.getVehicleMO();
        if (vehicleBean != null) {
            builder.append(StringUtil.getTextStr(vehicleBean.getLicenseNo()));
        }
        builder.append("车险即将到期，");
        String insurerCode = StringUtil.getTextStr(mCurrentInfo.getInsurer());
        String insurerName = "";
        Map<String, Integer> insurerNameMap = ResourceUtil.getInsurerNameByCode();
        // The map values are string resource ids. An unknown code is written into the message as
        // the raw code.
        if (insurerNameMap.containsKey(insurerCode)) {
            insurerName = getResources().getString(insurerNameMap.get(insurerCode));
        } else {
            insurerName = insurerCode;
        }
        builder.append(insurerName + "为您报价:");

        String bizPrice = StringUtil.getTextStr(mCurrentInfo.getBizTotalPremium());
        if (!StringUtil.isEmpty(bizPrice)) {
            builder.append("商业险" + bizPrice + "元");
        }
        List<QuetoParams.CoveragesBean> list = mCurrentInfo.getCoverages();
        if (list != null && list.size() > 0) {
            builder.append("含");
            StringBuilder eBuilder = new StringBuilder();
            double eTotal = 0.0D;
            for (QuetoParams.CoveragesBean bean : list) {
                String codeStr = StringUtil.getTextStr(bean.getCode());
                String priceStr = StringUtil.getTextStr(bean.getSumInsured());
                String fuck = StringUtil.getTextStr(bean.getValue());
                String coverName = StringUtil.getTextStr(bean.getName());
                // Coverages whose code contains "EXEMPT_CLAUSE" are listed only by name, with the
                // clause suffix removed, and their values are summed. Every other coverage gets
                // its own sum insured, shown in units of 万, and premium. A non-numeric value
                // throws NumberFormatException.
                if (codeStr.contains("EXEMPT_CLAUSE")) {
                    eBuilder.append(coverName.replace("不计免赔特约条款", "") + "、");
                    if (!StringUtil.isEmpty(fuck)) {
                        eTotal += Double.valueOf(fuck);
                    }
                } else {
                    builder.append(coverName + "保额" + CodeUtil.getUnitWan(priceStr) + "、保费" + fuck + "元，");
                }
            }
            // For example, exempt values "120" and "80" give 200.0, which is appended as one
            // combined amount. A total of 0 leaves out the exempt names entirely.
            if (eTotal > 0.0D) {
                builder.append(eBuilder.toString() + "不计免赔共计" + CodeUtil.getDouble(eTotal) + "元。");
            }
        }
        String fuMoney = StringUtil.getTextStr(mCurrentInfo.getCtpTotalPremium());
        if (!StringUtil.isEmpty(fuMoney)) {
            builder.append("交强险保费" + fuMoney + "元，");
        }
        String taxAmount = StringUtil.getTextStr(mCurrentInfo.getVehicleTaxAmount());
        if (!StringUtil.isEmpty(taxAmount)) {
            builder.append("车船税" + taxAmount + "元。");
        }
        String sumTotal = StringUtil.getTextStr(mCurrentInfo.getTotalPremium());
        if (!StringUtil.isEmpty(sumTotal)) {
            builder.append("保费合计" + sumTotal + "元。");
        }
        // Ends with the quote's task owner, the logged-in user's mobile number and the unsubscribe
        // line.
        builder.append("以上价格仅供参考，最终以出单价格为准。具体优惠可进店或致电您的保险顾问" + StringUtil.getTextStr(mCurrentInfo.getTaskOwner()) + "，");
        String loMobile = UserManager.getInstance().getLoginMobile();
        builder.append("手机" + loMobile + "(微信同号)。");
        builder.append("回复TD退订");
        String textMesgage = builder.toString();
        return textMesgage;

    }

    /**
     * Created while the activity is being constructed on the main thread, so it handles messages
     * there. onShareImage sends the only message, delayed by 300 ms, and any message starts
     * shareInfo.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            shareInfo();
        }
    };

}
