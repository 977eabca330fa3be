/*
 * Keeps device location up to date and drives the video assessment flow. initManager starts
 * continuous location updates, and the static listener copies each fix into the shared instance's
 * address, latitude and longitude. callBusinessClaimApp posts an assessment number. A successful
 * reply is passed to callVideoAssessmentApp, which adds the cached location, serialises the map
 * for the video SDK and registers a listener. When that listener receives a video message,
 * callVideoAssessmentCompletedApi posts selected result fields back. A progress dialog, tied to
 * the top activity, is shown around each request. Until a location fix arrives,
 * callVideoAssessmentApp starts nothing.
 */
package com.callavex.dimapp.busi_claim.repository;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.lansalix.video.VideoListener;
import com.lansalix.video.VideoOptions;
import com.lansalix.video.util.GsonUtil;
import com.callavex.dimapp.application.ModuleConfig;
import com.callavex.dimapp.busi_claim.viewmodel.LocationService;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.ProgressDialog;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.dimapp.main.repository.network.exception.BaseApiException;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.JsonUtil;
import com.callavex.lib_core.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class VideoAssessmentManager {
    /**
     * Built on the first getInstance call and shared by every caller, including the location
     * listener, which writes its results here.
     */
    private static VideoAssessmentManager mInstance;

    public ProgressDialog mProgressDialog;
    /**
     * The activity the current dialog was built for, compared by identity in showProgress to
     * decide whether the dialog can be reused.
     */
    private Context mProgressContext;

    /*定位相关*/
    private LocationService locationService;
    /**
     * A single listener for this manager; it reaches the manager through getInstance, not through
     * a captured reference.
     */
    private VideoAssessmentManager.ArriveLocationListener mListener = new VideoAssessmentManager.ArriveLocationListener();
    /**
     * All three stay null until the first fix, and callVideoAssessmentApp needs each of them
     * non-empty.
     */
    public String address;
    public String longitude;
    public String latitude;


    public static VideoAssessmentManager getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // building an instance.
        if (mInstance == null) {
            synchronized (VideoAssessmentManager.class) {
                if (mInstance == null) {
                    mInstance = new VideoAssessmentManager();
                }
            }
        }
        return mInstance;
    }

    public void initManager() {
        // Every call builds a new LocationService on the current top activity and registers the
        // same listener on it.
        initLocation(AppUtil.getTopActivity());
    }


    public void initLocation(Context context) {
        locationService = new LocationService(context);
        locationService.registerListener(mListener);
        //设置定位参数
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        // false picks continuous updates rather than a single fix.
        requestLocation(Boolean.FALSE);//开始定位
    }

    private void requestLocation(boolean isOne) {
        // Does nothing until initLocation has created the service.
        if (locationService != null) {
            if (isOne) {
                locationService.requestLocation();
            } else {
                locationService.start();
            }
        }
    }

    /**
     * The dialog is created against whichever activity is on top at that moment, and reused
     * while that activity stays on top. The isShowing check keeps repeated calls from stacking shows.
     */
    public void showProgress() {
        Context top = AppUtil.getTopActivity();
        if (mProgressDialog == null || mProgressContext != top) {
            mProgressDialog = ProgressDialog.createDialog(top, true);
            mProgressContext = top;
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgress() {
        // The fields are cleared even when the dialog was not showing, so the next showProgress
        // always builds a fresh dialog.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
        // Drops the dialog and its activity once hidden, so a closed screen is not kept.
        mProgressDialog = null;
        mProgressContext = null;
    }


    /**
     * 定损核价接口
     * 开始定损
     */
    public void callBusinessClaimApp(String assessmentNo) {

        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("assessmentNo", assessmentNo);


        showProgress();

        // The progress dialog is dismissed first on both paths, before the result is handled.
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP, "app/videoAssess/getVideoAssessStartInfo", paramMap, new ICallBack<HashMap>() {
            @Override
            public void onSuccess(BaseResponse response, HashMap result) {

                dismissProgress();

                // Any other error code drops the result without a message.
                if (response.getErrCode().equals(BaseApiException.ResponseSuccess)) {
                    callVideoAssessmentApp(result);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                dismissProgress();
                ToastUtil.show(AppUtil.getTopActivity(),errorMsg);
            }
        });
    }

    public void callVideoAssessmentApp(HashMap hashMap) {
        // The map is expected to carry an "ip" entry, which is logged before the location is
        // added.
        if (hashMap == null || hashMap.isEmpty()) {
            Log.e("视频定损入参为空", "");
            return;
        }
        // Without a complete location, the method returns without starting the video and shows no
        // message.
        if (latitude != null && longitude != null && address != null
                && !latitude.isEmpty() && !longitude.isEmpty() && !address.isEmpty()) {
            Log.d("ip", hashMap.get("ip").toString());
            // These overwrite any server entries with the same names.
            hashMap.put("address", address);
            hashMap.put("latitude", latitude);
            hashMap.put("longitude", longitude);
            Log.d("hhhh:", hashMap.toString());
            String video_msg = GsonUtil.toJson(hashMap);
            VideoOptions.getOptionsInstance().startVideoAssessmentByVinAndCase(video_msg);
            // The listener given here receives the video message in onVideoTaken, which forwards
            // it unchanged to the completion request.
            VideoOptions.getOptionsInstance().stopVideoAssessment(new VideoListener() {
                @Override
                public void onVideoTaken(String msg) {
                    super.onVideoTaken(msg);
                    callVideoAssessmentCompletedApi(msg);
                }
            });
        }
    }

    /**
     * 视频定损完成提交订单信息
     */
    private void callVideoAssessmentCompletedApi(String result) {
        HashMap<String, Object> params = new HashMap<>();
        // Expects a JSON object whose "videoResult" entry is itself an object. If it is missing,
        // videoResult is null and the put calls below throw.
        HashMap<String, Object> map = JsonUtil.stringToObject(result, HashMap.class);
        Map<String, Object> videoResult = (Map<String, Object>) map.get("videoResult");

        // Each key is copied under the same name. A key absent from videoResult is stored as a
        // null value, not skipped.
        params.put("acWorkName", videoResult.get("acWorkName"));
        params.put("acWorkNo", videoResult.get("acWorkNo"));
        params.put("accidentLocation", videoResult.get("accidentLocation"));
        params.put("accidentReason", videoResult.get("accidentReason"));
        params.put("accidentType", videoResult.get("accidentType"));
        params.put("answerTime", videoResult.get("answerTime"));
        params.put("assessmentTime", videoResult.get("assessmentTime"));
        params.put("dealerCode", videoResult.get("dealerCode"));

        params.put("incomingCallTime", videoResult.get("incomingCallTime"));
        params.put("oncallSeconds", videoResult.get("oncallSeconds"));
        params.put("plateNo", videoResult.get("plateNo"));

        params.put("reportNo", videoResult.get("reportNo"));
        params.put("supportStaffName", videoResult.get("supportStaffName"));
        params.put("supportStaffWorkNo", videoResult.get("supportStaffWorkNo"));
        params.put("vin", videoResult.get("vin"));
        params.put("waitSeconds", videoResult.get("waitSeconds"));
        Log.d("转换2", params.toString());
        // The success reply is not read; either outcome only closes the dialog, and failures also
        // show a toast.
        showProgress();
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP, "app/videoAssess/notifyAfterStopVideoAssess", params, new ICallBack<HashMap>() {
            @Override
            public void onSuccess(BaseResponse response, HashMap result) {
                dismissProgress();

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                dismissProgress();
                ToastUtil.show(AppUtil.getTopActivity(),errorMsg);
            }
        });


    }


    /**
     * Static, so it holds no manager reference. Each fix overwrites all three fields on the
     * singleton.
     */
    public static class ArriveLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            /*定位点  */
            VideoAssessmentManager.getInstance().address = location.getAddrStr();
            // Coordinates are kept as decimal strings, for example a latitude of 31.2 becomes
            // "31.2".
            VideoAssessmentManager.getInstance().latitude = String.valueOf(location.getLatitude());
            VideoAssessmentManager.getInstance().longitude = String.valueOf(location.getLongitude());

            // A toast with the address appears on every fix, including each update of the
            // continuous request.
            ToastUtil.show(AppUtil.getTopActivity(),"获得了location？" + location.getAddrStr() );
        }
    }
}
