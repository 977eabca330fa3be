/*
 * Starts OCR scan activities for a result, turns a recognition result into a save-request object,
 * and posts image files as multipart forms to two OCR endpoints. Every scan starter first
 * initialises the OCR helper, then puts the engine, MODE 2 and resultParams in the intent and
 * starts the activity from the top activity, so the result comes back there. getSaveOCRInfo picks
 * fields by engine and tags the record with a type and a property. The two upload methods share
 * private body builders that differ only in the extra form field they add.
 */
package com.callavex.dimapp.busi_policy.viewmodel.ocr;

import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;
import com.idcard.TengineID;
import com.callavex.dimapp.application.ModuleConfig;
import com.callavex.dimapp.busi_policy.viewmodel.ocr.model.OCRBaiduVechicleCerfificateResponse;
import com.callavex.dimapp.busi_policy.viewmodel.ocr.model.OcrScanResultResponse;
import com.callavex.dimapp.busi_policy.viewmodel.ocr.model.SaveOcrInfoParams;
import com.callavex.dimapp.main.base.model.UploadImgs;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.JsonUtil;
import com.callavex.lib_core.util.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * OCR 管理器
 */
public class OCRManager {

    /**
     * Created lazily by getInstance. The null check is repeated inside the lock, so a thread that
     * enters after the first one has created the instance does not create another.
     */
    private static OCRManager mSingleton = null;

    private OCRManager() {
    }

    public static OCRManager getInstance() {
        if (mSingleton == null) {
            synchronized (OCRManager.class) {
                if (mSingleton == null) {
                    mSingleton = new OCRManager();
                }
            }
        }
        return mSingleton;
    }

    /**
     * Starts the general scan screen. Request code 400 additionally adds the isLicenseNo extra,
     * which the home starters never set.
     */
    public void scanOcr(TengineID tengineID, int requestCode, String resultParams) {
        BaiduOCR.getInstance(AppUtil.getTopActivity()).initBaiduOcr();
        Intent intent = new Intent(ActivityUtils.getTopActivity(), ScanImageActivity.class);
        // The engine is stored under the class's simple name, so the receiving activity must read
        // it back with that same key.
        intent.putExtra(TengineID.class.getSimpleName(), tengineID);
        intent.putExtra("MODE", 2);
        intent.putExtra("resultParams", resultParams);
        if (requestCode == 400){
            intent.putExtra("isLicenseNo",true);
        }
        // Because it is started for a result from the top activity, the outcome returns to that
        // activity with the same requestCode.
        AppUtil.getTopActivity().startActivityForResult(intent,requestCode);
    }

    /**
     * Home screen with an engine chosen by the caller; no isLicenseNo extra is added, whatever the
     * request code.
     */
    public void scanHomeOcr(TengineID tengineID, int requestCode, String resultParams) {
        BaiduOCR.getInstance(AppUtil.getTopActivity()).initBaiduOcr();
        Intent intent = new Intent(ActivityUtils.getTopActivity(), HomeScanImageActivity.class);
        intent.putExtra(TengineID.class.getSimpleName(), tengineID);
        intent.putExtra("MODE", 2);
        intent.putExtra("resultParams", resultParams);
        AppUtil.getTopActivity().startActivityForResult(intent,requestCode);
    }

    /**
     * Same home launch, with plate recognition fixed as the starting engine.
     */
    public void scanHomeOcr( int requestCode, String resultParams) {
        BaiduOCR.getInstance(AppUtil.getTopActivity()).initBaiduOcr();
        Intent intent = new Intent(ActivityUtils.getTopActivity(), HomeScanImageActivity.class);
        intent.putExtra(TengineID.class.getSimpleName(),TengineID.TIDLPR);
        intent.putExtra("MODE", 2);
        intent.putExtra("resultParams", resultParams);
        AppUtil.getTopActivity().startActivityForResult(intent,requestCode);
    }


