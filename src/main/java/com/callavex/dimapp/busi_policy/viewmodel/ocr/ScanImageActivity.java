/*
 * Runs a scanning screen on top of CaptureActivity that reads one kind of document at a time: a
 * VIN, a licence plate, either side of an ID card, a driving licence, a vehicle certificate or a
 * business licence. Images come either from the camera through resultCallBack or from the gallery
 * through onActivityResult, and both paths go through regPicture. regPicture compresses the image
 * and sends it to a recogniser chosen by getTengineID(). Every recogniser except the VIN one ends
 * in OCRForBitMapResponse, which shows the result dialog, saves and uploads in the background, and
 * returns the bean to the caller on confirm. The front/back radio buttons switch the engine at
 * runtime through sensorsPagBrialPoint, which also updates the title, the scan box and analytics.
 */
package com.callavex.dimapp.busi_policy.viewmodel.ocr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import com.callavex.dimapp.busi_mine.model.user.UserManager;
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
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统相机和自定义相机的功能
 */
public class ScanImageActivity extends CaptureActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Codes handed to setResult: 200 after the user confirms the result dialog, 800 after the VIN
     * branch returns a recognised VIN.
     */
    private static final int SCANCODE_SUCESS = 200;
    private static final int SCANCODE_FAIL = 800;
    /**
     * Read from the "isLicenseNo" extra and false when absent. Together with resultParams
     * "globalSearchByLicenseNo", it makes confirm also open the Flutter search page with the plate
     * number.
     */
    private boolean isHomeScanLicenseNo;
    /**
     * Read from the "resultParams" extra, so it is null when the extra is absent. It is copied
     * into every result bean and compared in the confirm handler.
     */
    public String mCurrentResultParams;

    /**
     * The overlay that draws the framing box, tip text and mask. It is reconfigured whenever the
     * engine changes.
     */
    public ScanBoxView scanBoxView;

    private SurfaceView surfaceView;
    public TextView mTitlteTxt;
    private RadioGroup policyScanRadioGroup;
    private RadioButton sacnCardFrontRadioBtn, sacnCardBackRadioBtn;

    private onScanResponseListener listener;

    /**
     * Set from the intent's engine in onCreate; after that only the front/back radio buttons
     * change it. OCRForBitMapResponse writes this value into the result
     * type while its branches use getTengineID(), so the two must be kept in step.
     */
    private TengineID mCurrentTeginId = getTengineID();

    /**
     * Callback contract that receives the engine a result came from together with its parsed bean.
     * It is stored through setListener.
     */
    public interface onScanResponseListener {
        void onScanResponse(TengineID tengineId, OcrScanResultResponse bean);
    }

    /**
     * Created lazily by showProgress and reused for every later request, so each screen holds at
     * most one progress dialog.
     */
    public ProgressDialog mProgeressDialog;

    @Override
    public void onCreate(Bundle saveBundel) {
        super.onCreate(saveBundel);
        // Read again after super.onCreate, because the field initializer ran at construction,
        // before the activity was created.
        mCurrentTeginId = getTengineID();
        mCurrentResultParams = getIntent().getStringExtra("resultParams");
        isHomeScanLicenseNo = getIntent().getBooleanExtra("isLicenseNo",false);
        scanBoxView = findViewById(R.id.scan_box_view);
        surfaceView = findViewById(R.id.capture_preview);
        mTitlteTxt = findViewById(R.id.title_txt);
        policyScanRadioGroup = findViewById(R.id.policy_scan_view);
        sacnCardFrontRadioBtn = findViewById(R.id.scan_card_front_btn);
        sacnCardBackRadioBtn = findViewById(R.id.scan_card_back_btn);

        // Back, shutter, gallery and flash buttons all route to onClick; the radio group routes to
        // onCheckedChanged.
        findViewById(R.id.ocr_go_back).setOnClickListener(this);
        findViewById(R.id.ocr_camera).setOnClickListener(this);
        findViewById(R.id.open_album_btn).setOnClickListener(this);
        findViewById(R.id.open_flash_light).setOnClickListener(this);
        policyScanRadioGroup.setOnCheckedChangeListener(this);

        // The scan box is used only as a framing guide here, so its animated scan line is hidden.
        scanBoxView.setShowScanLine(false);
        // Only a launch as ID card front shows the front/back toggle, so the back-side engine can
        // only be reached by switching from the front.
        if (getTengineID() == TengineID.TIDCARD2) {
            //正面
            sacnCardFrontRadioBtn.setVisibility(View.VISIBLE);
            sacnCardBackRadioBtn.setVisibility(View.VISIBLE);
        }

        // Runs the same setup as a radio switch, with the launch engine; calling setTengineID with
        // the same value leaves it unchanged.
        sensorsPagBrialPoint(getTengineID());
        lightSensors();
    }

    /**
     * Maps the engine to a page title, makes it the active engine, and refreshes the scan box, the
     * title bar and the analytics page event. Any engine not listed, PTVIN for example, falls back
     * to the generic "拍照" title.
     */
    public void sensorsPagBrialPoint(TengineID type) {
        String pageTitle = "拍照";
        if (type == TengineID.TIDCARD2) {
            pageTitle = "身份证正面";
        } else if (type == TengineID.TIDCARDBACK) {
            pageTitle = "身份证背面";
        } else if (type == TengineID.TIDLPR) {
            pageTitle = "车牌";
        } else if (type == TengineID.TIDXSZCARD) {
            pageTitle = "行驶证";
        } else if (type == TengineID.TIDVEHICLE_CERTIFICAT) {
            pageTitle = "车辆合格证";

        } else if (type == TengineID.TIDBIZLIC) {
            pageTitle = "营业执照";

        }else {
            pageTitle = "拍照";
        }
        // Keeps the superclass engine, which regPicture and OCRForBitMapResponse branch on, equal
        // to the engine passed in; radio switches depend on this.
        setTengineID(type);
        setTipText(scanBoxView);
        setMaskDrawable(scanBoxView);
        // The frame is only rebuilt and redrawn once the camera manager exists. Before that, only
        // the tip text and mask are applied.
        if (cameraManager != null) {
            setScanBoxView(scanBoxView);
            scanBoxView.setmFramingRect(CameraManager.getNewFramingRect());
            scanBoxView.invalidate();
        }
        // The title is the page name plus "识别"; for example, the plate engine shows "车牌识别".
        mTitlteTxt.setText(pageTitle + "识别");
        JSONObject mCurrentPageJsonOBJ = new JSONObject();
        try {
            mCurrentPageJsonOBJ.put("Page", "扫描识别-" + pageTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even if the put above failed, in which case the event carries an empty property
        // object. For a plate the Page value is "扫描识别-车牌".
        SensorsDataAPI.sharedInstance().track("PageBurialPoint", mCurrentPageJsonOBJ);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.open_flash_light) {
            // isFlashlightOpen is the inherited flag; it is flipped here so that onDestroy knows
            // whether to turn the light off.
            if (isFlashlightOpen) {
                closeFlashLight();
                isFlashlightOpen = false;
            } else {
                openFlashLight();
                isFlashlightOpen = true;
            }
        } else if (v.getId() == R.id.ocr_go_back) { //返回
            finish();
        } else if (v.getId() == R.id.ocr_camera) {
            takePicture();
        } else if (v.getId() == R.id.open_album_btn) {
            // Request code 1000 is the value onActivityResult checks before reading the picked
            // image.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
            ScanImageActivity.this.startActivityForResult(intent, 1000);
        }
        // Tracking runs for every click, including the back button that has already called
        // finish().
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 提供自定义的扫描框
     */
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
    protected void resultCallBack(InfoCollection infoCollection, Bitmap rootBitmap) {
        Bitmap rotatitionBitmap = BitmapUtils.rotateBitmapByDegree(rootBitmap, 90);
        //调用回传方法
        regPicture(rotatitionBitmap);
    }

    /**
     * 处理相册选图返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (resultCode) {
            case Activity.RESULT_OK: {
                if (requestCode == 1000 && ObjectUtils.isNotEmpty(intent)) {
                    Uri selectedPicUri = intent.getData();
                    //获取照片路径
                    String photoPath = FileUtils.getRealPathFromUri(ScanImageActivity.this, selectedPicUri);
                    regPicture(FileUtils.decodeBitmapFromResponse(ScanImageActivity.this,photoPath));
                }
            }
        }
    }

    /**
     * 压缩图片后按当前识别类型进行识别
     * @param bitmap
     */
    private void regPicture(Bitmap bitmap) {
        //压缩一下图片
        BitmapUtils.compressBitampToSize(bitmap, new BitmapUtils.onCommpressBitmapListener() {
            // Runs after compression and dispatches on the engine active at that moment. Every
            // branch except the plate one shows the progress dialog itself; the plate branch
            // relies on onTakePhotoToScan for it.
            @Override
            public void onCompressSucess(File newFile, Bitmap rootBitmap) {
                // The VIN branch uses general text recognition and skips the result dialog. It
                // puts the text in the "vin" extra, sets code 800 and finishes straight away.
                if (getTengineID() == TengineID.PTVIN) {//vin
                    showProgress();
                    BaiduOCR.getInstance(ScanImageActivity.this).onBaiduOCRGeneralBasic(newFile, new OnBaiduOCRBasicListener() {
                        @Override
                        public void onBaiduOCRSucess(String vin) {
                            dismissProgress();
                            Intent intent = getIntent();
                            Bundle bundle = new Bundle();
                            bundle.putString("vin", vin);
                            intent.putExtras(bundle);
                            setResult(SCANCODE_FAIL, intent);
                            finish();

                        }

                        @Override
                        public void onBaiduOCRFail(int code, String message) {
                            dismissProgress();
                            // On any recognition failure, the preview is restarted so that the
                            // user can shoot again, and the service message is shown as a toast.
                            restartPreviewAfterDelay();
                            ToastUtil.show(ScanImageActivity.this,message);
                        }
                    });
                } else if ((getTengineID() == TengineID.TIDXSZCARD)) {//行驶证
                    showProgress();

                    // Driving licence recognition sends the compressed file; its parsed bean goes
                    // to the shared result handler.
                    BaiduOCR.getInstance(ScanImageActivity.this).onBaiduOCRVechcle(newFile, new OnBaiduOCRVechcleListener() {
                        @Override
                        public void onBaiduOCRSucess(OcrScanResultResponse bean) {
                            dismissProgress();
                            OCRForBitMapResponse(bean, newFile);

                        }

                        @Override
                        public void onBaiduOCRFail(int code, String meseege) {
                            dismissProgress();
                            restartPreviewAfterDelay();
                            ToastUtil.show(ScanImageActivity.this,meseege);

                        }
                    });

                } else if ((getTengineID() == TengineID.TIDLPR)) {//车牌
                    // Plates go to OCRManager.requestScan under the scan type "LICENCENO" instead
                    // of going to BaiduOCR.
                    onTakePhotoToScan("LICENCENO",newFile);

                } else if ((getTengineID() == TengineID.TIDCARD2)) {//身份正面
                    showProgress();
                    // Both ID card sides call the same BaiduOCR method and differ only in the
                    // "front" or "back" side argument.
                    BaiduOCR.getInstance(ScanImageActivity.this).onBaiduOCRIDCard(newFile, "front", new OnBaiduOCRVechcleListener() {
                        @Override
                        public void onBaiduOCRSucess(OcrScanResultResponse bean) {
                            dismissProgress();
                            OCRForBitMapResponse(bean, newFile);

                        }

                        @Override
                        public void onBaiduOCRFail(int code, String meseege) {
                            dismissProgress();
                            restartPreviewAfterDelay();
                            ToastUtil.show(ScanImageActivity.this,meseege);


                        }
                    });


                } else if ((getTengineID() == TengineID.TIDCARDBACK)) {//背面
                    showProgress();
                    BaiduOCR.getInstance(ScanImageActivity.this).onBaiduOCRIDCard(newFile, "back", new OnBaiduOCRVechcleListener() {
                        @Override
                        public void onBaiduOCRSucess(OcrScanResultResponse bean) {
                            dismissProgress();
                            OCRForBitMapResponse(bean, newFile);

                        }

                        @Override
                        public void onBaiduOCRFail(int code, String meseege) {
                            dismissProgress();
                           restartPreviewAfterDelay();
                            ToastUtil.show(ScanImageActivity.this,meseege);
                        }
                    });
                } else if ((getTengineID() == TengineID.TIDVEHICLE_CERTIFICAT)) {//车辆合格证
                    showProgress();
                    // This call sends the rootBitmap from the compression callback rather than the
                    // file. The compressed file is still what gets passed on for saving and
                    // upload.
                    BaiduOCR.getInstance(ScanImageActivity.this).onBaiduOCRVechcleCerfy(rootBitmap, new OnBaiduOCRVechcleListener() {
                        @Override
                        public void onBaiduOCRSucess(OcrScanResultResponse bean) {
                            dismissProgress();
                            OCRForBitMapResponse(bean,newFile);

                        }

                        @Override
                        public void onBaiduOCRFail(int code, String meseege) {
                            dismissProgress();
                            restartPreviewAfterDelay();
                            ToastUtil.show(ScanImageActivity.this,meseege);

                        }
                    });
                }else if ((getTengineID() == TengineID.TIDBIZLIC)) {//营业执照
                    showProgress();
                   // Business licence recognition sends the compressed file; its result is shown
                   // but is not saved through ocrSave later on.
                   BaiduOCR.getInstance(ScanImageActivity.this).onBaiduOCRBuniessLicense(newFile, new OnBaiduOCRVechcleListener() {
                        @Override
                        public void onBaiduOCRSucess(OcrScanResultResponse bean) {
                            dismissProgress();
                            OCRForBitMapResponse(bean,newFile);

                        }

                        @Override
                        public void onBaiduOCRFail(int code, String meseege) {
                            dismissProgress();
                            restartPreviewAfterDelay();
                            ToastUtil.show(ScanImageActivity.this,meseege);

                        }
                   });
                }

            }

            // If compression fails, no recognition runs and nothing is shown to the user.
            @Override
            public void onCommpressFail() {
            }
        });
    }
    /**
     * Shows progress, sends the file with the given scan type, then either passes the bean to the
     * result handler or restarts the preview and toasts the failure message.
     */
    public void onTakePhotoToScan(String scanType, File file) {
        showProgress();
        OCRManager.getInstance().requestScan(scanType,  file, new ICallBack<OcrScanResultResponse>() {
            @Override
            public void onSuccess(@Nullable BaseResponse baseResponse, OcrScanResultResponse bean) {
                dismissProgress();
                OCRForBitMapResponse(bean, file);
            }

            @Override
            public void onFailure(@Nullable String s, @NonNull String msg) {
                dismissProgress();
                restartPreviewAfterDelay();
                ToastUtil.show(ScanImageActivity.this,msg);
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
     * ocr 扫描识别返回
     *
     * @param bean
     */
    private void OCRForBitMapResponse(OcrScanResultResponse bean, File file) {
        // A null bean returns without a dialog, a save or an upload. Callers have already
        // dismissed the progress dialog.
        if (bean == null) {
            return;
        }
        // 显示ocr识别结果浮窗
        if (file != null) {
          // The bean records the local path of the compressed image so that the caller receiving
          // it can find the file.
          bean.setFilePath(file.getPath());
        }
        // The type comes from mCurrentTeginId while the branches below use getTengineID();
        // sensorsPagBrialPoint is what keeps the two equal.
        bean.setType(mCurrentTeginId.toString());
        bean.setResultParams(mCurrentResultParams);
        AlertDialog.Builder alertDialogBuider = new AlertDialog.Builder(this);
        // One shared layout has five text rows plus confirm and cancel. Each branch fills the rows
        // it needs and hides the rest.
        View mDailogeView = View.inflate(this, R.layout.scan_result_layout, null);
        TextView mScanCodeVin = mDailogeView.findViewById(R.id.scan_code_result_vin);
        TextView mScanCodeLisense = mDailogeView.findViewById(R.id.scan_code_result_license);
        TextView mScanCodeResgin = mDailogeView.findViewById(R.id.scan_code_result_regine);
        TextView mScanCodeModel = mDailogeView.findViewById(R.id.scan_code_result_model);
        TextView mScanCodeRegster = mDailogeView.findViewById(R.id.scan_code_result_register);
        TextView mScanResultConfig = mDailogeView.findViewById(R.id.scan_code_result_config);
        TextView mScanResultCancel = mDailogeView.findViewById(R.id.scan_code_result_cancel);

        // Remains null for the ID card back and the business licence, so those two results skip
        // ocrSave and are only uploaded.
        SaveOcrInfoParams ocrInfoPararm = null;
        // If the ID card object is missing, the rows keep their layout defaults and stay visible.
        if (getTengineID() == TengineID.TIDCARD2) {//身份正面
            ocrInfoPararm = OCRManager.getInstance().getSaveOCRInfo(TengineID.TIDCARD2, bean);

            OcrScanResultResponse.IdCardBean idCard = bean.getIdCard();
            if (idCard != null) {
                mScanCodeVin.setText("姓名：" + StringUtil.getTextStr(idCard.getName()));
                mScanCodeLisense.setText("身份证号：" + StringUtil.getTextStr(idCard.getIdNo()));
                mScanCodeResgin.setText("地址：" + StringUtil.getTextStr(idCard.getAddress()));
                mScanCodeModel.setVisibility(View.GONE);
                mScanCodeRegster.setVisibility(View.GONE);
            }
        } else if (getTengineID() == TengineID.TIDCARDBACK) {//背面
            OcrScanResultResponse.IdCardBean idCard = bean.getIdCard();
            // A back-side result without an ID card object is treated as having no recognised
            // dates.
            long offDate = idCard != null ? idCard.getEffectDate() : 0;
            long onDate = idCard != null ? idCard.getExpiryDate() : 0;
            String mBeforeStr = "";
            String mAfterStr = "";
            // A date of 0 means it was not recognised, and its row is left with an empty value
            // after the label.
            if (offDate != 0) {
                mBeforeStr = TimeUtil.getFormatTime(offDate);
            }

            if (onDate != 0) {
                mAfterStr = TimeUtil.getFormatTime(onDate);
            }
            mScanCodeVin.setText("身份证起期：" + mBeforeStr);
            mScanCodeLisense.setText("身份证止期：" + mAfterStr);
            mScanCodeResgin.setVisibility(View.GONE);
            mScanCodeModel.setVisibility(View.GONE);
            mScanCodeRegster.setVisibility(View.GONE);

        } else if (getTengineID() == TengineID.TIDLPR) {//车牌
            // The plate rows are only filled when a plate object is present; the save parameters
            // are built either way.
            ocrInfoPararm = OCRManager.getInstance().getSaveOCRInfo(TengineID.TIDLPR, bean);

            OcrScanResultResponse.LicensePlateBean licensePlate = bean.getLicensePlate();
            if ( licensePlate!= null) {
                mScanCodeVin.setText("车牌号码：" + StringUtil.getTextStr(licensePlate.getLicenseNo()));
                mScanCodeLisense.setVisibility(View.GONE);
                mScanCodeResgin.setVisibility(View.GONE);
                mScanCodeModel.setVisibility(View.GONE);
                mScanCodeRegster.setVisibility(View.GONE);
            }
        } else if (getTengineID() == TengineID.TIDXSZCARD) {//行驶证 车架号 车牌号码 发动机号 品牌型号 注册日期 ，
            ocrInfoPararm = OCRManager.getInstance().getSaveOCRInfo(TengineID.TIDXSZCARD, bean);

            OcrScanResultResponse.VecileIdCardBean vecileIdCard = bean.getVecileIdCard();
            if (vecileIdCard != null) {
                mScanCodeVin.setText("车架号：" + StringUtil.getTextStr(vecileIdCard.getVin()));
                mScanCodeLisense.setText("车牌号：" + StringUtil.getTextStr(vecileIdCard.getLicenseNo()));
                mScanCodeResgin.setText("发动机号：" + StringUtil.getTextStr(vecileIdCard.getEngineNo()));
                mScanCodeModel.setText("品牌型号：" + StringUtil.getTextStr(vecileIdCard.getBrandMode()));
                // Splits the registration time by position: the first four characters are taken as
                // year, the next two as month, the rest as day. For example "20190315" becomes
                // "2019-03-15". A null value, or one with fewer than six characters, is shown as it
                // is.
                String regiestTime = vecileIdCard.getRegiestTime();
                String regsterStr = (regiestTime == null || regiestTime.length() < 6) ? regiestTime : regiestTime.substring(0, 4) + "-" + regiestTime.substring(4, 6) + "-" + regiestTime.substring(6, regiestTime.length());
                // With exactly six characters the day part is empty, so "201903" is shown as
                // "2019-03-".
                mScanCodeRegster.setText("注册日期：" + StringUtil.getTextStr(regsterStr));
            }

        } else if (getTengineID() == TengineID.TIDVEHICLE_CERTIFICAT) {//车辆合格证，车架号 ，发动机号，
            ocrInfoPararm = OCRManager.getInstance().getSaveOCRInfo(TengineID.TIDVEHICLE_CERTIFICAT, bean);

            // The certificate fields live in their own response object, which is read through
            // getBaiduVechicleCerfy.
            OCRBaiduVechicleCerfificateResponse certificate = bean.getBaiduVechicleCerfy();
            if (certificate != null) {
                mScanCodeVin.setText("车架号：" + StringUtil.getTextStr(certificate.getVinNo()));
                mScanCodeLisense.setText("发动机号：" + StringUtil.getTextStr(certificate.getEngineNo()));
                mScanCodeResgin.setVisibility(View.GONE);
                mScanCodeModel.setVisibility(View.GONE);
                mScanCodeRegster.setVisibility(View.GONE);
            }

        }else if (getTengineID() == TengineID.TIDBIZLIC) {//营业执照
            // Only the credit code and the company name are shown, and no save parameters are
            // built for this type.
            OcrScanResultResponse.BunessLiscess certificate = bean.getBunessLiscess();
            if (certificate != null) {
                mScanCodeVin.setText("社会信用代码：" + StringUtil.getTextStr(certificate.getCode()));
                mScanCodeLisense.setText("企业名称：" + StringUtil.getTextStr(certificate.getName()));
                mScanCodeResgin.setVisibility(View.GONE);
                mScanCodeModel.setVisibility(View.GONE);
                mScanCodeRegster.setVisibility(View.GONE);
            }

        }


        // Stays null when there is no file. The same path is sent with the save request and with
        // the upload.
        String imagePath = null;
        if (file!= null){
            imagePath = FileUtils.getFilePath(file);
        }
         // The upload waits for a successful save, and success also posts the "saveOCRSucess"
         // string on the default EventBus. If the save fails, nothing is uploaded, and the upload
         // result itself is ignored.
         if (ocrInfoPararm != null){
            ocrInfoPararm.setImagePath(imagePath);
            String finalImagePath = imagePath;
            PolicyRepositoryManager.getInstance().ocrSave(ocrInfoPararm, new ICallBack<BaseResponse>() {
                @Override
                public void onSuccess(@Nullable BaseResponse baseResponse, BaseResponse baseResponse2) {
                    EventBus.getDefault().post("saveOCRSucess");
                    OCRManager.getInstance().uploadFile(file, finalImagePath, new ICallBack<String>() {
                        @Override
                        public void onSuccess(@Nullable BaseResponse baseResponse, String s) {

                        }

                        @Override
                        public void onFailure(@Nullable String s, @NonNull String s1) {

                        }
                    });
                }

                @Override
                public void onFailure(@Nullable String s, @NonNull String s1) {

                }
            });
        }else {
             // Types without save parameters still upload the image, with no follow-up on either
             // outcome.
             OCRManager.getInstance().uploadFile(file, imagePath, new ICallBack<String>() {
                 @Override
                 public void onSuccess(@Nullable BaseResponse baseResponse, String s) {

                 }

                 @Override
                 public void onFailure(@Nullable String s, @NonNull String s1) {

                 }
             });
         }

        // The dialog is shown at once while save and upload run in the background; neither button
        // waits for them.
        alertDialogBuider.setView(mDailogeView);
        final AlertDialog dialog = alertDialogBuider.create();
        dialog.show();

        // Confirm closes the dialog, optionally opens search, and returns the bean to the caller.
        mScanResultConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // This path reads the plate from the bean. The new or old search route is chosen
                // by the user setting isGlobalSearchNew.
                if (isHomeScanLicenseNo && mCurrentResultParams.equals("globalSearchByLicenseNo")) {
                    HashMap<String, Object> paramsMap = new HashMap<>();
                    paramsMap.put("content", bean.getLicensePlate().getLicenseNo());
                    String route = UserManager.getInstance().isGlobalSearchNew() ? "globalSearchIndexScreen" : "globalSearch";
                    FlutterManager.getInstance().onJumpFlutterAcitivy(route, paramsMap);
                }
                // The bean goes back in the "bean" extra on the launching intent with code 200,
                // and the screen then finishes.
                if (listener != null) {
                    Intent intent = getIntent();
                    Bundle bundle = new Bundle();
                    intent.putExtra("bean", bean);
                    intent.putExtras(bundle);
                    setResult(SCANCODE_SUCESS, intent);
                    finish();
                } else {
                    Intent intent = getIntent();
                    Bundle bundle = new Bundle();
                    intent.putExtra("bean", bean);
                    intent.putExtras(bundle);
                    setResult(SCANCODE_SUCESS, intent);
                    finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Cancel throws the result away and restarts the preview, so the user can scan again on
        // the same engine.
        mScanResultCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                restartPreviewAfterDelay();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * 显示加载框
     */
    public void showProgress() {

        // Reuses one dialog and only shows it if it is hidden, so two calls in a row still show a
        // single dialog.
        if (null == mProgeressDialog) {
            mProgeressDialog = ProgressDialog.createDialog(this, true);
        }
        if (!mProgeressDialog.isShowing()) {
            mProgeressDialog.show();
        }
    }

    /**
     * Does nothing if the dialog was never created or is already hidden; otherwise it cancels it.
     */
    public void dismissProgress() {
        if (null != mProgeressDialog) {
            if (mProgeressDialog.isShowing()) {
                mProgeressDialog.cancel();
            }
        }
    }

    /**
     * Stores the callback that the confirm handler checks.
     */
    public void setListener(onScanResponseListener listener) {
        this.listener = listener;
    }

    /**
     * 切换身份证正反面识别
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The selected side gets the white underline drawable, and the other side has its bottom
        // drawable cleared.
        if (checkedId == R.id.scan_card_front_btn) {
            sacnCardFrontRadioBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_card_front, 0, R.drawable.line_white);
            sacnCardBackRadioBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_card_back, 0, 0);
            mCurrentTeginId = TengineID.TIDCARD2;

        } else if (checkedId == R.id.scan_card_back_btn) {
            sacnCardBackRadioBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_card_back, 0, R.drawable.line_white);
            sacnCardFrontRadioBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_card_front, 0, 0);
            mCurrentTeginId = TengineID.TIDCARDBACK;

        }
        // Pushes the new side into the superclass engine and refreshes the title, tip, mask and
        // page event. An unknown id leaves the engine as it was but still refreshes and tracks.
        sensorsPagBrialPoint(mCurrentTeginId);
        SensorsDataAutoTrackHelper.trackRadioGroup(group,checkedId);
    }

    @Override
    protected int getLandscapeContentViewIDByCustom() {
        // Both orientations inflate the same layout, so the view ids found in onCreate exist in
        // either case.
        return R.layout.scan_img_layout3;
    }

    @Override
    protected int getPortraitContentViewIDByCustom() {
        return R.layout.scan_img_layout3;
    }

    /**
     * Pointer capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
