/*
 * Collects the choices for a new-vehicle quote and then requests the quote. The choices are
 * whether compulsory (ctp) and commercial (biz) cover are wanted, the start date of each, the
 * commercial sub-coverages and the vehicle tax. The QuetoParams passed in under "params" is the
 * shared state. initData fills the screen from it, and the tax result and getQuetoParams write
 * back into it. The same object then goes to the quote detail screen or, on back, out through an
 * EventBus post. A cover counts as chosen only while its switch is on and its detail section is
 * visible.
 */
package com.callavex.dimapp.busi_policy.view.newQueto;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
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
import com.callavex.dimapp.busi_policy.model.QuoteResponse;
import com.callavex.dimapp.busi_policy.model.VehicleTaxBean;
import com.callavex.dimapp.busi_policy.model.params.EventBusParam;
import com.callavex.dimapp.busi_policy.model.params.QuetoParams;
import com.callavex.dimapp.busi_policy.repository.PolicyNewRepositoryManager;
import com.callavex.dimapp.busi_policy.view.QuetoType;
import com.callavex.dimapp.busi_policy.view.adapter.AdjustmentPlanCoverAdapter;
import com.callavex.dimapp.busi_policy.view.filter.FilterDataManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.optionPickView.OptionPickViewManager;
import com.callavex.lib_resource.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NewCoverageInfoActivity extends BaseActivity {


    private TextView mBizStartTimeTxt;//商业险开始时间
    private TextView mCtpStartTiemTxt;//交强险开始时间

    private OptionPickViewManager mOptionViewManger;//时间选择器
    private Switch mCtpSwitch;
    private Switch mBizSwicth;
    /**
     * These detail sections are shown or hidden by the matching switch, and their visibility is
     * part of the selection test in isCheckBizInser and isCheckCtpInser.
     */
    private View mCtpDetailsView;
    private View mBizDetailsView;
    /**
     * Shows the tax-status label, and tapping it opens the vehicle tax screen.
     */
    private TextView mTaxTxt;
    private Date mSelectBizStartDate;
    private Date mSelectCtpStartDate;

    /**
     * Lists the commercial sub-coverages, and the adapter's getBizCoverages supplies what is sent
     * with the quote.
     */
    RecyclerView mQuetoBizCoverageRceyView;
    private AdjustmentPlanCoverAdapter mBizCoverAdapter;
    /**
     * This object is read in initData and changed in place by getQuetoParams and onActivityResult,
     * so every later sender of it sees those changes.
     */
    private QuetoParams mQuetoParams;


    @Override
    protected int getLayoutResId() {
        return R.layout.select_coverages_info_layout;
    }

    @Override
    protected void mInitView() {
        CustomActionBar customActionBar = findViewById(R.id.topNavBar);
        customActionBar.setTitle("子险信息");
        // The caller must pass "params", because initData dereferences mQuetoParams without a null
        // check.
        mQuetoParams = (QuetoParams) getIntent().getSerializableExtra("params");
        mQuetoBizCoverageRceyView = findViewById(R.id.adjust_plan_biz_list);
        mQuetoBizCoverageRceyView.setLayoutManager(new LinearLayoutManager(this));
        mBizSwicth = findViewById(R.id.adjust_plan_biz_switch);
        mCtpSwitch = findViewById(R.id.adjust_plan_ctp_switch);
        mBizDetailsView = findViewById(R.id.adjust_plan_biz_layout);
        mCtpDetailsView = findViewById(R.id.adjust_plan_ctp_layout);
        mBizStartTimeTxt = findViewById(R.id.adjust_plan_biz_date);
        mCtpStartTiemTxt = findViewById(R.id.adjust_plan_ctp_date);
        mTaxTxt = findViewById(R.id.adjust_plan_tax);
        mBizCoverAdapter = new AdjustmentPlanCoverAdapter(new ArrayList<>());
        mQuetoBizCoverageRceyView.setAdapter(mBizCoverAdapter);
        // Both switches share one handler, and all four clickable views share another; each
        // handler branches on the view id.
        mCtpSwitch.setOnCheckedChangeListener(this::onCheckedChanged);
        mBizSwicth.setOnCheckedChangeListener(this::onCheckedChanged);
        mBizStartTimeTxt.setOnClickListener(this::onClick);
        mCtpStartTiemTxt.setOnClickListener(this::onClick);
        mTaxTxt.setOnClickListener(this::onClick);
        findViewById(R.id.adjust_plan_quote_btn).setOnClickListener(this::onClick);
    }

    @Override
    protected void initData() {
        // The default start date for both covers is tomorrow, shown as yyyy-MM-dd, and it is kept
        // unless the params already carry a date.
        long currentTimeLong = System.currentTimeMillis();
        currentTimeLong = TimeUtil.addDay(currentTimeLong, 1);//时间加一天
        mBizStartTimeTxt.setText(TimeUtil.long2String(currentTimeLong, "yyyy-MM-dd"));
        mCtpStartTiemTxt.setText(TimeUtil.long2String(currentTimeLong, "yyyy-MM-dd"));

        String bizStartDate = mQuetoParams.getBizStartDate();
        String ctpStartDate = mQuetoParams.getCtpStartDate();
        // A stored value in the form yyyy-MM-dd HH:mm is cut to its first 10 characters, leaving
        // yyyy-MM-dd; strings shorter than 10 are ignored and the default stays.
        if (ObjectUtils.isNotEmpty(bizStartDate)) {
            if (bizStartDate.length() >= 10) {
                mBizStartTimeTxt.setText(bizStartDate.substring(0, 10));
            }
        }
        if (ObjectUtils.isNotEmpty(ctpStartDate)) {
            if (ctpStartDate.length() >= 10) {
                mCtpStartTiemTxt.setText(ctpStartDate.substring(0, 10));
            }
        }
        List<QuetoParams.CoveragesBean> coverages = mQuetoParams.getCoverages();
        // Existing coverages are passed to the filter manager to build the list, and a null or
        // empty list falls back to the default new-quote coverages.
        if (coverages != null && coverages.size() > 0) {
            mBizCoverAdapter.setNewData(FilterDataManager.getInstance().getCoverageList(null, coverages));
        } else {
            mBizCoverAdapter.setNewData(FilterDataManager.getInstance().getNewQuoteDefCoverage());
        }
    }

    /**
     * Only visibility changes here; whether a cover is chosen is read later from the switch state
     * together with this visibility.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int i = buttonView.getId();
        if (i == R.id.adjust_plan_biz_switch) {  //打开商业险
            if (isChecked) {
                mBizDetailsView.setVisibility(View.VISIBLE);
            } else {
                mBizDetailsView.setVisibility(View.GONE);
            }
        } else if (i == R.id.adjust_plan_ctp_switch) {
            if (isChecked) {
                mCtpDetailsView.setVisibility(View.VISIBLE);
            } else {
                mCtpDetailsView.setVisibility(View.GONE);
            }

        }
        // Tracking runs for either switch and for any other view id.
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    public void onClick(View v) {
        // A repeated tap that ClickUtil treats as too fast is dropped but still tracked, like
        // every other exit from this method.
        if (ClickUtil.isFastClick(v)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int i = v.getId();
        if (i == R.id.adjust_plan_biz_date) {  //商业险时间
            // The picker is built on first use and shared by both date fields. Each show passes
            // its own listener, so the chosen date reaches only the field that opened the picker.
            if (mOptionViewManger == null) {
                mOptionViewManger = new OptionPickViewManager(this);
            }

            mOptionViewManger.showTimeOnStartCurrentTime(this, "商业险起期", new OptionPickViewManager.OnClickTimeItemListener() {
                @Override
                public void onSelectTime(Date date, View view) {
                    mSelectBizStartDate = date;
                    mBizStartTimeTxt.setText(TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd")));
                }
            });

        } else if (i == R.id.adjust_plan_ctp_date) {
            if (mOptionViewManger == null) {
                mOptionViewManger = new OptionPickViewManager(this);
            }
            mOptionViewManger.showTimeOnStartCurrentTime(this, "交强险起期", new OptionPickViewManager.OnClickTimeItemListener() {
                @Override
                public void onSelectTime(Date date, View view) {
                    mSelectCtpStartDate = date;
                    mCtpStartTiemTxt.setText(TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd")));
                }
            });


        } else if (i == R.id.adjust_plan_tax) {
            // Request code 200 ties this launch to the branch in onActivityResult that reads the
            // returned tax.
            ARouter.getInstance().build("/policy/VehicleTaxActivity")
                    .withSerializable("tax", mQuetoParams.getVehicleTax())
                    .navigation(NewCoverageInfoActivity.this, 200);
        } else if (i == R.id.adjust_plan_quote_btn) {

            // A quote needs at least one cover. If commercial cover is chosen it also needs at
            // least one sub-coverage; otherwise a toast explains and no request is sent.
            if (isCheckCtpInser() || isCheckBizInser()) {   // 如果任意一项打开，执行报价

                if (isCheckBizInser()) {
                    List<QuetoParams.CoveragesBean> bizCoverages = mBizCoverAdapter.getBizCoverages();
                    if (bizCoverages == null || bizCoverages.size() == 0) {
                        ToastUtil.show(NewCoverageInfoActivity.this, "请选择商业险相关子险");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                }
                requestNewQueto();

            } else {
                ToastUtil.show(NewCoverageInfoActivity.this, "交强险商业险至少选择一种");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
        }

        // This check runs after the id chain, so a click from the view with id mIvActionBarBack
        // posts the params back the same way onBackPressed does.
        if (v.getId() == R.id.mIvActionBarBack) {
            onBackPressedResult();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is matched, so any returned Intent under code 200 is read whatever
        // the result code.
        if (data == null) return;
        if (requestCode == 200) {
            //VehicleTaxActivity 返回数据
            VehicleTaxBean vehicleTax = (VehicleTaxBean) data.getSerializableExtra("vehicleTax");
            if (vehicleTax != null) {
                // The tax is stored on the shared params so the next quote request and the back
                // event both carry it.
                mQuetoParams.setVehicleTax(vehicleTax);
                Map<String, String> taxStatusListStr = ResourceUtil.getTaxStatusListStr();
                // The tax-status labels are keyed by the tax type code.
                mTaxTxt.setText(taxStatusListStr.get(vehicleTax.getTaxType()));
            }
        }


    }

    private void requestNewQueto() {
        // getQuetoParams runs before the request is sent and writes the screen's choices into
        // mQuetoParams.
        showProgress();
        PolicyNewRepositoryManager.getInstance().newQueto(getQuetoParams(), new ICallBack<QuoteResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, QuoteResponse quoteResponse) {
                // Progress is dismissed before the null check, so a null body still clears the
                // dialog and then nothing else happens.
                dismissProgress();
                if (quoteResponse == null) return;

                dismissProgress();
                // The detail screen receives the response, the NEW_QUOTE type and the same params
                // instance that was just sent.
                ARouter.getInstance()
                        .build("/policy/QuetoDetailActivity")
                        .withSerializable("newQuetoResponse", quoteResponse)
                        .withSerializable("quetoType", QuetoType.NEW_QUOTE)
                        .withSerializable("params", NewCoverageInfoActivity.this.mQuetoParams)
                        .navigation();
            }

            @Override
            public void onFailure(String code, String msg) {
                dismissProgress();
                // The failure message from the callback is shown as it is.
                ToastUtil.show(NewCoverageInfoActivity.this, msg);
            }
        });
    }

    public QuetoParams getQuetoParams() {
        // Coverages are set to null while commercial cover is off, so sub-coverages picked earlier
        // are not sent.
        mQuetoParams.setCoverages(isCheckBizInser() ? mBizCoverAdapter.getBizCoverages() : null);

        // Midnight is appended to the shown day, turning yyyy-MM-dd into yyyy-MM-dd 00:00. The end
        // date is that value plus one year, in the pattern yyyy-MM-dd HH:mm.
        String bizStartTimeTxt = StringUtil.getEditTextStr(mBizStartTimeTxt) + " 00:00";
        // When a cover is off, its start and end dates keep their earlier values and only its flag
        // becomes "0".
        if (isCheckBizInser()) {
            mQuetoParams.setBizStartDate(bizStartTimeTxt);
            String bizEndTime = TimeUtil.addYear(bizStartTimeTxt, 1, "yyyy-MM-dd HH:mm");
            mQuetoParams.setBizEndDate(bizEndTime);
        }
        mQuetoParams.setIsSelectedBiz(isCheckBizInser() ? "1" : "0");

        String ctpStartTimeTxt = StringUtil.getEditTextStr(mCtpStartTiemTxt) + " 00:00";
        if (isCheckCtpInser()) {
            mQuetoParams.setCtpStartDate(ctpStartTimeTxt);
            String bizEndTime = TimeUtil.addYear(ctpStartTimeTxt, 1, "yyyy-MM-dd HH:mm");
            mQuetoParams.setCtpEndDate(bizEndTime);
        }
        mQuetoParams.setIsSelectedCTP(isCheckCtpInser() ? "1" : "0");

        // Region comes from UserManager's dealer city and province code rather than from this
        // screen, and the business type is fixed to AUTO_NEW.
        mQuetoParams.setCity(UserManager.getInstance().getDelerCity());
        mQuetoParams.setProvince(UserManager.getInstance().getDelerPronviceCode());
        mQuetoParams.setBusinessType("AUTO_NEW");
        return mQuetoParams;
    }


    /**
     * 判断商业险是否选中
     */
    private boolean isCheckBizInser() {
        // Both conditions must hold: the section is visible and the switch is checked. A null
        // switch is reported as not chosen.
        if (mBizSwicth != null && mBizDetailsView.getVisibility() == View.VISIBLE) {
            return mBizSwicth.isChecked();
        }
        return false;
    }


    /**
     * 判断交强险是否选中
     */
    private boolean isCheckCtpInser() {
        // The compulsory cover follows the same rule as isCheckBizInser.
        if (mCtpSwitch != null && mCtpDetailsView.getVisibility() == View.VISIBLE) {
            return mCtpSwitch.isChecked();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The event is posted after the default back handling and carries mQuetoParams as last
        // written. Dates or coverages changed on this screen since the last quote request are not
        // in it.
        super.onBackPressed();
        onBackPressedResult();
    }

    /**
     * 返回到 之前的页面
     */
    private void onBackPressedResult() {
        // The backInputData and newQuote flags let receivers recognise this post as a return from
        // the new-quote coverage screen.
        EventBusParam eventBusParam = new EventBusParam();
        eventBusParam.setParams(mQuetoParams);
        eventBusParam.setBackInputData(true);
        eventBusParam.setNewQuote(true);
        EventBus.getDefault().post(eventBusParam);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