    /**
     * Returns null only for a null response. Property starts as VEHICLE, becomes PERSON for ID
     * cards, and is cleared when the expected sub-result is missing or the engine is not handled;
     * in those cases ocrType stays empty and the content holds only the system field.
     */
    public SaveOcrInfoParams getSaveOCRInfo(TengineID tengineID, OcrScanResultResponse ocrScanResultResponse) {
        if (ocrScanResultResponse != null) {
            SaveOcrInfoParams saveOcrInfoParams = new SaveOcrInfoParams();
            Map<String, Object> mParams = new HashMap<>();
            mParams.put("system", "ANDROID");
            String ocrType = "";
            String property = "VEHICLE";
            switch (tengineID) {
                case TIDCARD2:
                    OcrScanResultResponse.IdCardBean idCardBean = ocrScanResultResponse.getIdCard();
                    if (idCardBean != null) {
                        // ID-card values pass through getTextStr, except the birthday, which is
                        // stored as returned.
                        mParams.put("name", StringUtil.getTextStr(idCardBean.getName()));
                        mParams.put("sex", StringUtil.getTextStr(idCardBean.getGender()));
                        mParams.put("folk", StringUtil.getTextStr(idCardBean.getNation()));
                        mParams.put("birthday", idCardBean.getDateOfBirth());
                        mParams.put("num", StringUtil.getTextStr(idCardBean.getIdNo()));
                        property = "PERSON";
                        ocrType = "ID_CARD";
                    } else {
                        property = "";
                    }
                    break;
                case TIDXSZCARD:
                    OcrScanResultResponse.VecileIdCardBean vecileIdCardBean = ocrScanResultResponse.getVecileIdCard();
                    if (vecileIdCardBean != null) {
                        // Driving-licence values go in unconverted, so a null getter leaves a null
                        // entry in the map.
                        mParams.put("licenseNo", vecileIdCardBean.getLicenseNo());
                        mParams.put("type", vecileIdCardBean.getType());
                        mParams.put("owner", vecileIdCardBean.getOwnerName());
                        mParams.put("address", vecileIdCardBean.getAddress());
                        mParams.put("useCharacter", vecileIdCardBean.getUsage());
                        mParams.put("model", vecileIdCardBean.getBrandMode());
                        mParams.put("vin", vecileIdCardBean.getVin());
                        mParams.put("engineNo", vecileIdCardBean.getEngineNo());
                        mParams.put("registerDate", vecileIdCardBean.getRegiestTime());
                        mParams.put("issueDate", vecileIdCardBean.getIssueTime());
                        ocrType = "DRIVING_LICENSE";
                    } else {
                        property = "";
                    }
                    break;
                case TIDLPR:
                    OcrScanResultResponse.LicensePlateBean licensePlateBean = ocrScanResultResponse.getLicensePlate();
                    if (licensePlateBean != null) {
                        // Plate results contribute only the licence number.
                        mParams.put("licenseNo", StringUtil.getTextStr(licensePlateBean.getLicenseNo()));
                        ocrType = "LICENSE_NO";
                    } else {
                        property = "";
                    }
                    break;
                case TIDVEHICLE_CERTIFICAT:
                    OCRBaiduVechicleCerfificateResponse baiduVechicleCerfy = ocrScanResultResponse.getBaiduVechicleCerfy();
                    if (baiduVechicleCerfy != null) {
                        // The certificate uses its 23 getter names as map keys.
                        mParams.put("certificationNo",baiduVechicleCerfy.getCertificationNo());
                        mParams.put("certificateDate",baiduVechicleCerfy.getCertificateDate());
                        mParams.put("manufacturer",baiduVechicleCerfy.getManufacturer());
                        mParams.put("carBrand",baiduVechicleCerfy.getCarBrand());
                        mParams.put("carName",baiduVechicleCerfy.getCarName());
                        mParams.put("carModel",baiduVechicleCerfy.getCarModel());
                        mParams.put("vinNo",baiduVechicleCerfy.getVinNo());
                        mParams.put("carColor",baiduVechicleCerfy.getCarColor());
                        mParams.put("engineType",baiduVechicleCerfy.getEngineType());
                        mParams.put("engineNo",baiduVechicleCerfy.getEngineNo());
                        mParams.put("fuelType",baiduVechicleCerfy.getFuelType());
                        mParams.put("displacement",baiduVechicleCerfy.getDisplacement());
                        mParams.put("power",baiduVechicleCerfy.getPower());
                        mParams.put("emissionStandard",baiduVechicleCerfy.getEmissionStandard());
                        mParams.put("tyreNum",baiduVechicleCerfy.getTyreNum());
                        mParams.put("wheelbase",baiduVechicleCerfy.getWheelbase());
                        mParams.put("axleNum",baiduVechicleCerfy.getAxleNum());
                        mParams.put("steeringType",baiduVechicleCerfy.getSteeringType());
                        mParams.put("totalWeight",baiduVechicleCerfy.getTotalWeight());
                        mParams.put("saddleMass",baiduVechicleCerfy.getSaddleMass());
                        mParams.put("limitPassenger",baiduVechicleCerfy.getLimitPassenger());
                        mParams.put("speedLimit",baiduVechicleCerfy.getSpeedLimit());
                        mParams.put("manufactureDate",baiduVechicleCerfy.getManufactureDate());

                        ocrType = "CERTIFICATE";
                    } else {
                        property = "";
                    }
                    break;
                default:
                    // Any other engine still yields a record, with empty type and property.
                    property = "";
                    break;
            }

            // The map is stored as a JSON string, and the supplier tag is the same for every
            // engine.
            saveOcrInfoParams.setOcrContent(JsonUtil.objectToString(mParams));
            saveOcrInfoParams.setOcrSupplier("BAIDU");
            saveOcrInfoParams.setOcrType(ocrType);
            saveOcrInfoParams.setProperty(property);

            return saveOcrInfoParams;
        }
        return null;
    }

