/*
 * Drives a video loss-assessment entry screen: it reads the server addresses and case data from
 * the launching intent, logs the user in, lets them fill in case details and then either uploads
 * images or starts a video assessment call. onCreateView stores the business and video host:port
 * pairs in preferences and calls getUserMessage, whose successful response fills the initiator
 * fields, may show an update prompt, and calls saveMessage to persist the session. Pressing the
 * video button runs a chain of field checks, then getZuoxi asks how many agents are online, and
 * only a positive count leads to videoFee, which creates the case and opens the waiting screen.
 * setPortDialog lets the user edit the addresses and always retries the login afterwards. Most
 * methods share the preferences object sp, the current loginBean, the case-type code in
 * caseTypeMap and the chosen brand ids.
 */
package com.lansalix.video.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lansalix.video.MainVideoActivity;
import com.lansalix.video.R;
import com.lansalix.video.VideoOptions;
import com.lansalix.video.activity.ImageAssessmentActivity;
import com.lansalix.video.activity.VideoFeeCallWatingActivity;
import com.lansalix.video.adapter.SelectBrandDrageAdapter;
import com.lansalix.video.adapter.UserNamesSelectAdapter;
import com.lansalix.video.bean.BrandDrageBean;
import com.lansalix.video.bean.LoginBean;
import com.lansalix.video.bean.UnfinishedCaseListBean;
import com.lansalix.video.bean.VideoFeeRequestBean;
import com.lansalix.video.config.APIConfig;
import com.lansalix.video.config.Config;
import com.lansalix.video.util.Constants;
import com.lansalix.video.util.DialogUtils;
import com.lansalix.video.util.EditTextUtils;
import com.lansalix.video.util.GsonUtil;
import com.lansalix.video.util.MyActivityManager;
import com.lansalix.video.util.MyOkHttp;
import com.lansalix.video.util.RSAUtil;
import com.lansalix.video.util.SpUtils;
import com.lansalix.video.util.SystemUtils;
import com.lansalix.video.util.ToastUtils;
import com.lansalix.video.view.CustomDatePicker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles every clickable view in the layout, picking the branch by view id; dialogs
 * and list pickers use their own anonymous listeners.
 */
public class LossFragment extends Fragment implements View.OnClickListener {
    private static String TAG = "LossFragment";
    /**
     * Root view, inflated once; when the fragment's view is created again, onCreateView returns
     * this same view and skips reading extras, init and login.
     */
    private View v;
    private EditText licensePlateNumberEd, reportNoEd, pewsCountT, beizhuEd, LicensePersonNameEd, LicensePersonPhoneEd, estimateEd;
    private TextView timeTv, caseTypeTv, markvTv, subNameTv, lushangTv, BrandRangeTv;
    private CustomDatePicker customDatePicker;
    /**
     * dialog is the case-type chooser, built on first use and reused; portDialog holds the most
     * recent address dialog so its own buttons can dismiss it.
     */
    private Dialog dialog, portDialog;
    private Context cxt;
    private SharedPreferences sp;
    /**
     * Editor created lazily and shared by onCreateView, saveMessage and the address dialog;
     * pending puts are written only when apply is called.
     */
    private SharedPreferences.Editor ed;
    /**
     * First parsed from the cached "userInfo" JSON in init, then replaced by each login response;
     * the code checks it for null because parsing may not yield a bean.
     */
    private LoginBean loginBean ;
    /**
     * reportNo, plateNo and vin come from the intent extras and pre-fill the case number and plate
     * fields in init.
     */
    private String dealerCode, reportNo, plateNo, vin;

    /**
     * Set true only in saveMessage when the login's videoDispatchType is "1"; while true, the
     * estimate amount and brand become required before a video call.
     */
    private boolean isVideoDispatchType = false;

    /**
     * List the brand adapter displays and the search narrows; the picked item is read from here by
     * position.
     */
    private List<BrandDrageBean.BrandNameListBean> brandNameList = new ArrayList<>();

    /**
     * Full brand list from the last successful getBrandRange, kept so each opening of the brand
     * picker can start from all brands again.
     */
    private List<BrandDrageBean.BrandNameListBean> tempBrandNameList = new ArrayList<>();

    /**
     * Holds one key, "caseType", with "0", "1" or "2" set by the case-type chooser; init sets it
     * to "0" before any choice.
     */
    private Map<String, String> caseTypeMap = new HashMap<>();

    private SelectBrandDrageAdapter selectBrandDrageAdapter;
    private LinearLayout estimateLv;
    private LinearLayout BrandRangeLv;
    /**
     * brandDrageId and rangeId stay empty until a brand is picked, so requests send empty strings
     * otherwise. mUserId is the account used for login and may differ from initUserId, the id
     * passed in the arguments.
     */
    private String userMessage = "", requestUrl, publicKey, videoIp, mUserId, initUserId, brandDrageId = "", rangeId = "";
    private ImageView imgDelectStartMan, imgDelectStartPhone;
    private ProgressDialog progrssDialog;

    /**
     * Used both as the request code for the image screen and as the result code onActivityResult
     * expects back.
     */
    private int imageFeeTag = 1001;


    /**
     * Passed to the image screen; after a login response it is copied from loginBean.
     */
    private String isInputCaseNo = "1";

