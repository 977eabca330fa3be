/*
 * Shows why a quote failed and lets the user start a new quote from the failed record. The record
 * arrives as a serialized ContentBean in the "quetoResult" extra and supplies both the message and
 * the retry data. For a renewal (AUTO_RENEW, matched without regard to case) the retry queries
 * calculation info from the server and opens the Flutter "quoteNewInfo" page with it as JSON. For
 * a new car (AUTO_NEW) the parameters are rebuilt locally and passed to the Flutter engine
 * activity through ARouter. Any other business type does nothing on retry apart from the analytics
 * call.
 */
package com.callavex.dimapp.busi_policy.view.quote;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_policy.model.QuetoVehicleBean;
import com.callavex.dimapp.busi_policy.model.QuoteListResponse;
import com.callavex.dimapp.busi_policy.model.QuoteQueryResponse;
import com.callavex.dimapp.busi_policy.model.params.QuetoParams;
import com.callavex.dimapp.busi_policy.repository.PolicyRepositoryManager;
import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.JsonUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报价结果页面-失败
 */
public class QuetoFailResultActivity extends BaseActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.quote_fail_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void mInitView() {
        QuoteListResponse.ContentBean resultContent = (QuoteListResponse.ContentBean) getIntent().getSerializableExtra("quetoResult");
        TextView errorMsgTxt = findViewById(R.id_2.error_msg);
        errorMsgTxt.setText(StringUtil.getTextStr(resultContent.getFailReson()));
        findViewById(R.id_2.requeto_btn).setOnClickListener(v -> {
            String businessType = StringUtil.getTextStr(resultContent.getBusinessType());
            if (businessType.equalsIgnoreCase("AUTO_RENEW")) {
                showProgress();
                // The task id is sent as a string; dealer code, licence number and VIN are passed
                // as stored on the failed record.
                PolicyRepositoryManager.getInstance().queryCalcInfo(resultContent.getDealerCode(), resultContent.getLicenseNo(), resultContent.getVin(), String.valueOf(resultContent.getTaskId()), new ICallBack<QuoteQueryResponse>() {
                    @Override
                    public void onSuccess(BaseResponse basePageResponse, QuoteQueryResponse quoteQueryResponses) {
                        dismissProgress();
                        // A null response closes the progress indicator without opening a page or
                        // showing a message.
                        if (quoteQueryResponses != null) {
                            String dealCode = StringUtil.getTextStr(resultContent.getDealerCode());
                            HashMap<String, Object> param = new HashMap<>();
                            param.put("params", JsonUtil.objectToString(quoteQueryResponses));
                            param.put("dealerCode", dealCode);
                            // The dealer name is whatever the user manager returns when given this
                            // dealer code.
                            param.put("dealerName", UserManager.getInstance().getDelearCodeByDealerName(dealCode));
                            param.put("fromPage", "报价失败结果页面");
                            FlutterManager.getInstance().onJumpFlutterAcitivy("quoteNewInfo", param);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        dismissProgress();
                        ToastUtil.show(QuetoFailResultActivity.this, errorMessage);
                    }
                });
            } else if (businessType.equalsIgnoreCase("AUTO_NEW")) {
                onJumpNewQueto(resultContent, resultContent.getVin(), resultContent.getLicenseNo());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 重新报价新车页面
     */
    private void onJumpNewQueto(QuoteListResponse.ContentBean resultContent, String vin, String lisceNo) {
        QuetoVehicleBean vehicleBean = new QuetoVehicleBean();
        String vehicleInfo = resultContent.getVehicleInfo();
        if (StringUtil.isEmpty(vehicleInfo)) {
            vehicleBean.setLicenseNo(lisceNo);
            vehicleBean.setVin(vin);
        } else {
            vehicleBean = JsonUtil.stringToObject(vehicleInfo, QuetoVehicleBean.class);
        }

        Map<String, Object> paramsMap = new HashMap<>();
        if (vehicleBean != null) {
            Map<String, Object> vehicleMap = StringUtil.entityToMap(vehicleBean);
            paramsMap.put("vehicle", vehicleMap);
        }
        String coverages = resultContent.getCoverages();
        // Coverages and parties are forwarded as the raw strings stored on the record, not as
        // parsed objects.
        if (!StringUtil.isEmpty(coverages) && coverages.length() > 0) {
            paramsMap.put("coverages", coverages);
        }
        List<QuetoParams.NewEquipmentMO> orignList = resultContent.getNewEquipmentMOs();
        // Each equipment entry is converted to a map so the whole parameter map stays made of
        // plain values.
        if (orignList != null && orignList.size() > 0) {
            List<Map<String, Object>> equipMap = new ArrayList<>();
            for (QuetoParams.NewEquipmentMO newbelMoList : orignList) {
                equipMap.add(StringUtil.entityToMap(newbelMoList));
            }
            paramsMap.put("newEquipmentMOs", equipMap);
        }
        String partiesInfo = resultContent.getPartiesInfo();
        if (!StringUtil.isEmpty(partiesInfo)) {
            paramsMap.put("parties", partiesInfo);
        }
        String crpStartDate = resultContent.getCtpStartDate();
        String bizStartDate = resultContent.getBizStartDate();
        // Start dates are added even when null, so the key is always present.
        paramsMap.put("ctpStartDate", crpStartDate);
        paramsMap.put("bizStartDate", bizStartDate);
        // Only the exact string "1" counts as selected; null, empty or any other value gives
        // false.
        boolean isSelectedCTP = StringUtil.getTextStr(resultContent.getIsSelectedCTP()).equals("1") ? true : false;
        boolean isSelectedBIZ = StringUtil.getTextStr(resultContent.getIsSelectedBIZ()).equals("1") ? true : false;
        paramsMap.put("isSelectedCTP", isSelectedCTP);
        paramsMap.put("isSelectedBIZ", isSelectedBIZ);
        paramsMap.put("city", UserManager.getInstance().getDelerCity());
        paramsMap.put("province", UserManager.getInstance().getDelerPronviceCode());
        ARouter.getInstance().build("/dimapp/FlutterEngineActivity")
                .withString("route", "newCarQuoteVehicleInfo")
                .withSerializable("param", (Serializable) paramsMap)
                .navigation();
    }
}
