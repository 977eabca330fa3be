/*
 * Runs a camera scanning screen that reads ID card fronts and backs, number plates, vehicle
 * licences, vehicle certificates, business licences and VINs, from a camera frame or from a photo
 * picked in the album. Each picture is compressed and then routed by the current engine id, either
 * to a BaiduOCR recogniser or to OCRManager.requestScan. Every parsed result goes to
 * OCRForBitMapResponse, which shows a confirm dialog, saves the fields when a save model can be
 * built and uploads the image. On confirm it hands the result to a registered listener or returns
 * it with result code 200. A VIN skips the dialog and returns directly with code 800. Two engine
 * ids are kept in step: the base-class one and mCurrentTeginId, which sensorsPagBrialPoint aligns
 * by calling setTengineID.
 */
package com.callavex.dimapp.busi_policy.viewmodel.ocr;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.idcard.TengineID;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrozo.ocr.scanner.CaptureActivity;
import com.evrozo.ocr.scanner.camera.CameraManager;
import com.evrozo.ocr.scanner.common.BitmapUtils;
import com.evrozo.ocr.scanner.engine.InfoCollection;
import com.evrozo.ocr.scanner.view.ScanBoxView;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.repository.PolicyRepositoryManager;
import com.callavex.dimapp.busi_policy.viewmodel.ocr.listener.OnBaiduOCRBasicListener;
import com.callavex.dimapp.busi_policy.viewmodel.ocr.listener.OnBaiduOCRVechcleListener;
import com.callavex.dimapp.busi_policy.viewmodel.ocr.model.OCRBaiduVechicleCerfificateResponse;
import com.callavex.dimapp.busi_policy.viewmodel.ocr.model.OcrScanResultResponse;
import com.callavex.dimapp.busi_policy.viewmodel.ocr.model.SaveOcrInfoParams;
import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.ProgressDialog;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.FileUtils;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_core.util.ToastUtil;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Capture screen built on CaptureActivity; it is its own click listener for the toolbar buttons
 * and its own listener for the front/back radio group.
 */
