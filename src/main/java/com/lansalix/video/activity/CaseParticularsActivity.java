/*
 * Shows the details of one case, named by the "taskId" intent extra, and lets the user start image
 * or video loss assessment for it. onCreate binds the views and calls initData, which posts the
 * task id to the case-details endpoint; on a successful reply the parsed CaseDateilsBean replaces
 * the bean field, and initView fills the text views, the image grid and the full-screen ViewPager.
 * The bean field is shared state: the click handler and videoFee read it to build the CaseListBean
 * passed to the next screen. Video assessment takes two requests in order: getZuoxi fetches the
 * online seat count, and only a positive count leads to videoFee, whose success opens the waiting
 * screen.
 */
package com.lansalix.video.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lansalix.video.BaseActivity;
import com.lansalix.video.R;
import com.lansalix.video.VideoOptions;
import com.lansalix.video.adapter.CaseImageAdapter;
import com.lansalix.video.adapter.ImageViewPager;
import com.lansalix.video.bean.CaseDateilsBean;
import com.lansalix.video.bean.LoginBean;
import com.lansalix.video.bean.UnfinishedCaseListBean;
import com.lansalix.video.bean.VideoFeeRequestBean;
import com.lansalix.video.config.APIConfig;
import com.lansalix.video.config.Config;
import com.lansalix.video.mycallback.MyOnItemClickListener;
import com.lansalix.video.util.DialogUtils;
import com.lansalix.video.util.GsonUtil;
import com.lansalix.video.util.MyOkHttp;
import com.lansalix.video.util.SpUtils;
import com.lansalix.video.util.SystemUtils;
import com.lansalix.video.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CaseParticularsActivity extends BaseActivity {

    private String TAG = "CaseParticularsActivity";
    @BindView(R.id.seceFeeTime_Tv)
    TextView seceFeeTimeTv;
    @BindView(R.id.ReportNo_Tv)
    TextView ReportNoTv;
    @BindView(R.id.LicensePlateNumber_Tv)
    TextView LicensePlateNumberTv;
    @BindView(R.id.caseMonry_Tv)
    TextView caseMonryTv;
    @BindView(R.id.dsType_Tv)
    TextView dsTypeTv;
    @BindView(R.id.caseType_Tv)
    TextView caseTypeTv;
    @BindView(R.id.PewsCount_Tv)
    TextView PewsCountTv;
    @BindView(R.id.LicensePersonName_Tv)
    TextView LicensePersonNameTv;
    @BindView(R.id.LicensePersonPhone_Tv)
    TextView LicensePersonPhoneTv;
    /**
     * Preferences from SpUtils, read for the saved "userId" in getZuoxi and videoFee.
     */
    private SharedPreferences sp;
    /**
     * Starts as an empty bean with an empty image list. It is replaced by the parsed reply in
     * getCaseDeteils, and the click handlers later read whichever bean is current.
     */
    private CaseDateilsBean bean;
    private LoginBean loginBean;
    /**
     * progrssDialog covers the seat-count and video-fee requests; waitingDialog covers the
     * case-details request and is the only one dismissed in onPause.
     */
    private ProgressDialog progrssDialog, waitingDialog = null;
    @BindView(R.id.caseparticulars_gv)
    GridView caseparticularsGv;
    private CaseImageAdapter adapter;
    @BindView(R.id.vp_images)
    ViewPager vpImages;
    private ImageViewPager vpAdapter;
    /**
     * True while the full-screen image layer is visible. The grid click sets it; a tap on the
     * layer or the Back key clears it.
     */
    private boolean touImageIsShow = false;
    @BindView(R.id.touchImageView_rl)
    FrameLayout touchImageViewRl;
    /**
     * Set from taskReturnStatus in initView and false until details arrive. While true, both
     * assessment buttons show a toast instead of proceeding.
     */
    private boolean isTaskBack = false;
    /**
     * File URLs shown by the ViewPager. The pager adapter is given this same list instance, so
     * initView clears and refills it, then calls notifyDataSetChanged, rather than assigning a new
     * list.
     */
    private List<String> pathList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_caseparticulars);
        ButterKnife.bind(this);
        SystemUtils.getInstance().TitleBarSetting(this);
        caseTypeTv.setOnClickListener(null);
        initData();
    }

    private void initData() {
        // Both dialogs are made non-cancelable, so the user cannot dismiss them while a request is
        // running.
        waitingDialog = new ProgressDialog(this);
        waitingDialog.setMessage("请求中。。。");
        waitingDialog.setCancelable(false);
        loginBean = Config.getInstance().getLoginBean(this);
        sp = SpUtils.getInstance(this);
        Intent intent = getIntent();
        // If the extra is missing, taskId is null and is still put into the request parameters as
        // is.
        String taskId = intent.getStringExtra("taskId");
        progrssDialog = new ProgressDialog(this);
        progrssDialog.setCancelable(false);
        //请求案件详情
        getCaseDeteils(APIConfig.getInstance().getXIEPEICASEDETAILS(), taskId);

        // The details request is only started above. The empty bean and both adapters are set up
        // here so the grid and pager have lists to show before the reply fills them.
        bean = new CaseDateilsBean();
        bean.imageList = new ArrayList<>();
        adapter = new CaseImageAdapter(this, bean.imageList);
        caseparticularsGv.setAdapter(adapter);
        // call hides the image layer when a page is tapped.
        vpAdapter = new ImageViewPager(this, pathList, call);
        vpImages.setAdapter(vpAdapter);

        // Grid position i opens pager page i. This works because initView builds pathList from
        // imageList in the same order.
        caseparticularsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d(TAG, "onItemClick: " + bean.imageList.get(i).fileUrl);
                vpImages.setCurrentItem(i);
                touchImageViewRl.setVisibility(View.VISIBLE);
                touImageIsShow = true;
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here keeps the details dialog from staying on screen after the activity
        // pauses.
        if (waitingDialog != null) {
            if (waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
        }
    }


    @OnClick({R.id.detailsBack_img, R.id.imgsUpLoad_Tv, R.id.videoLoss_Tv, R.id.touchImageView_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.detailsBack_img:
                finish();
                break;
            case R.id.imgsUpLoad_Tv:
                // A returned case stops here with a toast, so the assessment screen is never
                // opened.
                if (isTaskBack) {
                    ToastUtils.showToast(this, "案件已退回不可以发起图片定损");
                    return;
                }
                Intent intent = new Intent(CaseParticularsActivity.this, ImageAssessmentActivity.class);
                // Copies the images into an ArrayList because putParcelableArrayList needs one. A
                // null image list gives an empty list.
                ArrayList<CaseDateilsBean.ImageListBean> list = new ArrayList<>();
                if (bean.imageList != null) {
                    list.addAll(bean.imageList);
                }
                Bundle bundle = new Bundle();
                // Several fields are renamed on the way: bdCarNumber becomes carNumber, taskType
                // becomes dsType, and caseTime becomes accidentTime. The optional fields are
                // copied only when non-empty, so otherwise the new CaseListBean keeps its own
                // defaults.
                UnfinishedCaseListBean.CaseListBean caseBean = new UnfinishedCaseListBean.CaseListBean();
                caseBean.taskId = bean.taskId;
                caseBean.caseNumber = bean.caseNumber;
                caseBean.carNumber = bean.bdCarNumber;
                caseBean.caseType = bean.caseType;
                caseBean.address = bean.address;
                if (!TextUtils.isEmpty(bean.taskType)) {
                    caseBean.dsType = bean.taskType;
                }
                caseBean.seatUserId = bean.seatUserId;
                caseBean.seatUserName = bean.seatUserName;
                caseBean.accident = bean.accident;
                caseBean.accidentTime = bean.caseTime;
                caseBean.licensePersonName = bean.licensePersonName;
                caseBean.licensePersonPhone = bean.licensePersonPhone;
                if (!TextUtils.isEmpty(bean.estimateMoney)) {
                    caseBean.estimateMoney = bean.estimateMoney;
                }
                if (!TextUtils.isEmpty(bean.brandName)) {
                    caseBean.brandName = bean.brandName;
                }
                if (!TextUtils.isEmpty(bean.brandId)) {
                    caseBean.brandId = bean.brandId;
                }
                if (!TextUtils.isEmpty(bean.rangeId)) {
                    caseBean.rangeId = bean.rangeId;
                }
                // The bean and images go into a Bundle, which is itself stored under the extra key
                // "caseBean". The receiving screen must unpack the same nesting.
                bundle.putParcelable("caseBean", caseBean);
                bundle.putParcelableArrayList("imgArray", list);
                intent.putExtra("caseBean", bundle);
                startActivity(intent);
                break;
            case R.id.videoLoss_Tv:
                if (isTaskBack) {
                    ToastUtils.showToast(this, "案件已退回不可以发起视频定损");
                    return;
                }
                // Passing true makes a positive seat count go on to videoFee. With false, the
                // count would only be checked.
                getZuoxi(true);
                break;
            case R.id.touchImageView_rl:
                touchImageViewRl.setVisibility(View.GONE);
                touImageIsShow = false;
                break;
        }
    }

    /*
     * 请求案件详情
     * */
    private void getCaseDeteils(String url, String taskId) {
        // waitingDialog is created in initData before this call, so it is shown here. The error
        // and success callbacks both dismiss it first.
        if (waitingDialog != null) {
            waitingDialog.show();
        }
        Map<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        MyOkHttp.postString(url, params, new MyOkHttp.MyOkCallBack() {
            @Override
            public void error(Exception e) {
                Log.d(TAG, "onError: " + e.getMessage());
                if (waitingDialog != null) {
                    if (waitingDialog.isShowing()) {
                        waitingDialog.dismiss();
                    }
                }
            }

            @Override
            public void successful(String successful) {
                if (waitingDialog != null) {
                    if (waitingDialog.isShowing()) {
                        waitingDialog.dismiss();
                    }
                }
                // Removes every "$" character from the reply before Gson parses it.
                String resullt = successful.replace("$", "");
                Log.d(TAG, "successful: " + resullt);
                try {
                    bean = GsonUtil.fromJson(CaseDateilsBean.class, resullt);
                    // sts "0" fills the screen. sts "-1000" shows the token-expired dialog and
                    // toast. Any other sts, or a null parse, only dismisses the dialog, so the
                    // screen keeps its empty placeholders.
                    if (bean != null && "0".equals(bean.sts)) {
                        initView(bean);
                    } else if (bean != null && "-1000".equals(bean.sts)) {
                        //token过期重新登录
                        DialogUtils.dialogShow(getResources().getString(R.string.tokenTimeOutTile),
                                getResources().getString(R.string.tokenTimeOutContent));
                        ToastUtils.showToast(VideoOptions.getAppInstance(), getResources().
                                getString(R.string.tokenTimeOut));
                    }
                } catch (Error e) {
                    Log.d(TAG, "successful: " + e.getMessage());
                }

            }
        });
    }

    /**
     * Called only with the freshly parsed bean, which is by then also this.bean, so the parameter
     * and the field name the same object here.
     */
    private void initView(CaseDateilsBean bean) {
        seceFeeTimeTv.setText(bean.uploadTime);
        ReportNoTv.setText(bean.caseNumber);
        LicensePlateNumberTv.setText(bean.bdCarNumber);
        // The amount shows taskMoney unless estimateMoney is non-empty. For example, taskMoney
        // "500" with estimateMoney "800" displays "800".
        caseMonryTv.setText(bean.taskMoney);
        if (this.bean != null && !TextUtils.isEmpty(this.bean.estimateMoney)) {
            caseMonryTv.setText(this.bean.estimateMoney);
        }

        // taskType "0" and "1" pick the image or video label. Any other value leaves the view's
        // existing text.
        if (!TextUtils.isEmpty(bean.taskType)) {
            switch (bean.taskType) {
                case "0":
                    dsTypeTv.setText("图片定损");
                    break;
                case "1":
                    dsTypeTv.setText("视频定损");
                    break;
            }
        }
        // caseType "0", "1" and "2" select entries 0 to 2 of the caseType string array, and any
        // other value falls back to entry 0. For example, "2" shows the third entry and "5" shows
        // the first.
        String[] caseTypeArray = getResources().getStringArray(R.array.caseType);
        switch (bean.caseType) {
            case "0":
                caseTypeTv.setText(caseTypeArray[0]);
                break;
            case "1":
                caseTypeTv.setText(caseTypeArray[1]);
                break;
            case "2":
                caseTypeTv.setText(caseTypeArray[2]);
                break;
            default:
                caseTypeTv.setText(caseTypeArray[0]);
                break;
        }
        // The seat user id is shown in the PewsCount view.
        PewsCountTv.setText(bean.seatUserId);
        // An empty phone or name leaves the text the layout already had.
        if (!TextUtils.isEmpty(bean.licensePersonPhone)) {
            LicensePersonPhoneTv.setText(bean.licensePersonPhone);
        }

        if (!TextUtils.isEmpty(bean.licensePersonName)) {
            LicensePersonNameTv.setText(bean.licensePersonName);
        }


        // With no images, the grid and pager keep their current content. Otherwise the grid
        // adapter gets the new list and pathList is rebuilt from it in the same order, which keeps
        // the grid positions and pager pages aligned.
        if (bean.imageList != null && bean.imageList.size() > 0) {
            adapter.mSetList(bean.imageList);
            pathList.clear();
            for (CaseDateilsBean.ImageListBean imageBean : bean.imageList) {
                pathList.add(imageBean.fileUrl);
            }
            vpAdapter.notifyDataSetChanged();
        }

        // Only the exact value "1" marks the case as returned. Every other value, empty included,
        // clears the flag.
        if (!TextUtils.isEmpty(this.bean.taskReturnStatus) &&"1".equals(this.bean.taskReturnStatus)){
            isTaskBack = true;
        }else {
            isTaskBack = false;
        }
    }

    /*
     * 获取座席数量
     * */
    private void getZuoxi(final boolean videoFee) {
        // Returns without any request when Config reports the login bean as empty, so no dialog is
        // shown.
        if (Config.getInstance().checkUserIsEmpty(loginBean)) {
            return;
        }
        progrssDialog.setMessage("正在获取在线座席数量...");
        progrssDialog.show();
        // If no user id is saved, the literal "null" string is sent as uid.
        String userId = sp.getString("userId", "null");
        Log.d(TAG, "getZuoxi: " + userId);
        Map<String, String> params = new HashMap<>();
        params.put("uid", userId);
        params.put("groupId", loginBean.group);
        params.put("groupName",loginBean.groupName);
        MyOkHttp.postString(APIConfig.getInstance().getGETZUOXICOUNT(), params, new MyOkHttp.MyOkCallBack() {
            @Override
            public void error(Exception e) {
                Log.d(TAG, "onError: " + e.getMessage());
                progrssDialog.dismiss();
                ToastUtils.showToast(VideoOptions.getAppInstance(), "请求失败,请检查网络");
            }

            @Override
            public void successful(String successful) {
                progrssDialog.dismiss();
                Log.d(TAG, "onResponse: " + successful);
                try {
                    JSONObject json = new JSONObject(successful);
                    String sts = json.getString("sts");

                    // Only sts "0" reads totalCount. For example, "3" leads to videoFee when
                    // videoFee is true, while "0" shows the no-seat-online toast. sts "-1000"
                    // shows the token-expired prompt, and any other sts does nothing beyond
                    // dismissing the dialog.
                    if (sts.equals("0")) {
                        int num = Integer.valueOf(json.getString("totalCount"));
                        if (num > 0) {
                            if (videoFee) {
                                videoFee();
                            }
                        } else {
                            ToastUtils.showToast(VideoOptions.getAppInstance(), "目前没有坐席在线");
                        }
                    } else if ("-1000".equals(sts)) {
                        //token过期重新登录
                        DialogUtils.dialogShow(getResources().getString(R.string.tokenTimeOutTile),
                                getResources().getString(R.string.tokenTimeOutContent));
                        ToastUtils.showToast(VideoOptions.getAppInstance(), getResources().
                                getString(R.string.tokenTimeOut));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the current case and login data to the reconnect-case endpoint. On success it opens
     * the call-waiting screen with a CaseListBean built much like the one for image assessment.
     */
    private void videoFee() {
        if (Config.getInstance().checkUserIsEmpty(loginBean)) {
            return;
        }
        progrssDialog.setMessage("发起视频定损...");
        progrssDialog.show();
        // Unlike getZuoxi, this method sends an empty string when no user id is saved.
        String userId = sp.getString("userId", "");
        Map<String, String> params = new HashMap<>();
        Log.d(TAG, "videoFee: " + false);
        params.put("userId", userId);
        params.put("taskId", bean.taskId);
        params.put("groupExt1", Config.getInstance().getGroupExt1());
        // The location fields are added only when taskeBeyondStatus is exactly "0". A null uacLat
        // or uacLon is sent as an empty string, and lon and lat come from Config.
        if (!TextUtils.isEmpty(loginBean.taskeBeyondStatus)) {
            if ("0".equals(loginBean.taskeBeyondStatus)) {
                params.put("uacLat", loginBean.uacLat == null ? "" : loginBean.uacLat);
                params.put("uacLon", loginBean.uacLon == null ? "" : loginBean.uacLon);
                params.put("lon", "" + Config.getInstance().getLongitude());
                params.put("lat", "" + Config.getInstance().getLatitude());
            }
        }
        params.put("brandId", bean.brandId);
        params.put("appId", loginBean.appId);
        params.put("videoDispatchType", loginBean.videoDispatchType == null ? "" : loginBean.videoDispatchType);
        params.put("estimateMoney", bean.estimateMoney);
        params.put("rangeId", bean.rangeId);
        params.put("groupId",loginBean.group);
        params.put("groupName",loginBean.groupName);
        MyOkHttp.postString(APIConfig.getInstance().getReconnectCase(), params, new MyOkHttp.MyOkCallBack() {
            @Override
            public void error(Exception e) {
                Log.d(TAG, "error: " + e);
                progrssDialog.dismiss();
            }

            @Override
            public void successful(String resullt) {
                progrssDialog.dismiss();
                Log.d(TAG, "successful: " + resullt);
                // This local bean is the reply and shadows the case field, which is why the case
                // data below is read through CaseParticularsActivity.this.bean.
                VideoFeeRequestBean bean = GsonUtil.fromJson(VideoFeeRequestBean.class, resullt);
                if (bean != null && bean.sts.equals("0")) {
                    Intent intent = new Intent(CaseParticularsActivity.this, VideoFeeCallWatingActivity.class);
                    Bundle bundle = new Bundle();
                    UnfinishedCaseListBean.CaseListBean caseBean = new UnfinishedCaseListBean.CaseListBean();
                    caseBean.taskId = CaseParticularsActivity.this.bean.taskId;
                    caseBean.caseNumber = CaseParticularsActivity.this.bean.caseNumber;
                    caseBean.carNumber = CaseParticularsActivity.this.bean.bdCarNumber;
                    caseBean.caseType = CaseParticularsActivity.this.bean.caseType;
                    caseBean.address = CaseParticularsActivity.this.bean.address;

                    if (!TextUtils.isEmpty(CaseParticularsActivity.this.bean.taskType)) {
                        caseBean.dsType = CaseParticularsActivity.this.bean.taskType;
                    }
                    caseBean.seatUserId = CaseParticularsActivity.this.bean.seatUserId;
                    caseBean.seatUserName = CaseParticularsActivity.this.bean.seatUserName;
                    caseBean.accident = CaseParticularsActivity.this.bean.accident;
                    caseBean.accidentTime = CaseParticularsActivity.this.bean.caseTime;
                    if (!TextUtils.isEmpty(CaseParticularsActivity.this.bean.estimateMoney)) {
                        caseBean.estimateMoney = CaseParticularsActivity.this.bean.estimateMoney;
                    }
                    if (!TextUtils.isEmpty(CaseParticularsActivity.this.bean.brandName)) {
                        caseBean.brandName = CaseParticularsActivity.this.bean.brandName;
                    }
                    if (!TextUtils.isEmpty(CaseParticularsActivity.this.bean.brandId)) {
                        caseBean.brandId = CaseParticularsActivity.this.bean.brandId;
                    }

                    if (!TextUtils.isEmpty(CaseParticularsActivity.this.bean.rangeId)) {
                        caseBean.rangeId = CaseParticularsActivity.this.bean.rangeId;
                    }

                    // userDistances is the one value taken from the reply, not from the case
                    // details.
                    if (!TextUtils.isEmpty(bean.userDistances)) {
                        caseBean.userDistances = bean.userDistances;
                    }

                    bundle.putParcelable("caseBean", caseBean);
                    intent.putExtra("caseBean", bundle);
                    startActivity(intent);
                } else {
                    //原坐席不在线导致请求失败
                    if (bean != null && bean.sts.equals("3")) {
                        ToastUtils.showToast(VideoOptions.getAppInstance(), "原坐席不在线");
                    } else if (bean != null && bean.sts.equals("-1000")) {
                        //token过期重新登录
                        DialogUtils.dialogShow(getResources().getString(R.string.tokenTimeOutTile),
                                getResources().getString(R.string.tokenTimeOutContent));
                        ToastUtils.showToast(VideoOptions.getAppInstance(), getResources().
                                getString(R.string.tokenTimeOut));
                        // Only the token-expired failure also closes this screen. The other
                        // failures leave it open.
                        finish();
                    } else if (bean != null && !TextUtils.isEmpty(bean.msg)) {
                        ToastUtils.showToast(VideoOptions.getAppInstance(), bean.msg);
                    } else {
                        ToastUtils.showToast(VideoOptions.getAppInstance(), "案件状态异常");
                    }
                }
            }
        });
    }

    /**
     * Passed to the ViewPager adapter. Only onItemClick acts, by hiding the image layer, and it
     * does not change touImageIsShow.
     */
    MyOnItemClickListener call = new MyOnItemClickListener() {
        @Override
        public void onLongItemClick() {

        }

        @Override
        public void onItemClick(String s) {
            touchImageViewRl.setVisibility(View.GONE);
        }

        @Override
        public void onCaseFlagClick(int caseState) {

        }
    };

    /**
     * When the image layer is open, Back closes it and returns false without calling super, so the
     * default Back handling is not called from this method. In every other case the key goes to
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (touImageIsShow) {
                touchImageViewRl.setVisibility(View.GONE);
                touImageIsShow = false;
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
