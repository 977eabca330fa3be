/*
 * Shows one case's details on the collection side, lets the user open video or image loss
 * assessment for it, and lets them call the assessor. onCreate fills the views from the case
 * passed in the Intent, then starts two requests at once: the online seat count and the server's
 * case details. The shared loading overlay stays up until both requests have answered, which is
 * tracked by two flags. Starting video assessment first asks for the seat count again and only
 * then sends the video request. Image taps show a full-screen pager, and that viewer is closed by
 * a tap, the back key or a second item tap. An EventBus string message can close the screen from
 * elsewhere.
 */
package com.lansalix.video.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lansalix.video.BaseActivity;
import com.lansalix.video.R;
import com.lansalix.video.R2;
import com.lansalix.video.VideoOptions;
import com.lansalix.video.adapter.ImageViewPager;
import com.lansalix.video.adapter.TemporaryAdapter;
import com.lansalix.video.bean.AgreementBean;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上采集端的案件详情界面【临时】
 */
public class TemporaryCaseActivity extends BaseActivity implements MyOnItemClickListener {

    @BindView(R2.id.videoLoss_Tv)
    TextView videoLossTv;
    @BindView(R2.id.markv_Tv)
    TextView markvTv;
    @BindView(R2.id.time_Tv)
    TextView timeTv;
    @BindView(R2.id.estimate_Tv)
    TextView estimateTv;
    @BindView(R2.id.brandRange_Tv)
    TextView BrandRangeTv;
    @BindView(R2.id.taboo_employAdjustment)
    TextView caseContent;
    @BindView(R2.id.detailsBack_img)
    ImageView detailsBackImg;
    @BindView(R2.id.beizhuHistory_Tv)
    TextView beizhuHistoryTv;
    @BindView(R2.id.beizhu_Tv)
    EditText beizhuTv;
    @BindView(R2.id.order_zuoxi_Tv)
    TextView zuoxiTv;
    @BindView(R2.id.order_zuoxiName_Tv)
    TextView zuoxiNameTv;
    @BindView(R2.id.vp_images)
    ViewPager vpImages;
    @BindView(R2.id.touchImageView_fl)
    FrameLayout touchImageViewFl;
    @BindView(R2.id.ReportNo_Tv)
    TextView ReportNoTv;
    @BindView(R2.id.brandRange_lv)
    LinearLayout BrandRangeLv;
    @BindView(R2.id.video_number_Tv)
    TextView LicensePlateNumberTv;
    @BindView(R2.id.FeeCarNumber_Tv)
    TextView feeCarNumberTv;
    @BindView(R2.id.case_caseStatusLL)
    LinearLayout caseStatusLL;
    @BindView(R2.id.case_caseStatusTv)
    TextView caseStatusTv;
    @BindView(R2.id.caseType_Tv)
    TextView caseTypeTv;
    @BindView(R2.id.agreement_Tv)
    TextView agreementTv;
    @BindView(R2.id.zbMessage_Lv)
    LinearLayout zbMessageLv;
    @BindView(R2.id.zbMessage_Tv)
    TextView zbMessageTv;
    @BindView(R2.id.estimateRl)
    LinearLayout estimateLv;
    @BindView(R2.id.Temporary_Rv)
    RecyclerView temporaryRv;
    @BindView(R2.id.progress_maxLayout)
    FrameLayout progressMaxLayout;
    @BindView(R2.id.progress_Tv)
    TextView progressTv;
    LoginBean loginBean;

    /**
     * Log tag used for every request and response logged below.
     */
    private String TAG = "TemporaryCaseActivity";


    /**
     * Case passed in by the caller. Views are filled from it, and later its remark, accident and
     * server-supplied fields are overwritten before it is handed on to the next screens.
     */
    private UnfinishedCaseListBean.CaseListBean CaseBean;
    private boolean isTaskBack = false;//判断是否退回的案件
    private boolean getZuoxiCount = false;//确定是否获取座席人员数量成功
    private boolean getTaskMessage = false;//确定是都完成请求案件相关信息


