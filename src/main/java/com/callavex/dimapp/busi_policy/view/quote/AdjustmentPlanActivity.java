/*
 * Lets the user adjust the plan of an existing insurance quote and ask for a new quote. Intent
 * extras supply the current quote response, the request params and the quote type. initData then
 * fills the insurer header, the commercial (biz) and compulsory (CTP) sections, and the biz
 * coverage list loaded from the server. The user can toggle sections, pick start dates, edit the
 * vehicle tax on a screen that returns a result, or load last year's coverages. The quote button
 * builds params from the current view state and sends one of three requests by quote type; success
 * posts an EventBusParam and finishes, and failure opens a dialog that leads to a follow-up
 * screen.
 */
package com.callavex.dimapp.busi_policy.view.quote;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_policy.model.CXCoverageBean;
import com.callavex.dimapp.busi_policy.model.QuetoVehicleBean;
import com.callavex.dimapp.busi_policy.model.QuoteResponse;
import com.callavex.dimapp.busi_policy.model.VehicleTaxBean;
import com.callavex.dimapp.busi_policy.model.params.EventBusParam;
import com.callavex.dimapp.busi_policy.model.params.QuetoParams;
import com.callavex.dimapp.busi_policy.repository.PolicyNewRepositoryManager;
import com.callavex.dimapp.busi_policy.repository.PolicyRepositoryManager;
import com.callavex.dimapp.busi_policy.view.QuetoType;
import com.callavex.dimapp.busi_policy.view.adapter.AdjustmentPlanCoverAdapter;
import com.callavex.dimapp.busi_policy.view.filter.FilterDataManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.DialogUtil;
import com.callavex.lib_core.util.JsonUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.CommonAlertDialog;
import com.callavex.lib_core.widget.optionPickView.OptionPickViewManager;
import com.callavex.lib_resource.ResourceUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AdjustmentPlanActivity extends BaseActivity {

    private RecyclerView mBizConverRecyclerView;
    /**
     * Holds the biz coverage rows shown in the list; its getBizCoverages output becomes the
     * coverages sent with a quote when biz is selected.
     */
    private AdjustmentPlanCoverAdapter mBizCoverAdapter;
    private TextView mInserName, mBizStartDate, mCtpStartDate;
    private ImageView mInserIcon;
    /**
     * Quote response read from the "response" extra and used by almost every method;
     * onActivityResult replaces its vehicle tax, which getAdjustPlanParams then copies into the
     * request.
     */
    private QuoteResponse mCurrenInfo;
    private OptionPickViewManager mOptionViewManger;
    /**
     * Stay null until the user picks a date and are only passed to the picker as its initial
     * value; the request reads the date text views instead.
     */
    private Date mSelectBizStartDate, mSelectCtpStartDate;
    private Switch mCtpSwitch, mBizSwitch;
    private View mBizParentView, mCtpParentView, mCtpTitleView, mBizTitleView;
    private QuetoType mCurrentQuetoType;
    /*请求参数*/
    private QuetoParams mQuestParams;
    /**
     * Assigned only when the quote type is not NEW_BLURRY_QUOTE, so it stays null for blurry
     * quotes and initData checks it before use.
     */
    private TextView mTaxTxt;
    /**
     * Full coverage response kept from getCoverages; requestLastCoverages needs it to merge last
     * year's coverages and does nothing with them while it is null.
     */
    private BaseResponse mCoveragesResponse;
    private CommonAlertDialog mDialog;
    private String mCurrentTaskId; //报价任务id

    @Override
    protected int getLayoutResId() {
        return R.layout.adjust_plan_layout;
    }

    @Override
    protected void mInitView() {
        CustomActionBar actionBar = (CustomActionBar) findViewById(R.id.topNavBar);
        actionBar.setTitle("调整方案");
        // May be absent; it is replaced by an empty QuetoParams below so that getAdjustPlanParams
        // can always fill it.
        mQuestParams = (QuetoParams) getIntent().getSerializableExtra("params");
        mCurrentQuetoType = (QuetoType) getIntent().getSerializableExtra("quetoType");

        if (mCurrentQuetoType == QuetoType.POLICE_QUOTE) {
            actionBar.setRightTxt("上年子险").setOnClickListener(this::onClick);
        }

        if (mQuestParams == null) {
            mQuestParams = new QuetoParams();
        }
        mCurrenInfo = (QuoteResponse) getIntent().getSerializableExtra("response");
        // mCurrenInfo is dereferenced here with no null check, so the "response" extra must be
        // present for the screen to open.
        mCurrentTaskId = String.valueOf(mCurrenInfo.getTaskId());
        mInserName = (TextView) findViewById(R.id.adjust_plan_insure_name);
        mInserIcon = (ImageView) findViewById(R.id.adjust_plan_insure_img);
        mBizParentView = findViewById(R.id.adjust_plan_biz_layout);
        mCtpParentView = findViewById(R.id.adjust_plan_ctp_layout);
        mBizConverRecyclerView = (RecyclerView) findViewById(R.id.adjust_plan_biz_list);
        mBizSwitch = (Switch) findViewById(R.id.adjust_plan_biz_switch);
        mCtpSwitch = (Switch) findViewById(R.id.adjust_plan_ctp_switch);
        mBizStartDate = (TextView) findViewById(R.id.adjust_plan_biz_date);
        mCtpStartDate = (TextView) findViewById(R.id.adjust_plan_ctp_date);
        mBizTitleView = findViewById(R.id.adjust_plan_biz_title_layout);
        mCtpTitleView = findViewById(R.id.adjust_plan_ctp_title_layout);

        mBizConverRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list; getCoverages replaces the data once the server answers.
        mBizCoverAdapter = new AdjustmentPlanCoverAdapter(new ArrayList<>());
        mBizConverRecyclerView.setAdapter(mBizCoverAdapter);
        mBizSwitch.setOnCheckedChangeListener(this::onCheckedChanged);
        mBizStartDate.setOnClickListener(this::onClick);
        mCtpSwitch.setOnCheckedChangeListener(this::onCheckedChanged);
        mCtpStartDate.setOnClickListener(this::onClick);
        findViewById(R.id.adjust_plan_quote_btn).setOnClickListener(this::onClick);
        View vehicleTaxView = findViewById(R.id.adjust_plan_tax_layout);

        // Blurry quotes hide the tax row and leave mTaxTxt unassigned.
        if (mCurrentQuetoType == QuetoType.NEW_BLURRY_QUOTE) {
            vehicleTaxView.setVisibility(View.GONE);
        } else {
            mTaxTxt = (TextView) findViewById(R.id.adjust_plan_tax);
            vehicleTaxView.setVisibility(View.VISIBLE);
            mTaxTxt.setOnClickListener(this::onClick);
        }
    }

    @Override
    protected void initData() {
        if (mCurrenInfo != null) {
            getCoverages(mCurrenInfo);
            String insurer = StringUtil.getTextStr(mCurrenInfo.getInsurer());
            if (!StringUtil.isEmpty(insurer)) {
                Map<String, Integer> inserData = ResourceUtil.getInsurerNameByCode();
                if (inserData.containsKey(insurer)) {
                    mInserName.setText(inserData.get(insurer));
                    mInserIcon.setImageResource((Integer) ResourceUtil.getResInsurerRoundPic().get(insurer));
                } else {
                    mInserName.setText("其他");
                    mInserIcon.setImageResource(R.drawable.round_other);
                }
            }
            // Double.parseDouble throws on a null or non-numeric premium. A positive premium shows
            // the section, checks its switch and sets the default start date; otherwise the
            // section and switch keep the state the layout gives them.
            if (Double.parseDouble(mCurrenInfo.getBizTotalPremium()) > 0) {
                mBizParentView.setVisibility(View.VISIBLE);
                mBizSwitch.setChecked(true);
                setInserDate(StringUtil.getTextStr(mCurrenInfo.getBizStartDate()), mBizStartDate);
            }
            if (Double.parseDouble(mCurrenInfo.getCtpTotalPremium()) > 0) {
                mCtpParentView.setVisibility(View.VISIBLE);
                mCtpSwitch.setChecked(true);
                setInserDate(StringUtil.getTextStr(mCurrenInfo.getCtpStartDate()), mCtpStartDate);
            }
            VehicleTaxBean vehicleTaxBean = mCurrenInfo.getVehicleTax();

            if (ObjectUtils.isNotEmpty(vehicleTaxBean) && mTaxTxt != null) {
                // The tax type is mapped to its display label through ResourceUtil's tax status
                // map.
                mTaxTxt.setText((CharSequence) ResourceUtil.getTaxStatusListStr().get(StringUtil.getTxtString(vehicleTaxBean.getTaxType())));
            }
            /*根据showCode隐藏交强险或商业险*/
            if (mCurrenInfo.getShowCode() == 301104) {
                mCtpTitleView.setVisibility(View.GONE);
                mCtpParentView.setVisibility(View.GONE);
            } else if (mCurrenInfo.getShowCode() == 301105) {
                mBizTitleView.setVisibility(View.GONE);
                mBizParentView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取所有的险种
     *
     * @param response
     */
    private void getCoverages(QuoteResponse response) {
        // Progress is shown before the call and dismissed in both callbacks.
        showProgress();
        String dealerCode = StringUtil.getTextStr(response.getDealerCode());
        // An empty dealer code on the quote falls back to the logged-in user's dealer code, as
        // getAdjustPlanParams also does.
        if (StringUtil.isEmpty(dealerCode)) {
            dealerCode = UserManager.getInstance().getDealersCode();
        }
        String insur_code = StringUtil.getTextStr(response.getInsurer());
        PolicyRepositoryManager.getInstance().getCoverages(dealerCode, insur_code,
                response.getAgreementCode(), new ICallBack<CXCoverageBean>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, CXCoverageBean datas) {
                dismissProgress();

                List<CXCoverageBean> list = baseResponse.getDataList();
                // FilterDataManager combines the full server coverage list with the coverages
                // already on the quote to build the rows shown.
                mBizCoverAdapter.setNewData(FilterDataManager.getInstance().getCoverageList(list, mCurrenInfo.getCoverages()));
                // Kept so requestLastCoverages can later merge last year's coverages against the
                // same full list.
                mCoveragesResponse = baseResponse;
            }

            @Override
            public void onFailure(String code, String errorMsg) {
                dismissProgress();
                ToastUtil.show(AdjustmentPlanActivity.this, errorMsg);
            }
        });
    }


    /**
     * Only shows or hides the section body; isCheckBizInser and isCheckCtpInser read the switch's
     * checked state and the title's visibility, not this body visibility.
     */
    public void onCheckedChanged(CompoundButton checkbox, boolean checked) {
        int insType = checkbox.getId();
        if (insType == R.id.adjust_plan_biz_switch) {
            if (checked) {
                mBizParentView.setVisibility(View.VISIBLE);
            } else {
                mBizParentView.setVisibility(View.GONE);
            }
        } else if (insType == R.id.adjust_plan_ctp_switch) {
            if (checked) {
                mCtpParentView.setVisibility(View.VISIBLE);
            } else {
                mCtpParentView.setVisibility(View.GONE);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(checkbox);
    }

    public void onClick(View view) {
        // A fast repeat click is still tracked but otherwise ignored.
        if (ClickUtil.isFastClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int id = view.getId();
        if (id == R.id.adjust_plan_biz_date) {
            // The picker manager is created on first use and shared by both date fields.
            if (mOptionViewManger == null) {
                mOptionViewManger = new OptionPickViewManager(this);
            }
            mOptionViewManger.showTimeOptions(this, mSelectBizStartDate, "保险起期", new OptionPickViewManager.OnClickTimeItemListener() {
                @Override
                public void onSelectTime(Date date, View view) {
                    mSelectBizStartDate = date;
                    // The text is written as yyyy-MM-dd, so appending " 00:00" in
                    // getAdjustPlanParams yields the yyyy-MM-dd HH:mm form used in the request.
                    mBizStartDate.setText(TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd")));
                }

            });
        } else if (id == R.id.adjust_plan_ctp_date) {
            if (mOptionViewManger == null) {
                mOptionViewManger = new OptionPickViewManager(AdjustmentPlanActivity.this);
            }
            mOptionViewManger.showTimeOptions(this, mSelectCtpStartDate, "保险起期", new OptionPickViewManager.OnClickTimeItemListener() {
                @Override
                public void onSelectTime(Date date, View view) {
                    mSelectCtpStartDate = date;
                    mCtpStartDate.setText(TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd")));
                }
            });
        } else if (id == R.id.adjust_plan_tax) {
            // 车船税
            VehicleTaxBean vehicleTaxBean = null;
            if (mCurrenInfo != null) {
                vehicleTaxBean = mCurrenInfo.getVehicleTax();
            }
            // Request code 200 here must match the check in onActivityResult, which reads the
            // "vehicleTax" extra back.
            ARouter.getInstance().build("/policy/VehicleTaxActivity")
                    .withSerializable("tax", vehicleTaxBean)
                    .navigation(this, 200);
        } else if (id == R.id.adjust_plan_quote_btn) { // 开始报价
            requestRenewQueto();
        } else if (id == R.id.right_txt) { // 上年子险
            requestLastCoverages();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 是否有选择商业险
     *
     * @return
     */
    private boolean isCheckBizInser() {

        // Selection depends on the switch's own visibility and on the section's title view.
        // A section whose title view is hidden counts as not selected.
        if (mBizSwitch != null && mBizSwitch.getVisibility() == View.VISIBLE
                && mBizTitleView.getVisibility() == View.VISIBLE) {
            return mBizSwitch.isChecked();
        }

        return false;
    }

    /**
     * 是否有勾选交强险
     *
     * @return
     */
    private boolean isCheckCtpInser() {

        if (mCtpSwitch != null && mCtpSwitch.getVisibility() == View.VISIBLE
                && mCtpTitleView.getVisibility() == View.VISIBLE) {

            return mCtpSwitch.isChecked();
        }

        return false;
    }


    /**
     * 设置险种时间默认时间
     */
    private void setInserDate(String date, TextView dateTv) {
        // Keeps the given date when it is later than now plus one day; otherwise it shows
        // tomorrow. For example, a string shorter than 10 characters always falls to tomorrow.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat switchFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The length check guards substring(0, 10), which keeps the yyyy-MM-dd part of a
        // yyyy-MM-dd HH:mm value.
        if (date.length() >= 10
                && TimeUtil.addDay(System.currentTimeMillis(), 1)
                < TimeUtils.string2Millis(date, switchFormat)) {
            dateTv.setText(date.substring(0, 10));
        } else {
            // 86400000 ms is 24 hours, so the default shown is tomorrow's date.
            dateTv.setText(TimeUtils.millis2String(System.currentTimeMillis() + 86400000L, dateFormat));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data, such as a cancelled tax screen, is ignored; resultCode is not
        // checked.
        if (data == null) {
            return;
        }
        // 车船税
        if (requestCode == 200) {
            VehicleTaxBean vehicleTaxBean = (VehicleTaxBean) data.getSerializableExtra("vehicleTax");
            if (vehicleTaxBean != null) {
                // Both copies are updated because getAdjustPlanParams overwrites the params'
                // vehicle tax with mCurrenInfo's, so mCurrenInfo decides what is sent.
                mQuestParams.setVehicleTax(vehicleTaxBean);
                mCurrenInfo.setVehicleTax(vehicleTaxBean);
                mTaxTxt.setText((CharSequence) ResourceUtil.getTaxStatusListStr().get(vehicleTaxBean.getTaxType()));
            }
        }
    }

    /**
     * 重新报价
     *
     */
    private void requestRenewQueto() {
        // At least one of biz or CTP must count as selected, under the visibility and switch rules
        // of the two check methods; otherwise a toast is shown and no request is made.
        if (!isCheckBizInser() && !isCheckCtpInser()) {
            ToastUtil.show(this, "请选择子险信息");
            return;
        }
        // Progress is shown once here and dismissed by whichever request path runs, in both its
        // callbacks.
        showProgress();
        if (mCurrentQuetoType == QuetoType.NEW_BLURRY_QUOTE) {
            // A separate params object is built and kept so the failure dialog can pass it on to
            // the next screen.
            QuetoParams quetoParams = getAdjustPlanBulleryParams();

            PolicyNewRepositoryManager.getInstance().newBulleryQueto(getAdjustPlanBulleryParams(), new ICallBack<QuoteResponse>() {
                @Override
                public void onSuccess(BaseResponse baseResponse, QuoteResponse datas) {
                    dismissProgress();
                    EventBusParam eventBusParam = new EventBusParam();
                    eventBusParam.setQuoteResoponse(datas);
                    eventBusParam.setNewQuote(true);
                    // Success posts the new quote response flagged as a new quote and closes the
                    // screen, so subscribers must be registered to see the result.
                    EventBus.getDefault().post(eventBusParam);
                    finish();
                }

                @Override
                public void onFailure(String code, String errorMsg) {
                    dismissProgress();
                    onQuetoFail(quetoParams, errorMsg);
                }
            });
        } else {
            if (mCurrentQuetoType == QuetoType.NEW_QUOTE) {
                requestNewQueto();
            } else {
                renewQueto();
            }
        }
    }

    /**
     * 续保报价
     */
    private void renewQueto() {
        // Passing false gives business type AUTO_RENEW and adds the task id to the request.
        QuetoParams quetoParams = getAdjustPlanParams(false);
        PolicyRepositoryManager.getInstance().renewQueto(quetoParams, new ICallBack<QuoteResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, QuoteResponse datas) {
                dismissProgress();
                EventBusParam eventBusParam = new EventBusParam();
                // On success the event carries the request params with the returned order number,
                // not the response itself.
                quetoParams.setOrderNo(datas.getOrderNo());
                eventBusParam.setParams(quetoParams);
                EventBus.getDefault().post(eventBusParam);
                finish();
            }

            @Override
            public void onFailure(String code, String errorMsg) {
                dismissProgress();
                onQuetoFail(quetoParams, errorMsg);
            }
        });
    }

    /**
     * 新车报价
     */
    private void requestNewQueto() {
        // Passing true gives business type AUTO_NEW with no task id; both calls return the same
        // mQuestParams instance.
        QuetoParams quetoParams = getAdjustPlanParams(true);
        PolicyRepositoryManager.getInstance().renewQueto(getAdjustPlanParams(true), new ICallBack<QuoteResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, QuoteResponse datas) {
                dismissProgress();
                EventBusParam eventBusParam = new EventBusParam();
                eventBusParam.setQuoteResoponse(datas);
                eventBusParam.setNewQuote(true);
                EventBus.getDefault().post(eventBusParam);
                finish();
            }

            @Override
            public void onFailure(String code, String errorMsg) {
                dismissProgress();
                onQuetoFail(quetoParams, errorMsg);
            }
        });
    }

    private void onQuetoFail(QuetoParams params, String errorMsg) {
        // The positive button reads "精确报价" for blurry quotes and "继续" for the other types.
        mDialog = DialogUtil.showCusstomAlertDialog(this, errorMsg, mCurrentQuetoType == QuetoType.NEW_BLURRY_QUOTE ? "精确报价" : "继续", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // POLICE_QUOTE opens the supplement screen with the failed params and error
                // message; both new-car types go to onJumpNewQueto. Any other type only closes the
                // dialog.
                switch (mCurrentQuetoType) {
                    case POLICE_QUOTE:
                        ARouter.getInstance().build("/policy/SupplementCarInfoActivity").withSerializable("quetoParams", params)
                                .withString("errorMsg", errorMsg)
                                .navigation();
                        break;
                    case NEW_QUOTE:
                    case NEW_BLURRY_QUOTE:
                        onJumpNewQueto(params);
                        break;
                }
                mDialog.cancle();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 获取调整方案全量参数
     *
     * @return
     */
    public QuetoParams getAdjustPlanParams(boolean isNewQuote) {
        if (ObjectUtils.isNotEmpty(mCurrenInfo)) {
            mQuestParams.setInsurer(mCurrenInfo.getInsurer());
            //订单已删除或保费为0时不带orderNo
            mQuestParams.setOrderNo(mCurrenInfo.getOrderNo());
            // The order number is dropped when the order status is "DELETE" or the total premium
            // parses to zero. For example, "0.00" parses to 0.0, so no orderNo is sent.
            if ("DELETE".equals(mCurrenInfo.getOrderStatus())
                    || Double.parseDouble(mCurrenInfo.getTotalPremium()) == 0) {
                mQuestParams.setOrderNo(null);
            }
        }
        // Biz coverages, start date and flag are sent only when isCheckBizInser is true; otherwise
        // they are null or "0".
        mQuestParams.setCoverages(isCheckBizInser() ? mBizCoverAdapter.getBizCoverages() : null);
        mQuestParams.setBizStartDate(isCheckBizInser() ? StringUtil.getEditTextStr(mBizStartDate) + " 00:00" : null);
        mQuestParams.setIsSelectedBiz(isCheckBizInser() ? "1" : "0");
        // The CTP fields are set when CTP is selected; otherwise the start date is cleared and
        // the flag set to "0".
        if (isCheckCtpInser()) {
            mQuestParams.setCtpStartDate(StringUtil.getEditTextStr(mCtpStartDate) + " 00:00");
            mQuestParams.setIsSelectedCTP("1");
        } else {
            mQuestParams.setCtpStartDate(null);
            mQuestParams.setIsSelectedCTP("0");
        }
        mQuestParams.setIsUpdate("1");
        // These lines dereference mCurrenInfo outside the null check above, so a null response
        // fails here.
        mQuestParams.setParties(mCurrenInfo.getParties());
        mQuestParams.setVehicleTax(mCurrenInfo.getVehicleTax());
        mQuestParams.setVehicle(mCurrenInfo.getVehicleMO());
        String dealerCode = StringUtil.getTextStr(mCurrenInfo.getDealerCode());
        if (StringUtil.isEmpty(dealerCode)) {
            dealerCode = UserManager.getInstance().getDealersCode();
        }
        mQuestParams.setDealerCode(dealerCode);
        // New-car quotes are sent as AUTO_NEW; renewals are sent as AUTO_RENEW and also carry the
        // quote's task id.
        if (isNewQuote) {
            mQuestParams.setBusinessType("AUTO_NEW");
        } else {
            mQuestParams.setBusinessType("AUTO_RENEW");
            mQuestParams.setTaskId(mCurrentTaskId);
        }
        return mQuestParams;
    }

    public QuetoParams getAdjustPlanBulleryParams() {
        // Builds a fresh object rather than reusing mQuestParams, holding only the vehicle, the
        // dealer code and, when biz is selected, the biz coverages.
        QuetoParams quetoParams = new QuetoParams();
        if (mCurrenInfo != null) {
            quetoParams.setVehicle(mCurrenInfo.getVehicleMO());
            String dealerCode = StringUtil.getTextStr(mCurrenInfo.getDealerCode());
            quetoParams.setDealerCode(StringUtil.isEmpty(dealerCode) ? UserManager.getInstance().getDealersCode() : dealerCode);
        }
        quetoParams.setCoverages(isCheckBizInser() ? mBizCoverAdapter.getBizCoverages() : null);
        return quetoParams;
    }


    /**
     * Packs the failed params into a map for the "newCarQuoteVehicleInfo" route of the Flutter
     * screen. The vehicle becomes a nested map, coverages and parties become JSON strings, and the
     * "1"/other flags become booleans; city and province codes are always added.
     */
    private void onJumpNewQueto(QuetoParams quetoParams) {
        Map<String, Object> params = new HashMap<>();
        if (mQuestParams != null) {
            QuetoVehicleBean vehicleBean = quetoParams.getVehicle();
            if (vehicleBean != null) {
                params.put("vehicle", StringUtil.entityToMap(vehicleBean));
            }
            List<QuetoParams.CoveragesBean> coveragesBeans = quetoParams.getCoverages();
            // An empty coverage list is left out of the map instead of being sent as an empty JSON
            // array.
            if (coveragesBeans != null && coveragesBeans.size() > 0) {
                params.put("coverages", JsonUtil.objectToString(coveragesBeans));
            }
            params.put("ctpStartDate", quetoParams.getCtpStartDate());
            params.put("bizStartDate", quetoParams.getBizStartDate());
            params.put("isSelectedCTP", StringUtil.getTextStr(quetoParams.getIsSelectedCTP()).equals("1"));
            params.put("isSelectedBIZ", StringUtil.getTextStr(quetoParams.getIsSelectedBIZ()).equals("1"));

            QuetoParams.PartiesBean partiesBean = quetoParams.getParties();
            if (partiesBean != null) {
                params.put("parties", JsonUtil.objectToString(partiesBean));
            }

        }
        params.put("city", UserManager.getInstance().getDelerCity());
        params.put("province", UserManager.getInstance().getDelerPronviceCode());

        // The cast works because HashMap implements Serializable.
        ARouter.getInstance().build("/dimapp/FlutterEngineActivity").withString("route", "newCarQuoteVehicleInfo").withSerializable("param", (Serializable) params).navigation();
    }

    /**
     * 上年子险
     */
    private void requestLastCoverages() {
        // Without a task id no request is made and the same "no data" toast is shown as for an
        // empty result.
        if (!StringUtil.isEmpty(mCurrentTaskId)) {
            showProgress();
            PolicyRepositoryManager.getInstance().getLaseCoverages(mCurrentTaskId, new ICallBack<QuetoParams.CoveragesBean>() {
                @Override
                public void onSuccess(BaseResponse baseResponse, QuetoParams.CoveragesBean datas) {
                    dismissProgress();
                    List<QuetoParams.CoveragesBean> list = baseResponse.getDataList();
                    // A non-empty list replaces the adapter rows by merging it with the full
                    // coverage list; if getCoverages has not succeeded yet, the list is dropped
                    // with no toast.
                    if (list != null && list.size() != 0) {
                        if (mCoveragesResponse != null) {
                            mBizCoverAdapter.setNewData(FilterDataManager.getInstance().getCoverageList(mCoveragesResponse.getDataList(), list));
                            ToastUtil.show("已更新为上年子险");
                        }
                    } else {
                        ToastUtil.show(AdjustmentPlanActivity.this, "您没有相关上年子险信息");
                    }
                }

                @Override
                public void onFailure(String code, String errorMsg) {
                    dismissProgress();
                    ToastUtil.show(AdjustmentPlanActivity.this, errorMsg);
                }
            });
        } else {
            ToastUtil.show(this, "您没有相关上年子险信息");
        }
    }
}
