/*
 * First step of claiming an assessment task: look up a report by plate number or VIN, then open
 * SubmitNewSettlementClaimTask with the result. The plate and VIN come either from intent extras,
 * which query at once, or from the two input fields when the query button is pressed. The submit
 * page always gets a QueryTaskResponse. If the lookup returned nothing, the response carries the
 * typed plate and VIN. An applyTask event closes this page once the claim succeeds.
 */
package com.callavex.dimapp.busi_claim.view.settlementClaim;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.callavex.dimapp.R;
import com.callavex.dimapp.application.ModuleConfig;
import com.callavex.dimapp.busi_claim.model.QueryTaskResponse;
import com.callavex.dimapp.busi_claim.repository.ApiService;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.ClearEditText;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * 定损任务申领第一步：按车牌号或车架号查出报案信息，再进入申领页（SubmitNewSettlementClaimTask）。
 * 从消息或推送进入时带 licenseNo、vin，直接查询。
 */
public class NewSettlementClaimTask extends BaseActivity {

    private ClearEditText mLicenseEdt;
    private ClearEditText mVinEdt;

    @Override
    protected int getLayoutResId() {
        return R.layout.new_settlement_claim_task_layout;
    }

    @Override
    protected void mInitView() {
        CustomActionBar actionBar = findViewById(R.id.topNavBar);
        actionBar.setTitle("任务申领");
        setStaticsPageTitle(false, "定损-任务申领查询");
        mLicenseEdt = findViewById(R.id.new_task_license_edt);
        mVinEdt = findViewById(R.id.new_task_vin_edt);
        findViewById(R.id.new_task_query_btn).setOnClickListener(this::onClick);
        EventBus.getDefault().register(this);
    }

    /**
     * Extras are placed in the fields and queried as they are. The upper-casing and 17-character
     * VIN check in onClick apply only to the button path. The query runs when at least one of the
     * two values is non-empty.
     */
    @Override
    protected void initData() {
        String licenseNo = StringUtil.getTextStr(getIntent().getStringExtra("licenseNo"));
        String vin = StringUtil.getTextStr(getIntent().getStringExtra("vin"));
        mLicenseEdt.setText(licenseNo);
        mVinEdt.setText(vin);
        if (!StringUtil.isEmpty(licenseNo) || !StringUtil.isEmpty(vin)) {
            queryTask(licenseNo, vin);
        }
    }

    public void onClick(View v) {
        if (ClickUtil.isFastClick(v)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The keyboard is hidden on every tap that gets past the fast-click check, before the
        // inputs are read.
        KeyboardUtils.hideSoftInput(this);
        if (v.getId() == R.id.new_task_query_btn) {
            // Both inputs are trimmed and upper-cased before checking. A plate alone is enough:
            // "abc" with an empty VIN queries "ABC". A VIN, if given, must be exactly 17
            // characters, so 16 characters shows a prompt and sends nothing.
            String licenseNo = StringUtil.getTrimStr(mLicenseEdt.getText().toString()).toUpperCase();
            String vin = StringUtil.getTrimStr(mVinEdt.getText().toString()).toUpperCase();
            if (StringUtil.isEmpty(licenseNo) && StringUtil.isEmpty(vin)) {
                ToastUtil.show(this, "请输入车牌号或车架号");
            } else if (!StringUtil.isEmpty(vin) && vin.length() != 17) {
                ToastUtil.show(this, "请输入17位车架号");
            } else {
                queryTask(licenseNo, vin);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 查报案信息；查不到时带着输入的车牌和车架号进入申领页手工填写
     */
    private void queryTask(String licenseNo, String vin) {
        showProgress();
        // The server receives the plate under "plateNo" and the VIN under "vin", even when one of
        // them is empty.
        Map<String, Object> params = new HashMap<>();
        params.put("plateNo", licenseNo);
        params.put("vin", vin);
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP, ApiService.Url.QUERY_TASK_FOR_SAVE, params, new ICallBack<QueryTaskResponse>() {
            @Override
            public void onSuccess(BaseResponse response, QueryTaskResponse info) {
                dismissProgress();
                // A null body is replaced by an empty response, so an empty result still leads to
                // the submit page for manual entry.
                if (info == null) {
                    info = new QueryTaskResponse();
                }
                // Only missing values are filled from the input, so a plate or VIN returned by the
                // server is kept in place of what was typed.
                if (StringUtil.isEmpty(info.getLicenseNo())) {
                    info.setLicenseNo(licenseNo);
                }
                if (StringUtil.isEmpty(info.getVin())) {
                    info.setVin(vin);
                }
                // Navigating with this activity as context. The page stays open underneath and is
                // closed only by the applyTask event.
                ARouter.getInstance().build("/claim/SubmitNewSettlementClaimTask")
                        .withSerializable("info", info)
                        .navigation(NewSettlementClaimTask.this);
            }

            @Override
            public void onFailure(String code, String msg) {
                // On failure the user stays on this page with the server's message and can change
                // the inputs and query again.
                dismissProgress();
                ToastUtil.show(NewSettlementClaimTask.this, msg);
            }
        });
    }

    /**
     * 申领成功后这一页也关闭
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyTaskEvent(String event) {
        if ("applyTask".equals(event)) {
            finish();
        }
    }

    /**
     * Unregisters the EventBus subscriber that mInitView registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