    /**
     * initView must run before getZuoxi, because getZuoxi reads the sp field that initView sets.
     * The case must also be read from the Intent before either request, since the detail request
     * needs its taskId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_temporarycase);
        ButterKnife.bind(this);
        // Registered before the login check below, so a screen that finishes early still goes
        // through onDestroy, which unregisters it.
        EventBus.getDefault().register(this);
        SystemUtils.getInstance().TitleBarSetting(this);
        // The case arrives as a Parcelable named CaseBean, inside a Bundle extra that is also
        // named CaseBean.
        CaseBean = getIntent().getBundleExtra("CaseBean").getParcelable("CaseBean");
        Log.d(TAG, "onCreate: " + new Gson().toJson(CaseBean));
        loginBean = Config.getInstance().getLoginBean(this);
        // With no logged-in user the screen closes at once and no requests are sent.
        if (Config.getInstance().checkUserIsEmpty(loginBean)) {
            finish();
            return;
        }
        initView(CaseBean);
        getZuoxi(false);//获取座席人员的信息
        // Runs in parallel with the seat-count request. The overlay hides only after both
        // callbacks have set their flags.
        getCaseDeteils(APIConfig.getInstance().getXIEPEICASEDETAILS(), CaseBean.taskId);
    }


    /**
     * Fills the header views from the passed case, sets the returned flag, wires the scrolling
     * remark history, and sets sp for the requests that follow. Optional fields that are empty
     * keep whatever text the layout already has.
     */
    private void initView(UnfinishedCaseListBean.CaseListBean CaseBean) {
        ReportNoTv.setText(CaseBean.caseNumber);
        LicensePlateNumberTv.setText(CaseBean.carNumber);
        feeCarNumberTv.setText(CaseBean.feeCarNumber);
        markvTv.setText(CaseBean.address);
        timeTv.setText(CaseBean.accidentTime);
        beizhuHistoryTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (!TextUtils.isEmpty(CaseBean.seatUserName)) {
            zuoxiNameTv.setText(CaseBean.seatUserName);
        }
        if (!TextUtils.isEmpty(CaseBean.licensePersonPhone)) {
            LicensePersonPhoneTv.setText(CaseBean.licensePersonPhone);
        }
        if (!TextUtils.isEmpty(CaseBean.licensePersonName)) {
            LicensePersonNameTv.setText(CaseBean.licensePersonName);
        }
        // First guess at the returned state. The details response replaces it in both directions,
        // so after that answer the server value wins.
        if (!TextUtils.isEmpty(CaseBean.taskReturnStatus) && "1".equals(CaseBean.taskReturnStatus)) {
            isTaskBack = true;
        }

        // The agreement entry is shown only when the configured API host contains one of two fixed
        // host strings. Otherwise it keeps its layout visibility.
        if(APIConfig.getInstance().getIp().contains("203.0.113.10")||APIConfig.getInstance().getIp().contains("203.0.113.20")){
            agreementTv.setVisibility(View.VISIBLE);
        }


        //触控上下滑动记事簿事件
        beizhuHistoryTv.setOnTouchListener(new View.OnTouchListener() {
            // Claims every down, move and up event for this view so that a scrolling parent does
            // not take over the gesture. Returning false still lets the TextView scroll itself
            // through its movement method.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //不允许父控件处理触摸事件
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:

                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                }
                return false;
            }
        });

        if (!TextUtils.isEmpty(CaseBean.accident)) {
            caseContent.setText(CaseBean.accident);
        }

        // Joins the remark entries one per line as "name : message". For example, entries (A, hi)
        // and (B, ok) become "A : hi", a newline, then "B : ok". A null list leaves the history
        // text as it is.
        if (CaseBean.describe != null && CaseBean.describe.cdrl != null) {
            String contentStr = "";
            for (int i = 0; i < CaseBean.describe.cdrl.size(); i++) {
                if (i == 0) {
                    contentStr = contentStr + CaseBean.describe.cdrl.get(i).uName + " : " + CaseBean.describe.cdrl.get(i).uMsg;
                } else {
                    contentStr = contentStr + '\n' + CaseBean.describe.cdrl.get(i).uName + " : " + CaseBean.describe.cdrl.get(i).uMsg;
                }
            }
            beizhuHistoryTv.setText(contentStr);
        }

        // Task status "2" shows the extra info row with the case's zbInfo text.
        if (!TextUtils.isEmpty(CaseBean.taskStatus) && "2".equals(CaseBean.taskStatus)) {
            zbMessageLv.setVisibility(View.VISIBLE);
            zbMessageTv.setText(CaseBean.zbInfo);
        }

        caseType(CaseBean);

        sp = SpUtils.getInstance(this);

    }

    //用于设置当前案件类型
    private void caseType( UnfinishedCaseListBean.CaseListBean CaseBean) {
        // Maps caseType "0", "1" and "2" to the first three entries of the caseType string array.
        // Any other value leaves the type text unchanged.
        String[] stringArray = getResources().getStringArray(R.array.caseType);
        switch (CaseBean.caseType) {
            case "0":
                caseTypeTv.setText(stringArray[0]);
                break;
            case "1":
                caseTypeTv.setText(stringArray[1]);
                break;
            case "2":
                caseTypeTv.setText(stringArray[2]);
                break;
        }
    }


    /**
     * Last successful details response. onItemClick and the image-assessment launch read it, and
     * it stays null until a response with sts "0" arrives.
     */
    private CaseDateilsBean bean;
    private ImageViewPager vpAdapter;
    private TemporaryAdapter adapter;
    /**
     * Image URLs shown by the full-screen pager. The list is cleared and refilled on each
     * successful details response, in the same order as bean.imageList, so pager positions match
     * list indexes.
     */
    private List<String> pathList = new ArrayList<>();

    //获取信步派案件的详情
    private void getCaseDeteils(String actionUrl, String taskId) {
        // Shows the overlay and clears this request's done flag. Both callbacks set the flag again
        // and hide the overlay only if the seat request has also finished.
        progressMaxLayout.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<>();
        map.put("taskId", taskId);
        getTaskMessage = false;
        MyOkHttp.postString(actionUrl, map, new MyOkHttp.MyOkCallBack() {
            @Override
            public void error(Exception e) {
                getTaskMessage = true;
                if (getZuoxiCount && getTaskMessage)
                    progressMaxLayout.setVisibility(View.GONE);
                Log.d(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void successful(String response) {
                getTaskMessage = true;
                if (getZuoxiCount && getTaskMessage)
                    progressMaxLayout.setVisibility(View.GONE);
                Log.d(TAG, "successful: " + response);
                // Only sts "0" fills the screen. sts "-1000" means the token has expired and shows
                // the timeout dialog and toast. Any other status, or an unparsable body, changes
                // nothing but the overlay state.
                bean = GsonUtil.fromJson(CaseDateilsBean.class, response);
                if (bean != null && bean.sts.equals("0")) {
                    adapter = new TemporaryAdapter(TemporaryCaseActivity.this, bean.imageList, TemporaryCaseActivity.this);
                    pathList.clear();
                    // The brand, estimate and workflow-node rows are shown only when the login's
                    // videoDispatchType is "1" or its pictureDispatchType is "2", and then each
                    // row only if its value is non-empty.
                    if ((!TextUtils.isEmpty(loginBean.videoDispatchType)&& "1".equals(loginBean.videoDispatchType))||(!TextUtils.isEmpty(loginBean.pictureDispatchType) && "2".equals(loginBean.pictureDispatchType))) {
                        if (!TextUtils.isEmpty(bean.brandName)) {
                            BrandRangeLv.setVisibility(View.VISIBLE);
                            BrandRangeTv.setText(bean.brandName);
                        }
                        if (!TextUtils.isEmpty(bean.estimateMoney)) {
                            estimateLv.setVisibility(View.VISIBLE);
                            estimateTv.setText(bean.estimateMoney);
                        }
                        if (!TextUtils.isEmpty(bean.currWorkNode)) {
                            caseStatusLL.setVisibility(View.VISIBLE);
                            caseStatusTv.setText(bean.currWorkNode);
                        }

                    }
                    // Builds the pager list from the same imageList that the thumbnail adapter
                    // uses, keeping both in the same order.
                    for (CaseDateilsBean.ImageListBean imageBean : bean.imageList) {
                        pathList.add(imageBean.fileUrl);
                    }

                    if (!TextUtils.isEmpty(bean.taskReturnStatus) && "1".equals(bean.taskReturnStatus)) {
                        isTaskBack = true;
                    }else{
                        isTaskBack = false;
                    }
                    // Both adapters get this activity, which implements the item-click callback,
                    // so a tap on a thumbnail or a pager page ends up in onItemClick.
                    vpAdapter = new ImageViewPager(TemporaryCaseActivity.this, pathList, TemporaryCaseActivity.this);

                    vpImages.setAdapter(vpAdapter);
                    // Thumbnails scroll horizontally in the RecyclerView, while full-size images
                    // go in the ViewPager.
                    temporaryRv.setLayoutManager(new LinearLayoutManager(TemporaryCaseActivity.this, RecyclerView.HORIZONTAL, false));
                    temporaryRv.setAdapter(adapter);
                } else if (bean != null && bean.sts.equals("-1000")) {
                    DialogUtils.dialogShow(getResources().getString(R.string.tokenTimeOutTile),
                            getResources().getString(R.string.tokenTimeOutContent));
                    ToastUtils.showToast(VideoOptions.getAppInstance(), getResources().getString(R.string.tokenTimeOut));
                }
            }
        });

    }

    /**
     * True while the full-screen viewer was opened by an item tap. The touch-layer click and the
     * back key reset it.
     */
    boolean isClick = false;

    @Override
    public void onItemClick(String path) {
        Log.d(TAG, "onItemClick: " + path);
        // isClick toggles on every call. An odd-numbered call opens the full-screen viewer at the
        // tapped image, and an even-numbered call closes it. Closing the viewer by tapping it or
        // pressing back resets the flag, so the next item tap opens it again.
        if(!isClick){
            if (bean != null && bean.imageList != null) {
                int flag=0;
                // Takes the last index whose fileUrl equals the tapped path. With URLs [a, b, c]
                // and path b, flag is 1. If nothing matches, flag stays 0 and the first image is
                // shown.
                for (int i = 0; i < bean.imageList.size(); i++) {
                    if(path.equals(bean.imageList.get(i).fileUrl)) {
                        flag = i;
                    }
                }
                vpImages.setCurrentItem(flag);
                touchImageViewFl.setVisibility(View.VISIBLE);
            }
        }else{
            touchImageViewFl.setVisibility(View.GONE);
        }
        isClick = !isClick;

    }

    /**
     * Handles the buttons on this screen. The video and image assessment actions are blocked while
     * the case is marked as returned.
     */
    @OnClick({R2.id.videoLoss_Tv,R2.id.agreement_Tv, R2.id.touchImageView_fl, R2.id.ImgLoss_Tv, R2.id.detailsBack_img, R2.id.feeManCallPhone, R2.id.progress_maxLayout})
    public void onViewClicked(View view) {
        Intent intent;
        int id = view.getId();
        // Copies the current remark and accident text into the case, then rechecks online seats.
        // Only a positive seat count leads on to videoFee through getZuoxi(true).
        if (id == R.id.videoLoss_Tv) {//点击开启视频定损流程
            if (isTaskBack) {
                ToastUtils.showToast(TemporaryCaseActivity.this, "案件已退回不可以发起视频定损");
                return;
            }
            /********异步执行 获取定损人员数量方法*******/

            CaseBean.caseDesc = beizhuTv.getText().toString();
            CaseBean.accident = caseContent.getText().toString();
            getZuoxi(true);

        } else if (id == R.id.detailsBack_img) {
            finish();

        } else if (id == R.id.feeManCallPhone) {//点击定损人员的手机号直接进入拨打电话

            // Opens the dialer with the case's feePhone already filled in. ACTION_DIAL does not
            // place the call by itself.
            intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + CaseBean.feePhone);
            intent.setData(data);
            startActivity(intent);

        } else if (id == R.id.touchImageView_fl) {
            touchImageViewFl.setVisibility(View.GONE);
            isClick = false;
        } else if (id == R.id.agreement_Tv) {
            // Builds the agreement data from the case, the logged-in user and the token stored
            // under userToken. It is passed as Parcelable argreement inside a Bundle extra named
            // caseBean.
            intent = new Intent(TemporaryCaseActivity.this, AgreementActivity.class);
            Bundle tempBundle = new Bundle();
            AgreementBean agreementBean = new AgreementBean();
            agreementBean.caseType = CaseBean.caseType;
            agreementBean.carCode =  CaseBean.carNumber;
            agreementBean.reportNo = CaseBean.caseNumber;
            agreementBean.disposeSertId = CaseBean.seatUserId;
            agreementBean.accident = CaseBean.accident;
            agreementBean.accidentTime = CaseBean.accidentTime;
            agreementBean.licensePersonPhone = CaseBean.licensePersonPhone;
            agreementBean.repairSite = CaseBean.address;
            agreementBean.userId = loginBean.userId;
            agreementBean.userName = loginBean.userName;
            agreementBean.token = SpUtils.getInstance(VideoOptions.getAppInstance()).getString("userToken", "");

            tempBundle.putParcelable("argreement", agreementBean);
            intent.putExtra("caseBean", tempBundle);
            startActivity(intent);
        } else if (id == R.id.ImgLoss_Tv) {//进入图像定损界面
            if (isTaskBack) {
                ToastUtils.showToast(TemporaryCaseActivity.this, "案件已退回不可以发起图片定损");
                return;
            }
            // Sends the case and a copy of the detail images to the image assessment screen. The
            // list is empty if the details have not loaded yet.
            intent = new Intent(this, ImageAssessmentActivity.class);
            ArrayList<CaseDateilsBean.ImageListBean> list = new ArrayList<>();

            if (bean != null && bean.imageList != null)
                list.addAll(bean.imageList);
            Bundle bundle = new Bundle();
            CaseBean.caseDesc = beizhuTv.getText().toString();
            CaseBean.accident = caseContent.getText().toString();
            // Server values replace the case's estimate, brand and range fields only when they are
            // non-empty, so existing values are never cleared by blanks.
            if (bean != null) {
                //添加估损金额与品牌相关信息
                if (!TextUtils.isEmpty(bean.estimateMoney)) {
                    CaseBean.estimateMoney = bean.estimateMoney;
                }
                if (!TextUtils.isEmpty(bean.brandName)) {
                    CaseBean.brandName = bean.brandName;
                }
                if (!TextUtils.isEmpty(bean.brandId)) {
                    CaseBean.brandId = bean.brandId;
                }

                if (!TextUtils.isEmpty(bean.rangeId)) {
                    CaseBean.rangeId = bean.rangeId;
                }
            }
            bundle.putParcelable("caseBean", CaseBean);
            bundle.putParcelableArrayList("imgArray", list);
            intent.putExtra("caseBean", bundle);
            startActivity(intent);
        }
    }

    /**
     * Preferences store read for userId. It is assigned at the end of initView.
     */
    private SharedPreferences sp;

    //获取座席人员的数量
    private void getZuoxi(boolean isvideoFee) {
        /******部分参数设置***/
        progressMaxLayout.setVisibility(View.VISIBLE);
        // A missing userId is sent as the literal text null, while videoFee sends an empty string
        // in that case.
        String uid = sp.getString("userId", "null");//用户id
        Log.d(TAG, "getZuoxi: " + uid);
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("groupId", loginBean.group);
        map.put("groupName", loginBean.groupName);
        // Clears only this request's flag. On a later call from the video button, getTaskMessage
        // is usually already true, so this response alone hides the overlay.
        getZuoxiCount = false;
        MyOkHttp.postString(APIConfig.getInstance().getGETZUOXICOUNT(), map, new MyOkHttp.MyOkCallBack() {
            @Override
            public void error(Exception e) {
                Log.d(TAG, "onError: " + e.getMessage());
                getZuoxiCount = true;
                if (getZuoxiCount && getTaskMessage)
                    progressMaxLayout.setVisibility(View.GONE);
                ToastUtils.showToast(VideoOptions.getAppInstance(), "请求失败,请检查网络");
            }

            @Override
            public void successful(String response) {
                getZuoxiCount = true;
                if (getZuoxiCount && getTaskMessage)
                    progressMaxLayout.setVisibility(View.GONE);
                Log.d(TAG, "successful: " + response);
                try {
                    JSONObject json = new JSONObject(response);
                    String sts = json.getString("sts");
                    if (sts.equals("0")) {
                        String totalCount = json.getString("totalCount");
                        // A count of zero or less stops here with a toast. The seat text is not
                        // updated, and no video request is sent.
                        if (Integer.valueOf(totalCount) <= 0) {
                            ToastUtils.showToast(VideoOptions.getAppInstance(), "目前没有坐席在线");
                            return;
                        }
                        zuoxiTv.setText(totalCount);
                        if (isvideoFee) {
                            videoFee();
                        }

                    } else if (sts.equals("-1000")) {
                        ToastUtils.showToast(VideoOptions.getAppInstance(), getResources().getString(R.string.tokenTimeOut));
                        DialogUtils.dialogShow(getResources().getString(R.string.tokenTimeOutTile),
                                getResources().getString(R.string.tokenTimeOutContent));
                    }
                } catch (JSONException e) {
                    Log.d(TAG, "successful: " + e.getMessage());
                }

            }
        });
    }


    //视频定损开始请求
    private void videoFee() {
        progressTv.setText("发起视频定损...");
        progressMaxLayout.setVisibility(View.VISIBLE);

        String uid = sp.getString("userId", "");//用户id
        Map<String, String> params = new HashMap<>();
        Log.d(TAG, "videoFee: false");
        params.put("userId", uid);
        params.put("taskId", CaseBean.taskId);
        params.put("caseDesc", beizhuTv.getText().toString());
        params.put("groupExt1", Config.getInstance().getGroupExt1());
        Log.d(TAG, "videoFee: " + loginBean.toString());
        // Location fields are added only when the login's taskeBeyondStatus is "0". Null
        // coordinates from the login are sent as empty strings.
        if (!TextUtils.isEmpty(loginBean.taskeBeyondStatus) && "0".equals(loginBean.taskeBeyondStatus)) {
            params.put("uacLat", loginBean.uacLat == null ? "" : loginBean.uacLat);
            params.put("uacLon", loginBean.uacLon == null ? "" : loginBean.uacLon);//经纬度
            params.put("lon", "" + Config.getInstance().getLongitude());
            params.put("lat", "" + Config.getInstance().getLatitude());
        }
        params.put("appId", loginBean.appId);
        params.put("videoDispatchType", loginBean.videoDispatchType == null ? "" : loginBean.videoDispatchType);

        params.put("groupId", loginBean.group);
        params.put("groupName", loginBean.groupName);

        MyOkHttp.postString(APIConfig.getInstance().getReconnectCase(), params, new MyOkHttp.MyOkCallBack() {
            @Override
            public void error(Exception e) {
                Log.d(TAG, "error: " + e);
                progressMaxLayout.setVisibility(View.GONE);
            }

            @Override
            public void successful(String response) {
                Log.d(TAG, "successful: " + response);
                final VideoFeeRequestBean bean = GsonUtil.fromJson(VideoFeeRequestBean.class, response);
                progressMaxLayout.setVisibility(View.GONE);
                // sts "0" opens the call-waiting screen with the case, unless distributeType "0"
                // asks for manual seat assignment. sts "3" means the original seat is offline. sts
                // "-1000" means the token has expired and also closes this screen. Any other
                // status shows the server msg, or a generic message if that is empty.
                if (bean != null && bean.sts.equals("0")) {
                    Intent intent = new Intent(TemporaryCaseActivity.this, VideoFeeCallWatingActivity.class);
                    Bundle bundle = new Bundle();
                    // Distances from the response are stored on the case before it is passed on,
                    // and empty values keep the old ones.
                    if (!TextUtils.isEmpty(bean.userDistances)) {
                        CaseBean.userDistances = bean.userDistances;
                    }
                    //check分配方式是否是人工分配的
                    if (!TextUtils.isEmpty(bean.distributeType) && "0".equals(bean.distributeType)) {
                        // For manual assignment, the non-cancelable dialog's confirm button
                        // cancels this task on the server. The method then returns without opening
                        // the call screen, and the user must call again once the case shows as
                        // assigned.
                        AlertDialog.Builder builder = new AlertDialog.Builder(TemporaryCaseActivity.this);
                        builder.setTitle("案件提示");
                        builder.setMessage("该案件需要进行人工分配坐席，点击确认后，请留意未处理案件列表列表中该案件的信息，显示已分配后再次发起呼叫");
                        builder.setCancelable(false);
                        //设置正面按钮
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                cancleTask(bean.taskId);//取消本次案件
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                        builder.create().show();
                        return;
                    }
                    bundle.putParcelable("caseBean", CaseBean);
                    intent.putExtra("caseBean", bundle);
                    startActivity(intent);
                } else if (bean != null && bean.sts.equals("3")) {
                    ToastUtils.showToast(VideoOptions.getAppInstance(), "原坐席不在线");
                } else if (bean != null && bean.sts.equals("-1000")) {
                    DialogUtils.dialogShow(getResources().getString(R.string.tokenTimeOutTile),
                            getResources().getString(R.string.tokenTimeOutContent));
                    ToastUtils.showToast(VideoOptions.getAppInstance(), getResources().getString(R.string.tokenTimeOut));
                    finish();
                } else if (bean != null && !TextUtils.isEmpty(bean.msg)) {
                    ToastUtils.showToast(VideoOptions.getAppInstance(), bean.msg);
                } else {
                    ToastUtils.showToast(VideoOptions.getAppInstance(), "案件状态异常");
                }
            }
        });
    }

    /***
     * 取消呼叫案件
     *
     * @param taskId
     */
    private void cancleTask(String taskId) {
        Map<String, String> map = new HashMap<>();
        map.put("taskId", taskId);
        MyOkHttp.postString(APIConfig.getInstance().getCancleTask(), map, new MyOkHttp.MyOkCallBack() {
            @Override
            public void successful(String response) {
                Log.d(TAG, "取消案件成功");
            }

            @Override
            public void error(Exception e) {

            }
        });
    }


    /**
     * 接收eventbus消息，收到关闭信号时销毁当前界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishMe(String body) {
        if (body.equals("关闭TemporaryCaseActivity界面")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @BindView(R2.id.LicensePersonPhone_Tv)
    TextView LicensePersonPhoneTv;
    @BindView(R2.id.LicensePersonName_Tv)
    TextView LicensePersonNameTv;

    /***
     * 重写Activity返回键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (touchImageViewFl.getVisibility() == View.VISIBLE) {
                touchImageViewFl.setVisibility(View.GONE);
                isClick = false;
                return false;
            } else if (progressMaxLayout.getVisibility() == View.VISIBLE) { //加载时不允许用户手动取消
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 回调跳转就定标题方便阅读
     *
     * @param flag
     */
    @Override
    public void onCaseFlagClick(int flag) {

    }

    /**
     * 回调长按方便阅读
     */
    @Override
    public void onLongItemClick() {

    }

}