public class ScanImageActivity2 extends CaptureActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private SurfaceView surfaceView;
    public ScanBoxView scanBoxView;
    public ProgressDialog mProgeressDialog;
    public TextView mTitlteTxt;
    /**
     * Copied into each result's type in OCRForBitMapResponse, while regPicture routes on
     * getTengineID(); the radio handler sets this field and sensorsPagBrialPoint then sets the
     * base id to the same value.
     */
    private TengineID mCurrentTeginId;

    /**
     * Null unless setListener is called; the confirm button returns the result through it instead
     * of through setResult.
     */
    private onScanResponseListener listener;
    /**
     * Read from the "resultParams" extra, attached to every result, and compared with
     * "globalSearchByLicenseNo" on confirm.
     */
    public String mCurrentResultParams;
    private RadioGroup policyScanRadioGroup;
    private RadioButton sacnCardFrontRadioBtn, sacnCardBackRadioBtn;
    /**
     * From the "isLicenseNo" extra, defaulting to false; when it is true, the confirm button also
     * opens the Flutter global search.
     */
    private boolean isHomeScanLicenseNo;

    /**
     * The engine id is taken again from the intent in onCreate; after that only the front/back
     * radio buttons update it.
     */
    public ScanImageActivity2() {
        mCurrentTeginId = getTengineID();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurrentTeginId = getTengineID();
        mCurrentResultParams = getIntent().getStringExtra("resultParams");
        isHomeScanLicenseNo = getIntent().getBooleanExtra("isLicenseNo", false);
        scanBoxView = (ScanBoxView) findViewById(R.id.scan_box_view);
        surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
        mTitlteTxt = (TextView) findViewById(R.id.title_txt);
        policyScanRadioGroup = (RadioGroup) findViewById(R.id.policy_scan_view);
        sacnCardFrontRadioBtn = (RadioButton) findViewById(R.id.scan_card_front_btn);
        sacnCardBackRadioBtn = (RadioButton) findViewById(R.id.scan_card_back_btn);
        findViewById(R.id.ocr_go_back).setOnClickListener(this);
        findViewById(R.id.ocr_camera).setOnClickListener(this);
        findViewById(R.id.open_album_btn).setOnClickListener(this);
        findViewById(R.id.open_flash_light).setOnClickListener(this);
        policyScanRadioGroup.setOnCheckedChangeListener(this);
        // The scan box is shown without the moving scan line.
        scanBoxView.setShowScanLine(false);
        // The front/back switch is only shown when the screen opens on the ID-card front engine;
        // no other starting engine can reach TIDCARDBACK.
        if (getTengineID() == TengineID.TIDCARD2) {
            sacnCardFrontRadioBtn.setVisibility(View.VISIBLE);
            sacnCardBackRadioBtn.setVisibility(View.VISIBLE);
        }
        // Applies the starting engine to the title, box tip, mask and analytics page event.
        sensorsPagBrialPoint(getTengineID());

        lightSensors();
    }

    /**
     * Maps the engine id to a page label, with "拍照" as the fallback (for example for PTVIN), and
     * stores the id in the base class. It then refreshes the box tip and mask, sets the title to
     * label + "识别" and tracks "PageBurialPoint". For example, TIDLPR gives the title "车牌识别" and
     * Page "扫描识别-车牌".
     */
    public void sensorsPagBrialPoint(TengineID tengineID) {
        String pageTxt = "拍照";
        if (tengineID == TengineID.TIDCARD2) {
            pageTxt = "身份证正面";
        } else if (tengineID == TengineID.TIDCARDBACK) {//身份证背面
            pageTxt = "身份证背面";
        } else if (tengineID == TengineID.TIDLPR) {//车牌识别
            pageTxt = "车牌";
        } else if (tengineID == TengineID.TIDXSZCARD) {//行驶证识别(车辆信息识别)
            pageTxt = "行驶证";
        } else if (tengineID == TengineID.TIDVEHICLE_CERTIFICAT) {//车辆合格证
            pageTxt = "车辆合格证";
        } else if (tengineID == TengineID.TIDBIZLIC) {//营业执照
            pageTxt = "营业执照";
        }
        setTengineID(tengineID);
        setTipText(scanBoxView);
        setMaskDrawable(scanBoxView);
        // The framing rect is only re-applied once a cameraManager exists; before that, only the
        // tip text and mask change.
        if (cameraManager != null) {
            setScanBoxView(scanBoxView);
            scanBoxView.setmFramingRect(CameraManager.getNewFramingRect());
            scanBoxView.invalidate();
        }

        mTitlteTxt.setText(pageTxt + "识别");

        JSONObject properties = new JSONObject();
        try {
            properties.put("Page", "扫描识别-" + pageTxt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("PageBurialPoint", properties);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if(vId == R.id.open_flash_light){
            // isFlashlightOpen is inherited state; keeping it accurate lets onDestroy switch the
            // light off.
            if (isFlashlightOpen) {
                closeFlashLight();
                isFlashlightOpen = false;
            } else {
                openFlashLight();
                isFlashlightOpen = true;
            }
        }else if(vId == R.id.ocr_go_back){
            finish();
        }else if(vId == R.id.ocr_camera){
            takePicture();
        }else if(vId == R.id.open_album_btn){
            Intent it = new Intent(Intent.ACTION_PICK, null);
            it.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // Request code 1000 is the one onActivityResult checks for the album pick.
            startActivityForResult(it, 1000);
        }
        // Every click is reported to analytics, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected ScanBoxView getScanBoxViewByCustom() {
        setWidthHeight(scanBoxView);
        setTipText(scanBoxView);
        return scanBoxView;
    }

    @Override
    protected SurfaceView getSurfaceViewByCustom() {
        return surfaceView;
    }


    @Override
    protected void resultCallBack(InfoCollection info, Bitmap bitmap) {
        Bitmap rotateBitmap = BitmapUtils.rotateBitmapByDegree(bitmap,90);
        regPicture(rotateBitmap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code is ignored, and the preview is not restarted
        // here.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            // A missing result intent is skipped; otherwise the URI is resolved to a file path and
            // decoded to a bitmap.
            if (ObjectUtils.isNotEmpty(data)) {
                String path = FileUtils.getRealPathFromUri(this, data.getData());
                regPicture(FileUtils.decodeBitmapFromResponse(this, path));
            }
        }
    }

    /**
     * Compresses the bitmap, then picks a recogniser by getTengineID(). Each branch shows progress
     * before its async call, and each callback dismisses it. Failures restart the preview and
     * toast the message, and successes go to OCRForBitMapResponse. Engine ids outside the seven
     * branches do nothing after compression.
     */
    private void regPicture(Bitmap bitmap) {
        BitmapUtils.compressBitampToSize(bitmap, new BitmapUtils.onCommpressBitmapListener() {

            @Override
            public void onCompressSucess(File file1, Bitmap compressBitmap) {
                // A VIN is returned at once under the "vin" key with result code 800, with no
                // dialog, save or upload. Since the result intent is getIntent(), the caller's
                // original extras travel back with it.
                if (getTengineID() == TengineID.PTVIN) {//车架号
                    showProgress();
                    BaiduOCR.getInstance(ScanImageActivity2.this).onBaiduOCRGeneralBasic(file1, new OnBaiduOCRBasicListener() {
                        @Override
                        public void onBaiduOCRSucess(String vin) {
                            dismissProgress();
                            Intent intent = getIntent();
                            Bundle bundle = new Bundle();
                            bundle.putString("vin", vin);
                            intent.putExtras(bundle);
                            setResult(800, intent);
                            finish();
                        }

                        @Override
                        public void onBaiduOCRFail(int errorCode, String errMessage) {
                            dismissProgress();
                            // Restarting the preview lets the user retry without leaving the
                            // screen.
                            restartPreviewAfterDelay();
                            ToastUtil.show(ScanImageActivity2.this, errMessage);
                        }
                    });
                } else if (getTengineID() == TengineID.TIDXSZCARD) {
                    showProgress();
                    BaiduOCR.getInstance(ScanImageActivity2.this).onBaiduOCRVechcle(file1, new OnBaiduOCRVechcleListener() {
                        @Override
                        public void onBaiduOCRSucess(OcrScanResultResponse ocrScanResultResponse) {
                            dismissProgress();
                            OCRForBitMapResponse(ocrScanResultResponse, file1);
                        }

                        @Override
                        public void onBaiduOCRFail(int errorCode, String errMessage) {
                            dismissProgress();
                            restartPreviewAfterDelay();
                            ToastUtil.show(ScanImageActivity2.this, errMessage);
                        }

                    });
                } else if (getTengineID() == TengineID.TIDLPR) {
                    // Plates go through the OCRManager scan request with type code "LICENCENO"
                    // rather than through BaiduOCR.
                    onTakePhotoToScan("LICENCENO", file1);
                } else if (getTengineID() == TengineID.TIDCARD2) {
                    showProgress();
                    // The same ID-card call serves both sides, selected by the "front" or "back"
                    // string.
                    BaiduOCR.getInstance(ScanImageActivity2.this).onBaiduOCRIDCard(file1, "front", new OnBaiduOCRVechcleListener() {
                        @Override
                        public void onBaiduOCRSucess(OcrScanResultResponse ocrScanResultResponse) {
                            dismissProgress();
                            OCRForBitMapResponse(ocrScanResultResponse, file1);
                        }

                        @Override
                        public void onBaiduOCRFail(int errorCode, String errMessage) {
                            dismissProgress();
                            restartPreviewAfterDelay();
                            ToastUtil.show(ScanImageActivity2.this, errMessage);
                        }

                    });
                } else if (getTengineID() == TengineID.TIDCARDBACK) {
                    showProgress();
                    BaiduOCR.getInstance(ScanImageActivity2.this).onBaiduOCRIDCard(file1, "back", new OnBaiduOCRVechcleListener() {
                        @Override
                        public void onBaiduOCRSucess(OcrScanResultResponse ocrScanResultResponse) {
                            dismissProgress();
                            OCRForBitMapResponse(ocrScanResultResponse, file1);
                        }

                        @Override
                        public void onBaiduOCRFail(int errorCode, String errMessage) {
                            dismissProgress();
                            restartPreviewAfterDelay();
                            ToastUtil.show(ScanImageActivity2.this, errMessage);
                        }

                    });
                } else if (getTengineID() == TengineID.TIDVEHICLE_CERTIFICAT) {
                    showProgress();
                    // Vehicle certificates are sent as the compressed Bitmap rather than the file,
                    // but file1 is still passed on for the path and the upload.
                    BaiduOCR.getInstance(ScanImageActivity2.this).onBaiduOCRVechcleCerfy(compressBitmap, new OnBaiduOCRVechcleListener() {
                        @Override
                        public void onBaiduOCRSucess(OcrScanResultResponse ocrScanResultResponse) {
                            dismissProgress();
                            OCRForBitMapResponse(ocrScanResultResponse, file1);
                        }

                        @Override
                        public void onBaiduOCRFail(int errorCode, String errMessage) {
                            dismissProgress();
                            restartPreviewAfterDelay();
                            ToastUtil.show(ScanImageActivity2.this, errMessage);
                        }
                    });
                } else if (getTengineID() == TengineID.TIDBIZLIC) {
                    showProgress();
                    BaiduOCR.getInstance(ScanImageActivity2.this).onBaiduOCRBuniessLicense(file1, new OnBaiduOCRVechcleListener() {
                        @Override
                        public void onBaiduOCRSucess(OcrScanResultResponse ocrScanResultResponse) {
                            dismissProgress();
                            OCRForBitMapResponse(ocrScanResultResponse, file1);
                        }

                        @Override
                        public void onBaiduOCRFail(int errorCode, String errMessage) {
                            dismissProgress();
                            restartPreviewAfterDelay();
                            ToastUtil.show(ScanImageActivity2.this, errMessage);
                        }
                    });
                }

            }

            @Override
            public void onCommpressFail() {

            }
        });
    }


    /**
     * Requests a server-side scan for the given type code. Its success and failure handling
     * mirrors the BaiduOCR callbacks in regPicture.
     */
    public void onTakePhotoToScan(String scanTypeCode, File file) {
        showProgress();
        OCRManager.getInstance().requestScan(scanTypeCode, file, new ICallBack<OcrScanResultResponse>() {
            @Override
            public void onSuccess(BaseResponse response, OcrScanResultResponse ocrScanResultResponse) {
                dismissProgress();

                OCRForBitMapResponse(ocrScanResultResponse, file);
            }

            @Override
            public void onFailure(String code, String message) {
                dismissProgress();
                restartPreviewAfterDelay();
                ToastUtil.show(ScanImageActivity2.this, message);
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFlashlightOpen) {
            closeFlashLight();
            isFlashlightOpen = false;
        }
    }

    /**
     * Turns a parsed result into the confirm dialog and the save and upload steps. A null result
     * returns silently; progress is already hidden and the preview is not restarted. The layout's
     * rows are reused generically, so vinView holds the name for an ID card and the credit code
     * for a business licence, and unused rows are hidden.
     */
    private void OCRForBitMapResponse(OcrScanResultResponse data, File file) {
        if (data == null)
            return;

        if (file != null) {
            data.setFilePath(file.getPath());
        }

        // The type comes from mCurrentTeginId, not from getTengineID(); the two match because the
        // radio handler and sensorsPagBrialPoint set both.
        data.setType(mCurrentTeginId.toString());
        data.setResultParams(mCurrentResultParams);

        // Only the ID-card front, plate, vehicle licence and vehicle certificate branches build a
        // save model. The ID-card back and business licence keep null and take the upload-only
        // path.
        SaveOcrInfoParams params = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(ScanImageActivity2.this);
        View inflate = View.inflate(this, R.layout.scan_result_layout2, null);
        TextView vinView = inflate.findViewById(R.id.scan_code_result_vin);
        TextView licenseView = inflate.findViewById(R.id.scan_code_result_license);
        TextView engineView = inflate.findViewById(R.id.scan_code_result_regine);
        TextView modelView = inflate.findViewById(R.id.scan_code_result_model);
        TextView registerView = inflate.findViewById(R.id.scan_code_result_register);
        TextView configView = inflate.findViewById(R.id.scan_code_result_config);
        TextView cancelView = inflate.findViewById(R.id.scan_code_result_cancel);
        // If the result has no ID-card bean, the rows are left untouched and no row is hidden.
        if (getTengineID() == TengineID.TIDCARD2) {
            params = OCRManager.getInstance().getSaveOCRInfo(TengineID.TIDCARD2, data);
            OcrScanResultResponse.IdCardBean idCard = data.getIdCard();
            if (null != idCard) {
                vinView.setText("姓名：" + StringUtil.getTextStr(idCard.getName()));
                licenseView.setText("身份证号：" + StringUtil.getTextStr(idCard.getIdNo()));
                engineView.setText("地址：" + StringUtil.getTextStr(idCard.getAddress()));
                modelView.setVisibility(View.GONE);
                registerView.setVisibility(View.GONE);
            }
        } else if (getTengineID() == TengineID.TIDCARDBACK) {
            OcrScanResultResponse.IdCardBean idCard = data.getIdCard();
            // A result without an id card bean is treated as having no recognised dates. params
            // stays null, so this side is only uploaded as a file and never passed to ocrSave.
            long effectDate = idCard != null ? idCard.getEffectDate() : 0;
            long expiryDate = idCard != null ? idCard.getExpiryDate() : 0;
            String effectDateStr = "", expiryDateStr = "";
            // Zero stands for a missing date and leaves the text after the label empty.
            if (effectDate != 0) {
                effectDateStr = TimeUtil.getFormatTime(effectDate);
            }
            if (expiryDate != 0) {
                expiryDateStr = TimeUtil.getFormatTime(expiryDate);
            }
            vinView.setText("身份证起期：" + effectDateStr);
            licenseView.setText("身份证止期：" + expiryDateStr);
            engineView.setVisibility(View.GONE);
            modelView.setVisibility(View.GONE);
            registerView.setVisibility(View.GONE);
        } else if (getTengineID() == TengineID.TIDLPR) {
            params = OCRManager.getInstance().getSaveOCRInfo(TengineID.TIDLPR, data);
            OcrScanResultResponse.LicensePlateBean licensePlate = data.getLicensePlate();
            if (null != licensePlate) {
                vinView.setText("车牌号码：" + StringUtil.getTextStr(licensePlate.getLicenseNo()));
                licenseView.setVisibility(View.GONE);
                engineView.setVisibility(View.GONE);
                modelView.setVisibility(View.GONE);
                registerView.setVisibility(View.GONE);
            }
        } else if (getTengineID() == TengineID.TIDXSZCARD) {
            params = OCRManager.getInstance().getSaveOCRInfo(TengineID.TIDXSZCARD, data);
            OcrScanResultResponse.VecileIdCardBean vecileIdCard = data.getVecileIdCard();
            if (null != vecileIdCard) {
                vinView.setText("车架号：" + StringUtil.getTextStr(vecileIdCard.getVin()));
                licenseView.setText("车牌号：" + StringUtil.getTextStr(vecileIdCard.getLicenseNo()));
                engineView.setText("发动机号：" + StringUtil.getTextStr(vecileIdCard.getEngineNo()));
                modelView.setText("品牌型号：" + StringUtil.getTextStr(vecileIdCard.getBrandMode()));
                // A compact digit date of at least six characters is split, e.g. "20190315"
                // becomes "2019-03-15"; a null or shorter value is shown as it is.
                String regiestTime = vecileIdCard.getRegiestTime();
                // A value of exactly six characters, such as "201903", becomes "2019-03-" with an
                // empty day part.
                registerView.setText("注册日期：" + StringUtil.getTextStr((regiestTime == null || regiestTime.length() < 6) ? regiestTime : regiestTime.substring(0, 4) + "-" + regiestTime.substring(4, 6) + "-" + regiestTime.substring(6, regiestTime.length())));
            }
        } else if (getTengineID() == TengineID.TIDVEHICLE_CERTIFICAT) {
            params = OCRManager.getInstance().getSaveOCRInfo(TengineID.TIDVEHICLE_CERTIFICAT, data);
            OCRBaiduVechicleCerfificateResponse baiduVechicleCerfy = data.getBaiduVechicleCerfy();
            if (null != baiduVechicleCerfy) {
                vinView.setText("车架号：" + StringUtil.getTextStr(baiduVechicleCerfy.getVinNo()));
                licenseView.setText("发动机号：" + StringUtil.getTextStr(baiduVechicleCerfy.getEngineNo()));
                engineView.setVisibility(View.GONE);
                modelView.setVisibility(View.GONE);
                registerView.setVisibility(View.GONE);
            }
        } else if (getTengineID() == TengineID.TIDBIZLIC) {
            // A business licence builds no save model here, so only the image upload below runs
            // for it.
            OcrScanResultResponse.BunessLiscess bunessLiscess = data.getBunessLiscess();
            if (bunessLiscess != null) {
                vinView.setText("社会信用代码：" + StringUtil.getTextStr(bunessLiscess.getCode()));
                licenseView.setText("企业名称：" + StringUtil.getTextStr(bunessLiscess.getName()));
                engineView.setVisibility(View.GONE);
                modelView.setVisibility(View.GONE);
                registerView.setVisibility(View.GONE);
            }
        }

        // Stays null when no file came with the result, and is passed to the save model and the
        // upload as is.
        String filePath = null;
        if (file != null)
            filePath = FileUtils.getFilePath(file);

        // The save and the upload run in sequence: the upload starts only after ocrSave succeeds.
        // If the save fails, no event is posted and no upload happens.
        if (params != null) {
            params.setImagePath(filePath);
            // Copied into a separate local so that the anonymous callback can capture it, because
            // filePath is reassigned above.
            String finalFilePath = filePath;
            PolicyRepositoryManager.getInstance().ocrSave(params, new ICallBack<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse baseResponse, BaseResponse response) {
                    // Posted before the upload starts, so subscribers learn of the save whether or
                    // not the upload later succeeds.
                    EventBus.getDefault().post("saveOCRSucess");
                    //上传文件
                    OCRManager.getInstance().uploadFile(file, finalFilePath, new ICallBack<String>() {
                        @Override
                        public void onSuccess(BaseResponse baseResponse, String s) {
                            Log.e("========ocrlog==========", s);
                        }

                        @Override
                        public void onFailure(String code, String message) {
                            Log.e("========ocrlog==========", message);
                        }
                    });

                }

                @Override
                public void onFailure(String code, String message) {

                }
            });
        } else {
            //上传文件
            OCRManager.getInstance().uploadFile(file, filePath, new ICallBack<String>() {
                @Override
                public void onSuccess(BaseResponse baseResponse, String s) {


                }

                @Override
                public void onFailure(String code, String message) {

                }
            });

        }

        // The dialog opens straight away, while the save and upload may still be running;
        // confirming does not wait for them.
        builder.setView(inflate);
        AlertDialog dialog = builder.create();
        dialog.show();

        configView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only a home plate scan whose resultParams is "globalSearchByLicenseNo" opens the
                // Flutter "globalSearch" route with the plate number as "content". The listener or
                // result step below still runs afterwards.
                if (isHomeScanLicenseNo && mCurrentResultParams.equals("globalSearchByLicenseNo")) {
                    HashMap<String, Object> params = new HashMap<>();
                    OcrScanResultResponse.LicensePlateBean licensePlate = data.getLicensePlate();
                    params.put("content", licensePlate.getLicenseNo());
                    FlutterManager.getInstance().onJumpFlutterAcitivy("globalSearch", params);
                }

                // A registered listener (the home scanner) handles the result itself; otherwise
                // the bean goes back under "bean" with result code 200.
                if (listener != null) {
                    // With a listener, the activity stays open and the preview is not restarted.
                    listener.onScanResponse(getTengineID(), data);
                } else {
                    Intent intent = getIntent();
                    Bundle bundle = new Bundle();
                    intent.putExtra("bean", data);
                    intent.putExtras(bundle);
                    setResult(200, intent);
                    finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Cancelling discards the result and restarts the preview for a fresh scan;
                // anything already saved or uploaded is kept.
                restartPreviewAfterDelay();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


    }



    /**
     * Creates the dialog once and reuses it; the isShowing check stops a second show while it is
     * up.
     */
    public void showProgress() {
        if (mProgeressDialog == null) {
            mProgeressDialog = ProgressDialog.createDialog(this, true);
        }
        if (!mProgeressDialog.isShowing())
            mProgeressDialog.show();
    }

    /**
     * Does nothing if no dialog was created yet or if it is already hidden.
     */
    public void dismissProgress() {
        if (mProgeressDialog != null && mProgeressDialog.isShowing()) {
            mProgeressDialog.cancel();
        }
    }

    /**
     * Decides the confirm path: with a listener the result is handed over in place, and without
     * one it returns through setResult(200).
     */
    public void setListener(onScanResponseListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the engine id together with the parsed bean once the user confirms the result
     * dialog.
     */
    public interface onScanResponseListener {
        void onScanResponse(TengineID teginId, OcrScanResultResponse bean);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.scan_card_front_btn) {
            sacnCardFrontRadioBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_card_front, 0, R.drawable.line_white);
            sacnCardBackRadioBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_card_back, 0, 0);
            mCurrentTeginId = TengineID.TIDCARD2;
        } else if (checkedId == R.id.scan_card_back_btn) {
            sacnCardBackRadioBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_card_back, 0, R.drawable.line_white);
            sacnCardFrontRadioBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_card_front, 0, 0);
            mCurrentTeginId = TengineID.TIDCARDBACK;
        }

        sensorsPagBrialPoint(mCurrentTeginId);
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }

    @Override
    protected int getLandscapeContentViewIDByCustom() {
        return R.layout.scan_img_layout3;
    }

    @Override
    protected int getPortraitContentViewIDByCustom() {
        return R.layout.scan_img_layout3;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