    private ProgressDialog pd;
    private AlertDialog alertDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything inside runs only for the first inflation; imageInit below runs on every call.
        if (v == null) {
            System.out.print("onCreateView11111: ");
            v = inflater.inflate(R.layout.fragment_video_loss, null);
            // Context comes from the container, so a null container would throw here.
            cxt = container.getContext();
            requestUrl = getActivity().getIntent().getStringExtra("requestUrl");
            videoIp = getActivity().getIntent().getStringExtra("videoIp");
            publicKey = getActivity().getIntent().getStringExtra("publicKey");
            dealerCode = getActivity().getIntent().getStringExtra("dealerCode");
            reportNo = getActivity().getIntent().getStringExtra("reportNo");
            plateNo = getActivity().getIntent().getStringExtra("plateNo");
            vin = getActivity().getIntent().getStringExtra("vin");
            // init must run before the checks below, because it creates sp and parses the cached
            // loginBean used by the primary-user test.
            init();
            initUserId = getArguments().getString("userId");
            mUserId = initUserId;
            if (loginBean != null) {
                if (!TextUtils.isEmpty(loginBean.primaryUserName)) {
                    // When the id passed in equals the cached primary user name, the cached
                    // account's userId is used for login instead.
                    if (loginBean.primaryUserName.equals(mUserId)) {
                        mUserId = loginBean.userId;
                    }
                }
            }
            Log.d(TAG, "userId: " + reportNo + "  requestUrl:" + plateNo);

            // Missing user or address shows an exit/set-address dialog and returns the view
            // without logging in.
            if (TextUtils.isEmpty(mUserId)) {
                dialogShow("提示", "未检测到登录用户!");
                return v;
            }
            if (TextUtils.isEmpty(requestUrl)) {
                dialogShow("提示", "未获取到请求地址");
                return v;
            }
            sp.edit().putString("businessAddress", requestUrl.split(":")[0])
                    .putString("businessPort", requestUrl.split(":")[1])
                    .putString("videoAddress", videoIp.split(":")[0])
                    .putString("videoPort", videoIp.split(":")[1])
                    .apply();
            Log.d(TAG, "onCreateView: " + APIConfig.getInstance().getVideoIp());
            if (ed == null) {
                ed = sp.edit();
            }
            // Starts the login; the rest of the form is filled in asynchronously from the
            // response.
            getUserMessage(mUserId);
        }
        // Runs on every onCreateView call, including when the cached view is returned.
        imageInit();
        return v;
    }


    private void init() {
        // sp must be assigned first, since the cached user info and field prefixes below are all
        // read from it.
        sp = SpUtils.getInstance(cxt);
        // Falls back to the text "null" when no user info was stored, and that string is what gets
        // parsed.
        userMessage = sp.getString("userInfo", "null");
        loginBean = GsonUtil.fromJson(LoginBean.class, userMessage);
        reportNoEd = v.findViewById(R.id.ReportNo_Ed);
        licensePlateNumberEd = v.findViewById(R.id.LicensePlateNumber_Ed);
        LicensePersonNameEd = v.findViewById(R.id.LicensePersonName_Ed);
        LicensePersonPhoneEd = v.findViewById(R.id.LicensePersonPhone_Ed);
        estimateEd = v.findViewById(R.id.estimate_Ed);
        estimateLv = v.findViewById(R.id.estimate_Lv);
        BrandRangeTv = v.findViewById(R.id.BrandRange_Tv);
        BrandRangeLv = v.findViewById(R.id.BrandRange_Lv);
        caseTypeTv = v.findViewById(R.id.caseType_Tv);
        lushangTv = v.findViewById(R.id.lushang_Tv);
        caseTypeMap.put("caseType", "0");
        beizhuEd = v.findViewById(R.id.beizhu_Ed);
        markvTv = v.findViewById(R.id.markv_Tv);
        pewsCountT = v.findViewById(R.id.PewsCount_T);
        subNameTv = v.findViewById(R.id.subName_Tv);
        subNameTv.setOnClickListener(this);
        // The same special-character filter is applied to the accident-count field and the remarks
        // field.
        InputFilter[] filters = {inputFilter};
        pewsCountT.setFilters(filters);
        //设置不可点击
        LicensePersonNameEd.setInputType(InputType.TYPE_NULL);
        reportNoEd.setInputType(InputType.TYPE_NULL);
        beizhuEd.setFilters(filters);

        v.findViewById(R.id.videoLoss_Tv).setOnClickListener(this);
        v.findViewById(R.id.imgsUpLoad_Tv).setOnClickListener(this);
        v.findViewById(R.id.caseSave_Tv).setOnClickListener(this);
        v.findViewById(R.id.time_Ly).setOnClickListener(this);
        v.findViewById(R.id.refreshGPS_img).setOnClickListener(this);
        v.findViewById(R.id.detailsBack_img).setOnClickListener(this);
        v.findViewById(R.id.title_Tv).setOnClickListener(this);
        v.findViewById(R.id.img_delectStartMan).setOnClickListener(this);
        v.findViewById(R.id.img_delectStartPhone).setOnClickListener(this);
        BrandRangeTv.setOnClickListener(this);
        timeTv = v.findViewById(R.id.time_Tv);
        caseTypeTv.setOnClickListener(this);
        Log.d(TAG, "GPSService.mMarkv: " + Config.getInstance().getAddress());
        markvTv.setText(Config.getInstance().getAddress());

        progrssDialog = new ProgressDialog(cxt);
        progrssDialog.setCancelable(false);

        // The stored case-number prefix is written first and then replaced by the reportNo extra
        // on the next line; setText with a null extra leaves the field empty.
        String caseNo = sp.getString("CASENUMBERPREFIX", getString(R.string.caseNumber_default));
        reportNoEd.setText(caseNo);
        reportNoEd.setText(reportNo);
        licensePlateNumberEd.setText(sp.getString("CARNUMBERPREFIX", getString(R.string.carNumber_default)));
        // The plate number from the intent wins over the stored prefix; when it is null or empty
        // the VIN is shown in the same field instead.
        if (plateNo != null && !plateNo.isEmpty()) {
            licensePlateNumberEd.setText(plateNo);
        } else {
            licensePlateNumberEd.setText(vin);
        }
        // Puts the caret after the last character of whatever the case number field now holds.
        reportNoEd.setSelection(reportNoEd.getText().toString().length());
        // Minute precision only; ":00" is appended for seconds when the time is sent or stored for
        // a video call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String format1 = format.format(new Date());
        timeTv.setText(format1);
        // The picker's range runs from its fixed start up to the current minute; a chosen time is
        // written straight into timeTv.
        customDatePicker = new CustomDatePicker(v.getContext(), new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                timeTv.setText(time);
            }
        }, "2010-01-01 00:00", format1);
        customDatePicker.showSpecificTime(true);
        customDatePicker.setIsLoop(true);

        // The adapter starts with the same list object as brandNameList; showBrandRage swaps the
        // list it shows later.
        selectBrandDrageAdapter = new SelectBrandDrageAdapter(getActivity(), brandNameList);

        EditTextUtils.addTextLinener(licensePlateNumberEd);
        estimateEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole text is parsed, so "0" or "000" clears the field while "05" or "10"
                // stays; a zero estimate can never remain entered.
                if (s.toString().length() > 0) {
                    if (Integer.parseInt(s.toString().substring(0)) == 0) {
                        estimateEd.setText("");
                    }

                }
            }
        });
    }

    /**
     * Deployment choice made in the address dialog, one of "videosurvey", "cxh" or "xlc/cxh2", and
     * saved under "projectName".
     */
    String projectName = "";

    @Override
    public void onClick(View view) {
        // Branches that return early record the click themselves, so the tracking call at the end
        // runs exactly once per click either way.
        int id = view.getId();
        if (id == R.id.title_Tv) {
            setPortDialog(false);
        } else if (id == R.id.detailsBack_img) {
            getActivity().finish();
        } else if (id == R.id.refreshGPS_img || id == R.id.time_Ly) {
            // 暂不处理
        } else if (id == R.id.imgsUpLoad_Tv) {
            // Copies the current form into a case bean and opens the image screen for a result;
            // the "isclean" flag in the result decides whether the form is reset.
            String caseNo = reportNoEd.getText().toString().trim();
            String plateNumber = licensePlateNumberEd.getText().toString().trim();
            Intent intent = new Intent(cxt, ImageAssessmentActivity.class);
            UnfinishedCaseListBean.CaseListBean bean = new UnfinishedCaseListBean.CaseListBean();
            bean.caseNumber = caseNo;
            bean.carNumber = plateNumber;
            bean.caseType = caseTypeMap.get("caseType");
            bean.address = markvTv.getText().toString();
            bean.accident = pewsCountT.getText().toString();
            bean.caseDesc = beizhuEd.getText().toString();
            bean.brandId = brandDrageId;
            bean.rangeId = rangeId;
            bean.brandName = BrandRangeTv.getText().toString();
            bean.estimateMoney = estimateEd.getText().toString();
            bean.licensePersonName = LicensePersonNameEd.getText().toString().trim();
            bean.licensePersonPhone = LicensePersonPhoneEd.getText().toString().trim();
            bean.accidentTime = timeTv.getText().toString();
            Bundle bundle = new Bundle();
            bundle.putParcelable("caseBean", bean);
            intent.putExtra("caseBean", bundle);
            intent.putExtra("isInputCaseNo", isInputCaseNo);
            startActivityForResult(intent, imageFeeTag);
        } else if (id == R.id.videoLoss_Tv) {
            // Checks run in order and the first failure shows a message and stops. The case number
            // must be exactly 22 characters, the plate or VIN at least 7 after trimming, the
            // initiator name non-empty and the phone exactly 11 characters. The first two failures
            // are also reported to the host through VideoOptions with code "CD010000".
            if (reportNoEd.getText().toString().length() != 22) {
                ToastUtils.showToast(VideoOptions.getAppInstance(), "报案号不正确!");
                VideoOptions.getOptionsInstance().setVideoCallback("CD010000", "报案号不正确,需要22位");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            } else if (TextUtils.isEmpty(licensePlateNumberEd.getText().toString().trim()) ||
                    licensePlateNumberEd.getText().toString().trim().length() < 7) {
                VideoOptions.getOptionsInstance().setVideoCallback("CD010000", "请填写定损车号或VIN!");
                ToastUtils.showToast(VideoOptions.getAppInstance(), "请填写定损车号或VIN!");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            } else if (TextUtils.isEmpty(LicensePersonNameEd.getText().toString().trim())) {
                ToastUtils.showToast(VideoOptions.getAppInstance(), "请填写发起人姓名!");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            } else if (TextUtils.isEmpty(LicensePersonPhoneEd.getText().toString().trim()) ||
                    LicensePersonPhoneEd.getText().toString().trim().length() != 11) {
                ToastUtils.showToast(VideoOptions.getAppInstance(), "请填写发起人电话!");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            } else if (isVideoDispatchType && "".equals(estimateEd.getText().toString())) {
                ToastUtils.showToast(VideoOptions.getAppInstance(), "请填写预估金额!");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            } else if (isVideoDispatchType && "".equals(BrandRangeTv.getText().toString())) {
                ToastUtils.showToast(VideoOptions.getAppInstance(), "请选择品牌!");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            } else if (TextUtils.isEmpty(reportNoEd.getText().toString().trim()) ||
                    TextUtils.isEmpty(markvTv.getText().toString().trim()) ||
                    TextUtils.isEmpty(timeTv.getText().toString() + ":00".trim()) ||
                    TextUtils.isEmpty(caseTypeTv.getText().toString().trim())) {
                ToastUtils.showToast(VideoOptions.getAppInstance(), "请将必填项填好后再次提交!");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            } else {
                // Passing true makes getZuoxi go on to videoFee when at least one agent is online.
                boolean videoFee = true;
                getZuoxi(videoFee);
            }
        } else if (id == R.id.caseSave_Tv) {
            TimeSave();
        } else if (id == R.id.caseType_Tv) {
            myShowDialog();
        } else if (id == R.id.changjing) {
            // 暂不处理
        } else if (id == R.id.img_delectStartMan) {
            LicensePersonNameEd.setText("");
        } else if (id == R.id.img_delectStartPhone) {
            LicensePersonPhoneEd.setText("");
        } else if (id == R.id.subName_Tv) {
            // Lists the login's sub-account names; picking one logs in again under that name.
            showUserNames(loginBean.sonCmpUserList);
        } else if (id == R.id.BrandRange_Tv) {
            showBrandRage();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    //获取座席
    private void getZuoxi(final boolean isVideoFee) {
        // Posts the stored userId with the login's group id and name to get the online agent
        // count. The response "sts" decides the outcome: "0" with totalCount above 0 and
        // isVideoFee true calls videoFee, "0" with a count of 0 reports "CD020000" to the host,
        // and "-1000" shows the token-timeout dialog. The progress dialog is dismissed before
        // parsing, so a JSON error only prints its stack trace.
        progrssDialog.setMessage("正在获取在线座席数量...");
        progrssDialog.show();

        // Read from preferences written by saveMessage; until a login has been saved it is the
        // text "null".
        String userId = sp.getString("userId", "null");
        Log.d(TAG, "getZuoxi: " + userId);
        Map<String, String> map = new HashMap();
        map.put("uid", userId);
        map.put("groupId",loginBean.group);
        map.put("groupName",loginBean.groupName);

        MyOkHttp.postString(APIConfig.getInstance().getGETZUOXICOUNT(), map, new MyOkHttp.MyOkCallBack() {
            @Override
            public void error(Exception e) {
                Log.d(TAG, "onError: " + e.getMessage());
                progrssDialog.dismiss();
                ToastUtils.showToast(VideoOptions.getAppInstance(), "请求失败,请检查网络");
            }

            @Override
            public void successful(String response) {
                progrssDialog.dismiss();
                Log.d(TAG, "onResponse: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String sts = jsonObject.getString("sts");
                    if (sts.equals("0")) {
                        String totalCount = jsonObject.getString("totalCount");
                        Integer integer = Integer.valueOf(totalCount);
                        if (integer > 0) {
                            if (isVideoFee) {
                                videoFee();
                            }
                        } else {
                            ToastUtils.showToast(VideoOptions.getAppInstance(), "目前没有坐席在线");
                            VideoOptions.getOptionsInstance().setVideoCallback("CD020000", "目前没有坐席在线");

                        }
                    } else if ("-1000".equals(sts)) {
                        DialogUtils.dialogShow(getResources().getString(R.string.tokenTimeOutTile), getResources().getString(R.string.tokenTimeOutContent));
                        ToastUtils.showToast(VideoOptions.getAppInstance(), getResources().getString(R.string.tokenTimeOut));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //视频定损发起
    private void videoFee() {
        // Builds the create-case request from the form fields and the login data, then handles the
        // server's status code.
        progrssDialog.setMessage("正在发起视频定损...");
        progrssDialog.show();

        String userId = sp.getString("userId", "null");
        String caseNumber = reportNoEd.getText().toString().trim();
        String carNumber = licensePlateNumberEd.getText().toString().trim();
        String caseType = caseTypeMap.get("caseType");
        Map<String, String> param = new HashMap<>();
        param.put("userId", userId);
        param.put("caseNumber", caseNumber);
        param.put("carNumber", carNumber);
        param.put("caseType", caseType);
        param.put("accidentType", "0");
        param.put("address", markvTv.getText().toString());
        param.put("accident", pewsCountT.getText().toString());
        param.put("caseDesc", beizhuEd.getText().toString());
        param.put("licensePersonName", LicensePersonNameEd.getText().toString().trim());
        param.put("licensePersonPhone", LicensePersonPhoneEd.getText().toString().trim());
        param.put("feeCarNumber", carNumber);
        // timeTv has minute precision, so ":00" is appended to send a full seconds value.
        param.put("accidentTime", timeTv.getText().toString() + ":00");
        // This local bean comes from Config and hides the field of the same name for the rest of
        // the method; if Config reports it empty, no request is sent.
        LoginBean loginBean = Config.getInstance().getLoginBean(getContext());
        if (Config.getInstance().checkUserIsEmpty(loginBean)) return;
        Log.d(TAG, "videoFee: "+loginBean.toString());
        // Coordinates are sent only when taskeBeyondStatus is "0"; a null uacLat or uacLon is sent
        // as an empty string.
        if (!TextUtils.isEmpty(loginBean.taskeBeyondStatus)) {
            if ("0".equals(loginBean.taskeBeyondStatus)) {
                param.put("uacLat", loginBean.uacLat == null ? "" : loginBean.uacLat);
                param.put("uacLon", loginBean.uacLon == null ? "" : loginBean.uacLon);
                param.put("lon", Config.getInstance().getLongitude() + "");
                param.put("lat", Config.getInstance().getLatitude() + "");
            }
        }
        param.put("brandId", brandDrageId);
        param.put("appId", loginBean.appId);
        param.put("userName", loginBean.userName);
        param.put("videoDispatchType", loginBean.videoDispatchType != null ? loginBean.videoDispatchType : "");
        param.put("estimateMoney", estimateEd.getText().toString());
        param.put("rangeId", rangeId);
        param.put("groupId",loginBean.group);
        param.put("groupName",loginBean.groupName);
        // Response "sts" values: "0" creates the case, "3" shows the server message, "-1000" shows
        // the token-timeout dialog, and any other status with a message shows that message.
        MyOkHttp.postString(APIConfig.getInstance().getCREATEVIDEOCASE(), param, new MyOkHttp.MyOkCallBack() {
            @Override
            public void error(Exception e) {
                Log.d(TAG, "videoFeeOnError: " + e.getMessage());
                if ("timeout".equals(e.getMessage())) {
                    ToastUtils.showToast(VideoOptions.getAppInstance(), "请求超时");
                }
                progrssDialog.dismiss();

            }

            @Override
            public void successful(String response) {
                System.out.println(response);
                Log.d(TAG, "videoFee: " + response);
                VideoFeeRequestBean videoFeeRequestBean = GsonUtil.fromJson(VideoFeeRequestBean.class, response);
                progrssDialog.dismiss();
                if (videoFeeRequestBean != null && "0".equals(videoFeeRequestBean.sts)) {
                    // The form values are read again here when the response arrives, while
                    // carNumber and caseNumber are the values captured when the request was built.
                    UnfinishedCaseListBean.CaseListBean caseListBean = new UnfinishedCaseListBean.CaseListBean();
                    caseListBean.taskId = videoFeeRequestBean.taskId;
                    caseListBean.carNumber = carNumber;
                    caseListBean.caseNumber = caseNumber;
                    caseListBean.caseType = caseTypeMap.get("caseType");
                    caseListBean.brandId = brandDrageId;
                    caseListBean.brandName = BrandRangeTv.getText().toString();
                    caseListBean.estimateMoney = estimateEd.getText().toString();
                    caseListBean.rangeId = rangeId;
                    caseListBean.accident = pewsCountT.getText().toString();
                    caseListBean.address = markvTv.getText().toString();
                    caseListBean.accidentTime = timeTv.getText().toString() + ":00";
                    caseListBean.userDistances = videoFeeRequestBean.userDistances;
                    caseListBean.distributeType = videoFeeRequestBean.distributeType;
                    // distributeType "0" means an agent must be assigned by hand: confirming the
                    // dialog cancels the task just created and the waiting screen is not opened.
                    if (!TextUtils.isEmpty(caseListBean.distributeType)) {
                        if ("0".equals(caseListBean.distributeType)) {
                            //提示未人工分配
                            android.app.AlertDialog.Builder alertBuilder = new android.app.AlertDialog.Builder(getContext());
                            alertBuilder.setCancelable(false);
                            alertBuilder.setTitle("案件提示");
                            alertBuilder.setMessage("该案件需要进行人工分配坐席，点击确认后，请留意未处理案件列表列表中该案件的信息，显示已分配后再次发起呼叫");
                            alertBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface cxt, int which) {
                                    cancleTask(caseListBean.taskId);
                                    cxt.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(cxt, which);
                                }
                            });
                            alertBuilder.create().show();
                            return;
                        }

                    }

                    // Any other distributeType, including an empty one, goes straight to the
                    // call-waiting screen with the case bean.
                    Intent intent = new Intent(cxt, VideoFeeCallWatingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("caseBean", caseListBean);
                    intent.putExtra("caseBean", bundle);
                    startActivity(intent);
                } else if (videoFeeRequestBean != null && "3".equals(videoFeeRequestBean.sts)) {
                    ToastUtils.showToast(VideoOptions.getAppInstance(), videoFeeRequestBean.msg);
                } else if (videoFeeRequestBean != null && "-1000".equals(videoFeeRequestBean.sts)) {
                    DialogUtils.dialogShow(getResources().getString(R.string.tokenTimeOutTile), getResources().getString(R.string.tokenTimeOutContent));
                    ToastUtils.showToast(VideoOptions.getAppInstance(), getResources().getString(R.string.tokenTimeOut));
                } else if (videoFeeRequestBean != null && videoFeeRequestBean.msg != null) {
                    ToastUtils.showToast(VideoOptions.getAppInstance(), videoFeeRequestBean.msg);
                }
            }
        });
    }

    /**
     * Asks the server to cancel the task; failures are ignored and success is only logged.
     */
    private void cancleTask(String taskId) {
        Map<String, String> param = new HashMap<>();
        param.put("taskId", taskId);
        MyOkHttp.postString(APIConfig.getInstance().getCancleTask(), param, new MyOkHttp.MyOkCallBack() {
            @Override
            public void error(Exception e) {

            }

            @Override
            public void successful(String response) {
                Log.d(TAG, "取消案件成功");
            }
        });
    }

    /**
     * Appends the current case as a draft to a per-user JSON list in preferences. It is refused
     * only when both values are short, e.g. case number "12345" with an empty plate passes, as
     * does "1234" with plate "AB". Drafts with the same case number are added again, not merged.
     */
    private void TimeSave() {
        LoginBean bean = GsonUtil.fromJson(LoginBean.class, sp.getString("userInfo", "null"));
        String caseNo = reportNoEd.getText().toString();
        String plateNumber = licensePlateNumberEd.getText().toString();
        if (caseNo.length() <= 4 && plateNumber.length() <= 1) {
            ToastUtils.showToast(VideoOptions.getAppInstance(), "信息不正确");
            return;
        }
        // The key is the current user id followed by the caseSave string resource, so each user
        // keeps their own draft list.
        String caseSaveJson = SpUtils.getString(getContext(), Config.getInstance().getUserid() + getString(R.string.caseSave));
        UnfinishedCaseListBean cases;
        // An empty stored value means no drafts yet, so a new list is created instead of parsing.
        if ("".equals(caseSaveJson)) {
            cases = new UnfinishedCaseListBean();
            cases.caseList = new ArrayList<>();
        } else {
            cases = GsonUtil.fromJson(UnfinishedCaseListBean.class, caseSaveJson);
        }
        UnfinishedCaseListBean.CaseListBean caseListBean = new UnfinishedCaseListBean.CaseListBean();
        caseListBean.caseNumber = caseNo;
        caseListBean.seatUserName = bean.userName;
        caseListBean.carNumber = plateNumber;
        caseListBean.caseType = caseTypeMap.get("caseType");
        caseListBean.address = Config.getInstance().getAddress();
        caseListBean.accidentTime = timeTv.getText().toString();
        cases.caseList.add(caseListBean);
        SpUtils.putString(getContext(), Config.getInstance().getUserid() + getString(R.string.caseSave), GsonUtil.toJson(cases));
        ToastUtils.showToast(VideoOptions.getAppInstance(), "暂存成功");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "resultCode: " + resultCode + "  requestCode" + requestCode);
        // Reacts only when both the request and result codes equal imageFeeTag, and then expects
        // data to be present; "isclean" true resets the main fields to their stored prefixes.
        if (resultCode == imageFeeTag && requestCode == imageFeeTag) {
            boolean isClean = data.getBooleanExtra("isclean", false);
            Log.d(TAG, "onActivityResult: " + isClean);
            if (isClean) {
                //清空
                reportNoEd.setText(sp.getString("CASENUMBERPREFIX", getString(R.string.caseNumber_default)));
                // Falls back to "京" as the plate prefix when none is stored.
                licensePlateNumberEd.setText(sp.getString("CARNUMBERPREFIX", "京"));
                pewsCountT.setText("");
                beizhuEd.setText("");
                LicensePersonNameEd.setText("");
                LicensePersonPhoneEd.setText("");
            }
        }
    }

    /**
     * Built once: the three options set caseTypeTv to entries 0, 1 and 2 of the caseType array and
     * store the codes "0", "1" and "2".
     */
    private void myShowDialog() {
        if (dialog == null) {
            View view = LayoutInflater.from(cxt).inflate(R.layout.item_video_lossdialog, null);
            TextView BiaoDiTv = view.findViewById(R.id.BiaoDi_Tv);
            TextView RenShangTv = view.findViewById(R.id.RenShang_Tv);
            TextView WuSunTv = view.findViewById(R.id.WuSun_Tv);
            final String[] caseType = getResources().getStringArray(R.array.caseType);
            BiaoDiTv.setOnClickListener(view1 -> {
                caseTypeTv.setText(caseType[0]);
                caseTypeMap.put("caseType", "0");
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view1);
            });
            RenShangTv.setOnClickListener(view12 -> {
                caseTypeTv.setText(caseType[1]);
                caseTypeMap.put("caseType", "1");
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view12);
            });
            WuSunTv.setOnClickListener(view13 -> {
                caseTypeTv.setText(caseType[2]);
                caseTypeMap.put("caseType", "2");
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view13);
            });
            dialog = DialogUtils.getSelectDialog(cxt, view, true);
        }
        dialog.show();
    }

    private void getUserMessage(String userId) {
        // When APIConfig.getIpAddress returns true, the address dialog opens instead of a login
        // request, and finishing it retries here.
        if (APIConfig.getInstance().getIpAddress()) {
            setPortDialog(true);
            return;
        }
        try {
            // The user id is RSA-encrypted with the public key from the intent; if encryption
            // throws, the unencrypted id is sent, because the assignment never happens.
            userId = RSAUtil.encryptByPubKey(userId, publicKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fields below are fixed request values, plus the device model, app version code and
        // device id.
        progrssDialog.setMessage("正在获取用户信息...");
        progrssDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("userName", userId);
        map.put("type", "0");
        map.put("channelCode", "100001");
        map.put("channelFlag", "1");
        String deviceInfo = android.os.Build.MODEL;
        map.put("appos", android.os.Build.MANUFACTURER + "  " + deviceInfo);
        map.put("appType", "1");
        map.put("rid", "");
        map.put("osType", "0");
        map.put("versionCode", getVersionCode() + "");
        String deviceId = getDeviceId(getContext());
        // getDeviceId returns "" when the telephony id cannot be read, and then no login request
        // is sent.
        if ("".equals(deviceId)) {
            ToastUtils.showToast(VideoOptions.getAppInstance(), "为获取到手机标识,请打开权限后再试");
            return;
        }
        map.put("deviceId", deviceId);

        // A network error goes to the address dialog with isClose true, so cancelling it closes
        // the activity.
        MyOkHttp.postString(APIConfig.getInstance().getLGOIN(), map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d(TAG, "onError: " + e.getMessage());
                progrssDialog.dismiss();
                setPortDialog(true);
            }

            @Override
            public void onResponse(String response, int id) {
                progrssDialog.dismiss();
                Log.d(TAG, "getUserMessage: received");
                // The response replaces loginBean; isInputCaseNo is then always set to "2" and
                // copied to the field passed to the image screen.
                loginBean = GsonUtil.fromJson(LoginBean.class, response);
                if (loginBean != null) {
                    loginBean.isInputCaseNo = "2";
                    isInputCaseNo = loginBean.isInputCaseNo;
                }
                // On success the location is uploaded and the initiator fields are filled.
                // saveMessage runs now only if no update dialog appeared; with an optional update
                // it runs when that dialog is cancelled.
                if (loginBean != null && loginBean.sts != null & "0".equals(loginBean.sts)) {
                    ((MainVideoActivity) getActivity()).uploadLocation();
                    if (!isShowDialogUpdate()) {
                        saveMessage();
                    }
                    if (!TextUtils.isEmpty(loginBean.userName)) {
                        LicensePersonNameEd.setText(loginBean.userName);
                    }
                    if (!TextUtils.isEmpty(loginBean.userContact)) {
                        LicensePersonPhoneEd.setText(loginBean.userContact);
                        if (loginBean.userContact != null && loginBean.userContact.isEmpty()) {
                        }
                    }
                    // expireDate like "10天" is trimmed to "10": 10 is at most 15, so the
                    // remaining-time label shows "剩余使用时间:10天", while "30天" hides the label. Text
                    // without "天" is always shown.
                    String day = loginBean.expireDate;
                    if (!TextUtils.isEmpty(day)) {
                        if (day.contains("天")) {
                            day = day.replace("天", "").trim();
                            Log.d(TAG, "day: " + day);
                            if (Integer.valueOf(day) > 15) {
                                lushangTv.setVisibility(View.GONE);
                            } else {
                                lushangTv.setText("剩余使用时间:" + loginBean.expireDate);
                            }

                        } else {
                            lushangTv.setText("剩余使用时间:" + loginBean.expireDate);
                        }
                    } else {
                        lushangTv.setVisibility(View.GONE);
                    }
                    // The sub-account chooser is shown only when the login returned at least one
                    // sub-account name.
                    if (loginBean.sonCmpUserList == null || loginBean.sonCmpUserList.size() <= 0) {
                        subNameTv.setVisibility(View.GONE);
                    } else {
                        subNameTv.setVisibility(View.VISIBLE);
                    }
                } else if (loginBean != null && (loginBean.sts != null & ("2".equals(loginBean.sts) || "3".equals(loginBean.sts)))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("登陆异常").setMessage(loginBean.msg)
                            .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    getActivity().finish();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            })
                            .setNeutralButton("设置地址", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    setPortDialog(true);
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            }).create();
                    builder.setCancelable(false);
                    builder.show();
                } else {
                    // If the current id contains '_' and is not the id passed in, login is retried
                    // once with the original id; after that both ids are equal, so the retry does
                    // not repeat.
                    if (mUserId.contains("_") && !mUserId.equals(initUserId)) {
                        ToastUtils.showToast(VideoOptions.getAppInstance(), "未查询到此子账号，已切换成主账号登陆");
                        mUserId = initUserId;
                        getUserMessage(mUserId);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("登陆异常").setMessage(loginBean != null ? loginBean.msg : "")
                                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        getActivity().finish();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                })
                                .setNeutralButton("设置地址", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        setPortDialog(true);
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }).create();
                        builder.setCancelable(false);
                        builder.show();
                    }
                }
            }
        });
    }

    /**
     * Persists the whole login bean as JSON plus separate fields, hands the token to MyOkHttp for
     * later requests, and clears the user values cached in Config.
     */
    private void saveMessage() {
        if (ed == null) {
            ed = sp.edit();
        }
        userMessage = new Gson().toJson(loginBean);
        ed.putString("userInfo", userMessage);
        ed.putString("userId", loginBean.userId + "");
        ed.putString("userName", loginBean.userName + "");
        ed.putString("hangupP", loginBean.hangupP + "");
        ed.putString("groupExt1", loginBean.groupExt1);
        ed.putString("expireDate", loginBean.expireDate);
        // Both branches store allocationRule, the empty branch storing "" rather than null; the
        // line after the if stores loginBean.allocationRule again.
        if (TextUtils.isEmpty(loginBean.allocationRule)) {
            ed.putString("allocationRule", "");
        } else {
            ed.putString("allocationRule", loginBean.allocationRule);
        }
        ed.putString("allocationRule", loginBean.allocationRule);

        MyOkHttp.token = loginBean.token;
        Config.getInstance().setUserId(null).setUserName(null).setHangupP(null).setGroupExt1(null);
        ed.putString("userToken", loginBean.token);
        ed.apply();
        // Bitmap size limit comes from preferences, 200 when never stored.
        Config.setMaxSize(sp.getInt("bitmapMaxSize", 200));
        // Dispatch type "1" makes estimate and brand required, shows their rows and loads the
        // brand list.
        if (!TextUtils.isEmpty(loginBean.videoDispatchType) && "1".equals(loginBean.videoDispatchType)) {
            isVideoDispatchType = true;
            estimateLv.setVisibility(View.VISIBLE);
            BrandRangeLv.setVisibility(View.VISIBLE);
            getBrandRange();
        }
    }

    /**
     * Blocking dialog whose "退出" button finishes the activity and whose "设置地址" button opens the
     * address dialog with isClose true.
     */
    public void dialogShow(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title).setMessage(message)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setNeutralButton("设置地址", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setPortDialog(true);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).create();
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Rejects a whole inserted chunk if any character in it matches the negated class: returning
     * null keeps the input, returning "" drops it and shows a toast. Typing "#" is dropped, and
     * pasting "ab#" drops all three characters.
     */
    InputFilter inputFilter = new InputFilter() {
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9,.!? ()\"%+-\\u3000-\\u301e\\ufe10-\\ufe19\\ufe30-\\ufe44\\ufe50-\\ufe6b\\uff01-\\uffee\\u4E00-\\u9FA5_]");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher matcher = pattern.matcher(source);
            if (!matcher.find())
                return null;
            else {
                ToastUtils.showToast(getActivity(), "禁止输入特殊符号");
                return "";
            }
        }
    };

    /**
     * With no saved image path the images are initialised, otherwise the existing ones are checked
     * through Config.
     */
    private void imageInit() {
        String path = Config.getInstance().load(getContext());
        Log.d(TAG, "imageInit: " + path);
        if (path == null || path.length() == 0) {
            Config.getInstance().initImage(getContext());
        } else {
            Config.getInstance().cleckImage(getContext());
        }

    }


    /**
     * Posts the group and app id. A status "0" with a non-empty list fills both the shown list and
     * the full copy; anything else opens the error dialog, which offers a retry except for status
     * "-1000".
     */
    public void getBrandRange() {
        progrssDialog.setMessage("正在获取品牌列表");
        progrssDialog.show();

        Map<String, String> param = new HashMap<>();
        param.put("groupId", loginBean.group);
        param.put("appId", loginBean.appId);
        MyOkHttp.postString(APIConfig.getInstance().getBrandRange(), param, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                progrssDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d(TAG, "onResponse: " + response);
                BrandDrageBean bean = GsonUtil.fromJson(BrandDrageBean.class, response);
                if (bean != null && "0".equals(bean.sts) && bean.brandNameList.size() > 0) {
                    brandNameList.clear();
                    brandNameList.addAll(bean.brandNameList);
                    tempBrandNameList.clear();
                    tempBrandNameList.addAll(bean.brandNameList);
                } else {
                    conscleListErrorDialog(bean != null ? bean.sts : "", "未获取到品牌");
                }
                progrssDialog.dismiss();
            }
        });
    }

    /**
     * Reuses the brand-picker layout with its search row hidden; choosing a name calls
     * getUserMessage with that name, logging in again as that account.
     */
    private void showUserNames(final List<String> names) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_video_brandrage, null);
        final ListView listView = view.findViewById(R.id.BrandRange_ListView);
        LinearLayout llSearch = (LinearLayout) view.findViewById(R.id.search_Ll);
        UserNamesSelectAdapter selectBrandDrageAdapter = new UserNamesSelectAdapter(getContext(), names);
        llSearch.setVisibility(View.GONE);
        listView.setAdapter(selectBrandDrageAdapter);
        Dialog dialog1 = DialogUtils.getSelectDialog(getContext(), view, true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                getUserMessage(names.get(position));
                dialog1.dismiss();
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
            }
        });
        dialog1.show();
    }

    private void showBrandRage() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_video_brandrage, null);
        final ListView listView = view.findViewById(R.id.BrandRange_ListView);
        // Each opening starts from the full list. searchStr assigns a new list rather than
        // changing this one, so tempBrandNameList keeps every brand.
        brandNameList = tempBrandNameList;
        selectBrandDrageAdapter.setList(brandNameList);
        listView.setAdapter(selectBrandDrageAdapter);
        EditText editText = view.findViewById(R.id.search_ed);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each text change filters the current brandNameList, so the results narrow from
                // the previous filter; the adapter is then pointed at the new list.
                searchStr(s.toString());
                selectBrandDrageAdapter.setList(brandNameList);
                SystemUtils.hideKeyboard(getActivity());
            }
        });

        Dialog dialog1 = DialogUtils.getSelectDialog(getContext(), view, true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position refers to the filtered list the adapter shows, so brandNameList is
                // used here rather than the full copy.
                BrandRangeTv.setText(brandNameList.get(position).brandName);
                brandDrageId = brandNameList.get(position).brandId;
                rangeId = brandNameList.get(position).rangeId;
                dialog1.dismiss();
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
            }
        });
        dialog1.show();
    }

    /**
     * Keeps the brands whose name contains the text as a substring, case-sensitive; an empty
     * search keeps them all.
     */
    private void searchStr(String s) {
        Log.d(TAG, "searchStr: " + s);
        List<BrandDrageBean.BrandNameListBean> list = new ArrayList<>();
        for (BrandDrageBean.BrandNameListBean bean : brandNameList) {
            if (bean.brandName.contains(s)) {
                list.add(bean);
            }
        }
        Log.d(TAG, "searchStr: " + list.size());
        brandNameList = list;
    }

    /**
     * Status "-1000" shows an other-device-login message with only "退出"; other statuses show msg
     * with a "重试" button that calls getBrandRange again.
     */
    private void conscleListErrorDialog(String sts, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        if ("-1000".equals(sts)) {
            builder.setMessage("此账号已在其他设备登陆，请退出后重试!");
        } else {
            builder.setMessage(msg);
            builder.setNegativeButton("重试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    getBrandRange();
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                }
            });
        }

        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        });
        builder.create().show();
    }


    /**
     * isClose is true when the dialog opens after a failed or blocked login, so cancelling closes
     * the activity; from the title click it is false and cancelling only dismisses.
     */
    public void setPortDialog(final boolean isClose) {
        //设置ip弹框
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_video_setportview, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setView(view);

        TextView tv_affirm = view.findViewById(R.id.Tv_affirm);
        TextView tv_cancle = view.findViewById(R.id.Tv_cancle);
        EditText ed_businessAddress = view.findViewById(R.id.ed_businessAddress);
        EditText ed_businessProt = view.findViewById(R.id.ed_businessProt);
        EditText ed_videoAddress = view.findViewById(R.id.ed_videoAddress);
        EditText ed_videoProt = view.findViewById(R.id.ed_videoProt);
        RadioGroup bushuleixing = view.findViewById(R.id.bushuleixing);
        RadioButton ceshi = view.findViewById(R.id.ceshi);
        RadioButton fengongsi = view.findViewById(R.id.fengongsi);
        RadioButton jizhong = view.findViewById(R.id.jizhong);
        // In release builds the "ceshi" option is hidden and cannot be chosen.
        if (APIConfig.REKEASE) {
            ceshi.setVisibility(View.GONE);
        }
        String businessAddress = sp.getString("businessAddress", "");
        String businessProt = sp.getString("businessPort", "");
        String videoAddress = sp.getString("videoAddress", "");
        String videoProt = sp.getString("videoPort", "");
        // The saved project name selects the matching radio button; any other value leaves all
        // three unchecked.
        projectName = sp.getString("projectName", "videosurvey");
        if (projectName.equals("videosurvey")) {
            fengongsi.setChecked(true);
        } else if (projectName.equals("cxh")) {
            jizhong.setChecked(true);
        } else if (projectName.equals("xlc/cxh2")) {
            ceshi.setChecked(true);
        }
        if (!TextUtils.isEmpty(businessAddress)) {
            ed_businessAddress.setText(businessAddress);
        }
        if (!TextUtils.isEmpty(businessProt)) {
            ed_businessProt.setText(businessProt);
        }
        if (!TextUtils.isEmpty(videoAddress)) {
            ed_videoAddress.setText(videoAddress);
        }
        if (!TextUtils.isEmpty(videoProt)) {
            ed_videoProt.setText(videoProt);
        }
        bushuleixing.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.fengongsi) {
                    projectName = "videosurvey";
                } else if (i == R.id.jizhong) {
                    projectName = "cxh";
                } else if (i == R.id.ceshi) {
                    projectName = "xlc/cxh2";
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, i);
            }
        });

        // Only non-empty fields overwrite the stored address and port, so a blank field keeps the
        // old value. projectName is always saved, and the login is retried with mUserId
        // afterwards.
        tv_affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String businessAddress = ed_businessAddress.getText().toString().trim();
                String businessProt = ed_businessProt.getText().toString().trim();
                String videoAddress = ed_videoAddress.getText().toString().trim();
                String videoProt = ed_videoProt.getText().toString().trim();

                Log.d(TAG, "businessAddress: " + businessAddress + " businessProt: " + businessProt + " videoAddress:" + videoAddress + "  videoProt:" + videoProt + " projectName" + projectName);
                if (ed == null) {
                    ed = sp.edit();
                }
                if (!TextUtils.isEmpty(businessAddress)) {
                    ed.putString("businessAddress", businessAddress);
                }
                if (!TextUtils.isEmpty(businessProt)) {
                    ed.putString("businessPort", businessProt);
                }
                if (!TextUtils.isEmpty(videoAddress)) {
                    ed.putString("videoAddress", videoAddress);
                }
                if (!TextUtils.isEmpty(videoProt)) {
                    ed.putString("videoPort", videoProt);
                }
                ed.putString("projectName", projectName);
                ed.apply();
                portDialog.dismiss();
                getUserMessage(mUserId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                portDialog.dismiss();
                if (isClose) {
                    getActivity().finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        portDialog = builder.create();
        portDialog.show();
    }


    /**
     * Compares the server's versionCode with a fixed local code of 2: "3" shows the update dialog
     * and returns true. The "取消" button exists only when force is "0" and runs saveMessage; a
     * parse error or missing field is caught and returns false, so the caller saves at once.
     */
    private boolean isShowDialogUpdate() {
        boolean isupdate = false;
        if (loginBean.version != null) {
            try {
                int serviceCode = Integer.parseInt(loginBean.version.versionCode);
                int currentCode = 2;
                if (currentCode < serviceCode) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("版本升级")
                            .setIcon(R.mipmap.applogo)
                            .setMessage(loginBean.version.desc)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    download(loginBean.version.downUrl);
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            });
                    if (loginBean.version.force.equals("0")) {
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (alertDialog != null) {
                                    if (alertDialog.isShowing()) alertDialog.dismiss();
                                }
                                saveMessage();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                    }
                    alertDialog = builder.create();
                    alertDialog.show();
                    // Not cancellable, so the dialog closes only through its buttons.
                    alertDialog.setCancelable(false);
                    isupdate = true;
                }
            } catch (Exception e) {
                Log.d(TAG, "showDialogUpdate: ");
            }
        }
        return isupdate;
    }

    public void download(String url) {

        // The progress bar runs from 0 to 100 and cannot be cancelled while the download runs.
        pd = new ProgressDialog(getContext());
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.setMax(100);
        pd.show();
        pd.setCancelable(false);
        // The file is saved as the app name plus ".apk" under the record path. A failure shows a
        // dialog that finishes all activities; success hands the file to installApk.
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(Constants.getRecordPath1(), getResources().getString(R.string.app_name) + ".apk") {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d(TAG, "onError: " + e.getMessage());
                pd.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("下载异常").setMessage("请退出应用后,检查网络无异常后,再次尝试更新")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                MyActivityManager.getInstance().finishAllActivity();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                builder.create().show();
            }

            @Override
            public void onResponse(File response, int id) {
                Log.d(TAG, "onResponse: " + response.getPath());
                Log.d(TAG, "onResponse: " + response.exists());
                installApk(response);
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);

                Log.d(TAG, "inProgress: " + progress * 100);
                // The library reports progress as a fraction, so 0.375 becomes 37.5 and is cut to
                // 37 by the int cast.
                pd.setProgress((int) (progress * 100));
            }
        });
    }

    protected void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = null;
        // From API 24 on, a FileProvider content URI with a read grant is used; older versions use
        // a plain file URI.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(getContext(), "com.picc.Ezhushou.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    // 获取当前版本号
    private int getVersionCode() {
        // If the package lookup throws, info stays null and the field reads below would throw.
        PackageManager manager = getContext().getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.d("TAG", "版本号" + info.versionCode);
        Log.d("TAG", "版本名" + info.versionName);
        return info.versionCode;
    }


    /**
     * Uses the generated id when both the app's target SDK and the device are above Android P;
     * otherwise the telephony device id, which is "" when permission is missing.
     */
    public static String getDeviceId(Context context) {
        if (context.getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.P
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return getUniqueID(context);
        } else {
            return getTelId(context);
        }
    }

    private static String getTelId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String id;
        try {
            id = tm.getDeviceId();
        } catch (SecurityException e) {
            id = "";
        }
        return id;
    }

    private static String getUniqueID(Context context) {
        // A non-empty ANDROID_ID that differs from the excluded constant becomes a name-based
        // UUID, so the same device keeps the same id.
        String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String devIDShort = null;
        if (!TextUtils.isEmpty(ANDROID_ID) && !"9774d56d682e549c".equals(ANDROID_ID)) {
            try {
                devIDShort = UUID.nameUUIDFromBytes(ANDROID_ID.getBytes("utf8")).toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Fallbacks, in order: a UUID from hardware fields, then a random UUID.
        if (TextUtils.isEmpty(devIDShort)) {
            devIDShort = getUUID();
        }

        if (TextUtils.isEmpty(devIDShort)) {
            devIDShort = UUID.randomUUID().toString();
        }
        return devIDShort;
    }


    // 由设备硬件字段与序列号生成 UUID
    private static String getUUID() {
        // 获取手机硬件信息
        StringBuilder dev = new StringBuilder();
        // "35" followed by 13 digits, each the last digit of a build field's length; a field 12
        // characters long adds "2", a null CPU_ABI adds "0".
        dev.append("35").append(Build.BOARD.length() % 10)
                .append(Build.BRAND.length() % 10)
                .append(Build.CPU_ABI != null ? (Build.CPU_ABI.length() % 10) : 0)
                .append(Build.DEVICE.length() % 10)
                .append(Build.DISPLAY.length() % 10)

                .append(Build.HOST.length() % 10)
                .append(Build.ID.length() % 10)
                .append(Build.MANUFACTURER.length() % 10)
                .append(Build.MODEL.length() % 10)
                .append(Build.PRODUCT.length() % 10)
                .append(Build.TAGS.length() % 10)
                .append(Build.TYPE.length() % 10)
                .append(Build.USER.length() % 10);

        String serial = "unknown";
        String uuidStr;
        // Above Android P the serial part includes a random UUID, so the result changes on each
        // call. Older devices use the hardware serial, and any exception, such as a missing
        // permission for getSerial, switches to a random one. The two int hash codes become the
        // UUID's high and low halves.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            serial = "unknown" + UUID.randomUUID().toString();
            uuidStr = new UUID(dev.toString().hashCode(), serial.hashCode()).toString();
        } else {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    serial = Build.getSerial();
                } else {
                    serial = Build.SERIAL;
                }
                uuidStr = new UUID(dev.toString().hashCode(), serial.hashCode()).toString();
            } catch (Exception e) {
                serial = "serial" + UUID.randomUUID().toString();
                uuidStr = new UUID(dev.toString().hashCode(), serial.hashCode()).toString();
            }
        }
        return uuidStr;
    }

    /**
     * These lifecycle overrides call the superclass and then pass the event to the analytics
     * helper.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }
    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);

    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);

    }

}
