/*
 * Runs the camera OCR screen opened from the home page. Two radio groups pick the recognition
 * engine (plate, driving licence or new-car certificate), and each pick goes through updateView,
 * which reconfigures the inherited scan box and title. The activity registers itself as the
 * receiver of recognition results. The resultParams value then picks the path: REPAIR sends a
 * plate number to the repair-task search route, and QUOTE either opens the new-car quote page
 * directly or calls requestQuote, whose callback opens a Flutter page for an existing task or a
 * fresh quote. mCurrentTeginId and mPolicyScanId carry the chosen engine between selection and
 * view updates.
 */
package com.callavex.dimapp.busi_policy.viewmodel.ocr;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.idcard.TengineID;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrozo.ocr.scanner.camera.CameraManager;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_policy.model.QuetoVehicleBean;
import com.callavex.dimapp.busi_policy.model.QuoteQueryResponse;
import com.callavex.dimapp.busi_policy.repository.PolicyRepositoryManager;
import com.callavex.dimapp.busi_policy.viewmodel.ocr.model.OCRBaiduVechicleCerfificateResponse;
import com.callavex.dimapp.busi_policy.viewmodel.ocr.model.OcrScanResultResponse;
import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.JsonUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;

import java.util.HashMap;

/**
 * Implements both listener interfaces itself, so one instance handles checked changes from both
 * radio groups and OCR results passed up from the parent scan screen.
 */
public class HomeScanImageActivity extends ScanImageActivity2 implements RadioGroup.OnCheckedChangeListener,ScanImageActivity2.onScanResponseListener{

    private RadioGroup mScanTypeRadioGroup;
    private RadioGroup mPolicyScanRaidoGroup;
    private RadioButton mNewScanTypeBtn; //新车扫描按钮
    private RadioButton mNewScanVefifyRadioBtn; // 新车扫描合格证
    private RadioButton mScanLisceNoRadioBtn; // 扫描车牌
    private RadioButton mScanVinNoRadioBtn; // 扫描车架号

    /**
     * The engine for the next scan. It starts on plate recognition, and updateView pushes it to
     * the parent through setTengineID.
     */
    private TengineID  mCurrentTeginId=TengineID.TIDLPR;
    /**
     * The last sub-choice inside the policy group. It is remembered so that returning to policy
     * scanning restores plate or VIN mode instead of resetting it.
     */
    private int mPolicyScanId=R.id.scan_lisceNo_btn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity as the receiver that the parent calls through onScanResponse.
        setListener(this);

        mScanTypeRadioGroup= (RadioGroup) findViewById(R.id.scan_type_view);
        mPolicyScanRaidoGroup=(RadioGroup) findViewById(R.id.policy_scan_view);
        mNewScanTypeBtn= (RadioButton) findViewById(R.id.scan_new);
        mNewScanVefifyRadioBtn= (RadioButton) findViewById(R.id.scan_vefiy_btn);
        mScanLisceNoRadioBtn= (RadioButton) findViewById(R.id.scan_lisceNo_btn);
        mScanVinNoRadioBtn=(RadioButton) findViewById(R.id.scan_vin_btn);