    /**
     * 上传文件
     */
    public void uploadFile(File path, String fileName, ICallBack<String> iCallBack) {
        // The given fileName becomes the imgPaths form value when the file exists; the stored file
        // itself is sent under its on-disk name.
        UploadImgs.UploadFileParams params = new UploadImgs.UploadFileParams();
        params.setFiles(path);
        params.setName(fileName);
        NetworkManager.getInstance().postFileAndSingleParams(ModuleConfig.ModuleType.BUSI_MINE_APP, "app/ocr/uploadFile",
                filesToMultipartBody(params),
                iCallBack);
    }

    public void requestScan(String imgType,File path, ICallBack<OcrScanResultResponse> iCallBack) {
        UploadImgs.UploadFileParams params = new UploadImgs.UploadFileParams();
        params.setFiles(path);
        // The params name is the current millisecond time plus .jpg, while the file part is sent
        // under its on-disk name, together with the imgType field.
        params.setName(System.currentTimeMillis() + ".jpg");
        NetworkManager.getInstance().postFileAndSingleParams(ModuleConfig.ModuleType.BUSI_MINE_APP, "app/ocr/scan",
                filesToMultipartBody(imgType,params),
                iCallBack);
    }


    /**
     * 处理图片文件
     */
    private MultipartBody filesToMultipartBody(String imgType,UploadImgs.UploadFileParams filesParams) {
        // If the file does not exist, the form still goes out carrying imgType alone.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        StringBuffer stringBuffer = new StringBuffer();
        File file = filesParams.getFiles();
        if (file.exists()) {
            // The part is labelled with the wildcard image type whatever the real format of the
            // file.
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
            builder.addFormDataPart("files", file.getName(), body); //添加文件
            stringBuffer.append(filesParams.getName());
        }
        builder.addFormDataPart("imgType", imgType);
        // FORM sets multipart/form-data; without it the builder defaults to multipart/mixed.
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    /**
     * Upload variant: when the file is missing, imgPaths is sent as an empty string and no file
     * part is added.
     */
    private MultipartBody filesToMultipartBody(UploadImgs.UploadFileParams filesParams) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        StringBuffer stringBuffer = new StringBuffer();
        File file = filesParams.getFiles();
        if (file.exists()) {
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
            builder.addFormDataPart("files", file.getName(), body); //添加文件
            stringBuffer.append(filesParams.getName());
        }
        builder.addFormDataPart("imgPaths", stringBuffer.toString());
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }
}