        // Both groups share one handler, and the switch tells them apart by button id alone.
        mScanTypeRadioGroup.setOnCheckedChangeListener(this::onCheckedChanged);
        mPolicyScanRaidoGroup.setOnCheckedChangeListener(this::onCheckedChanged);
        // For REPAIR the type and policy choices are hidden, so the user cannot switch and the
        // screen stays on the initial plate engine.
        if ("REPAIR".equals(mCurrentResultParams)){
            mNewScanTypeBtn.setVisibility(View.GONE);
            mPolicyScanRaidoGroup.setVisibility(View.GONE);
            mScanTypeRadioGroup.setVisibility(View.GONE);
        }
        // Applies the default engine before any radio change, so the scan box and title match
        // plate mode on first display.
        updateView(mCurrentTeginId);
        sensorsPagBrialPoint(mCurrentTeginId);
    }



    /**
     * Maps the checked button to an engine and then always reapplies the view. Example: pick VIN,
     * then new car, then policy; mPolicyScanId still holds the VIN id, so the engine returns to
     * TIDXSZCARD.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // 选择新车扫描还是保单扫描
        switch (i){
            case R.id.scan_lisceNo_btn:
                mPolicyScanId=i;
                // The selected tab gets the bottom underline drawable and the other tab loses it,
                // while both keep their top icons.
                mScanLisceNoRadioBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(  0,R.drawable.lisce, 0,R.drawable.line_white);
                mScanVinNoRadioBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(  0,R.drawable.scan_verfy, 0,0);
                mCurrentTeginId=TengineID.TIDLPR;
                StatisticsManager.eventStatistic("HomeQuote_ScanLicenseNo");
                break;
            case R.id.scan_new:
                // New-car mode hides the plate/VIN tabs and shows the certificate button in their
                // place.
                mPolicyScanRaidoGroup.setVisibility(View.GONE);
                mNewScanVefifyRadioBtn.setVisibility(View.VISIBLE);

                mCurrentTeginId=TengineID.TIDVEHICLE_CERTIFICAT;
                StatisticsManager.eventStatistic("HomeQuote_ScanVehicleCertificate");
                break;
            case R.id.scan_vin_btn:
                mPolicyScanId=i;
                mScanVinNoRadioBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(  0,R.drawable.scan_verfy, 0,R.drawable.line_white);
                mScanLisceNoRadioBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(  0,R.drawable.lisce, 0,0);
                mCurrentTeginId=TengineID.TIDXSZCARD;
                StatisticsManager.eventStatistic("HomeQuote_ScanVehicle");
                break;
            case R.id.scan_policy:
                mPolicyScanRaidoGroup.setVisibility(View.VISIBLE);
                mNewScanVefifyRadioBtn.setVisibility(View.GONE);
                // Policy mode reuses the last sub-choice instead of defaulting to plate.
                if (mPolicyScanId==R.id.scan_lisceNo_btn){
                    mCurrentTeginId=TengineID.TIDLPR;
                }else if (mPolicyScanId==R.id.scan_vin_btn){
                    mCurrentTeginId=TengineID.TIDXSZCARD;
                }

                break;
        }
        // Runs for every id, including ids not in the switch, so the box is refreshed even when
        // the engine did not change.
        updateView(mCurrentTeginId);
        SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, i);
    }

    /**
     * Sets the engine first, then rebuilds tip, size and mask of the scan box. Any engine other
     * than the two cases listed, plate included, keeps the plate label in the title.
     */
    private void updateView(TengineID currentTeginId) {
        String ocrType="车牌";
        switch (currentTeginId) {
            case TIDXSZCARD:
                ocrType="行驶证";
                break;
            case TIDVEHICLE_CERTIFICAT:
                ocrType="车辆合格证";
                break;
        }
        setTengineID(currentTeginId);
        setTipText(scanBoxView);
        setWidthHeight(scanBoxView);
        setMaskDrawable(scanBoxView);
        // The framing rect is recomputed and the box redrawn only once a camera manager exists.
        if (cameraManager!=null){
            setScanBoxView(scanBoxView);
            scanBoxView.setmFramingRect(CameraManager.getNewFramingRect());
            scanBoxView.invalidate();
        }
        mTitlteTxt.setText(ocrType+"识别");
    }


    /**
     * Restarts the preview before handling the result, so scanning can continue after a failed
     * lookup or when the user returns.
     */
    @Override
    public void onScanResponse(TengineID tengineID, OcrScanResultResponse ocrScanResultResponse) {
        if(getCameraManager() != null) {
            restartPreviewAfterDelay();
        }
        String paramsType=StringUtil.getTextStr(ocrScanResultResponse.getResultParams());
        // Results whose params are neither REPAIR nor QUOTE trigger no action.
        if ("REPAIR".equals(paramsType)){
            // In repair mode only plate results are acted on, and the plate number is handed to
            // the repair-task search route through ARouter.
            if (tengineID == TengineID.TIDLPR){
                OcrScanResultResponse.LicensePlateBean licensePlateBean= ocrScanResultResponse.getLicensePlate();
                ARouter.getInstance().build("/claim/SearchRepairTaskActivity").withString("lisceNo",StringUtil.getTextStr(licensePlateBean.getLicenseNo())).navigation();

            }
        }else  if ( "QUOTE".equals(paramsType)){
            if (tengineID==TengineID.TIDVEHICLE_CERTIFICAT){
                OCRBaiduVechicleCerfificateResponse baiduVechicleCerfy = ocrScanResultResponse.getBaiduVechicleCerfy();
                // Certificate results skip the server lookup and go straight to the new-car quote
                // page with VIN and engine number.
                if (baiduVechicleCerfy!=null){
                    String vin=StringUtil.getTextStr(baiduVechicleCerfy.getVinNo());
                    String engineNo=StringUtil.getTextStr(baiduVechicleCerfy.getEngineNo());
                    onJumpNewQueto(vin,engineNo);
                }
            }else  if (tengineID==TengineID.TIDXSZCARD){
                OcrScanResultResponse.VecileIdCardBean vecileIdCard=ocrScanResultResponse.getVecileIdCard();
                if (vecileIdCard!=null){
                    String  vin=StringUtil.getTextStr(vecileIdCard.getVin());
                    String lisceNo=StringUtil.getTextStr(vecileIdCard.getLicenseNo());
                    String engineNo=StringUtil.getTextStr(vecileIdCard.getEngineNo());
                    String registerDate=StringUtil.getTextStr(vecileIdCard.getRegiestTime());
                    // A driving licence can be quoted if it yields a VIN or a plate. If both are
                    // empty, a toast is shown and nothing is requested.
                    if (StringUtil.isEmpty(vin) && StringUtil.isEmpty(lisceNo)){
                        ToastUtil.show(this,"车牌或车架号为空，不能报价");
                    }else {
                        requestQuote(lisceNo,vin,engineNo,true,registerDate);
                    }
                }

            }else if (tengineID==TengineID.TIDLPR){
                OcrScanResultResponse.LicensePlateBean licensePlate=ocrScanResultResponse.getLicensePlate();
                if (licensePlate!=null){
                    String lisceNo=StringUtil.getTextStr(licensePlate.getLicenseNo());
                    if (!StringUtil.isEmpty(lisceNo)){
                        // Plate-only quotes send an empty VIN, engine number and date with the
                        // flag false, unlike the driving-licence path.
                        requestQuote(lisceNo,"","",false,"");
                    }else {
                        ToastUtil.show(this,"车牌为空，不能报价");
                    }
                }

            }
        }
    }

    /**
     * Queries quote data for the logged-in dealer. The progress dialog spans the request and is
     * dismissed in both callbacks.
     */
    private  void requestQuote(String lisceNo,String vin,String engineNo,boolean isVefiredd,String  registerDate){
        String dealerCode=UserManager.getInstance().getDealersCode();
        showProgress();
        PolicyRepositoryManager.getInstance().queryCalcInfo(dealerCode, lisceNo, vin, engineNo, isVefiredd, new ICallBack<QuoteQueryResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, QuoteQueryResponse quoteQueryResponse) {
                dismissProgress();
                if (quoteQueryResponse!=null){
                    HashMap<String,Object> params=new HashMap<>();
                    params.put("dealerCode",dealerCode);
                    params.put("dealerName", UserManager.getInstance().getDealersName());
                    // A non-zero taskId means the vehicle already has a task, so only its id is
                    // passed to the task page. Zero means a fresh quote, so the whole response is
                    // serialised after gaps are filled from the scan.
                    if (quoteQueryResponse.getTaskId()!=0){
                        params.put("taskId",String.valueOf(quoteQueryResponse.getTaskId()));
                        params.put("fromPage","首页扫描");
                        FlutterManager.getInstance().onJumpFlutterAcitivy("policyTaskInfo",params);
                    }else {
                        if (TextUtils.isEmpty(quoteQueryResponse.getVehicleMO().getEngineNo())){
                            // The scanned engine number fills in only when the server returned
                            // none; plate scans pass an empty string here.
                            quoteQueryResponse.getVehicleMO().setEngineNo(String.valueOf(engineNo));
                        }
                        // 注册日期格式为 yyyyMMdd，长度不足时无法拆分
                        if (TextUtils.isEmpty(quoteQueryResponse.getVehicleMO().getRegisterDate())
                                && registerDate != null && registerDate.length() >= 6){
                            // Characters 0–3, 4–5 and the rest are joined with hyphens, so an
                            // eight-character value gives a 4-2-2 split, and a value of exactly
                            // six characters leaves the last part empty.
                            quoteQueryResponse.getVehicleMO().setRegisterDate(registerDate.substring(0,4)+"-"+registerDate.substring(4,6)+"-"+registerDate.substring(6,registerDate.length()));
                        }
                        params.put("params", JsonUtil.objectToString(quoteQueryResponse));
                        params.put("fromPage","首页扫描");
                        //跳转报价
                        FlutterManager.getInstance().onJumpFlutterAcitivy("quoteNewInfo",params);
                    }
                }
            }

            @Override
            public void onFailure(String code, String message) {
                dismissProgress();
                // The server message is shown as is, and no page is opened.
                ToastUtil.show(HomeScanImageActivity.this,message);
            }
        });
    }

    //  合格征，新车扫描
    private void onJumpNewQueto(String vin,String engineNo){
        //跳转新车报价
        QuetoVehicleBean vehicle = new QuetoVehicleBean();
        // The vehicle map is sent with the dealer's city and province to the new-car quote page.
        vehicle.setVin(vin);
        vehicle.setEngineNo(engineNo);
        HashMap<String,Object> regParams=new HashMap<>();
        regParams.put("vehicle", com.callavex.lib_core.util.StringUtil.entityToMap(vehicle));
        regParams.put("city",UserManager.getInstance().getDelerCity());
        regParams.put("province",UserManager.getInstance().getDelerPronviceCode());
        FlutterManager.getInstance().onJumpFlutterAcitivy("newCarQuoteVehicleInfo", regParams);

    }

    /**
     * Both orientations use the same layout, so the radio groups looked up in onCreate exist
     * either way.
     */
    @Override
    protected int getLandscapeContentViewIDByCustom() {
        return R.layout.home_scan_img_layout;
    }

    @Override
    protected int getPortraitContentViewIDByCustom() {
        return R.layout.home_scan_img_layout;
    }
}
