/*
 * Provides the shared activity lifecycle for the app's screens. onCreate inflates the subclass
 * layout, sizes the status-bar placeholder, registers with ActivityStack, runs the subclass's
 * mInitView and then initData hooks, reads the page it was opened from, and may start a version
 * check. It keeps app foreground state in a static flag shared by all activities and shows a
 * progress dialog that is built on first use. It also reports page-to-page navigation to a server,
 * numbering each record with a counter shared through StatisticsKeyManager.
 */
package com.callavex.dimapp.main.base.mvvm.view;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.TimeUtils;
import com.jaeger.library.StatusBarUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.application.ModuleConfig;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.ActivityStack;
import com.callavex.dimapp.main.base.mvvm.ProgressDialog;
import com.callavex.dimapp.main.repository.file.version.IVersionStep;
import com.callavex.dimapp.main.repository.file.version.VersionManager;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.sharedpreferences.SPManager;
import com.callavex.lib_core.statistics.StatisticsKeyManager;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.DeviceUtil;
import com.callavex.lib_core.util.RegUtil;
import com.callavex.lib_core.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity基类
 */

public abstract class BaseActivity extends AppCompatActivity implements IView {

    /**
     * Created on the first showProgress call and dropped in onDestroy, so each activity instance
     * holds at most one dialog.
     */
    public ProgressDialog mProgeressDialog;
    /**
     * Because this flag is static, one flag covers every activity: onResume sets it when the app
     * comes back from the background, and onStop clears it once no part of the app is in the
     * foreground.
     */
    public static boolean isActive = false;
    public String title ="";
    private long lastUpdateTime = 0l;
    /**
     * Page this activity was opened from, read from the fromPage intent extra; toBuryingPoint
     * records the outgoing page in mCurrentToPage, and onBackPressed reports the two in reverse
     * order.
     */
    private String mCurrentFromPage;
    private String mCurrentToPage;

    /**
     *  是否对页面title统计
     */
    private boolean isStaticsPageTitle = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan rather than resize, so the keyboard shifts the window instead of shrinking the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(getLayoutResId());
        // Must follow setContentView, because setStatusBar looks up views in the inflated layout.
        setStatusBar();
        ActivityStack.getInstanse().addActivity(this);
        // Subclass hooks run in this order, view setup before data loading.
        mInitView();
        initData();

        mCurrentFromPage = getIntent().getStringExtra("fromPage");
        checkVersion();

    }

    /**
     * 获取页面title
     * @return
     */
    public String getPageTitle(){
        return title;
    }

    /**
     * 检查版本更新
     */
    private void checkVersion() {
        // Defaults to 0 when no check has been recorded, so the span is very large and a first
        // launch checks.
        lastUpdateTime = (long) SPManager.get(this, "lastCheckTime", 0L);
        long currentTime = System.currentTimeMillis();
        // Precision 1 keeps only the largest unit. A check 3 days ago gives 3天, which becomes 3
        // below and passes. A check 5 hours ago gives 5小时, which is not numeric after 天 is
        // stripped, so no check runs until at least a day has passed.
        String span = TimeUtils.getFitTimeSpan(currentTime, lastUpdateTime, 1);
        span = span.replace("天", "");
        if (!StringUtil.isEmpty(span)) {
            if (RegUtil.isNumeric(span)) {
                if (Integer.valueOf(span) >= 1) {
                    VersionManager.getInstance().checkAppVersion(new IVersionStep() {
                        @Override
                        public void doNext(boolean isNewVersion, boolean isForce) {
                            // The timestamp is stored only inside this callback, so if doNext is
                            // not reached, the next activity created checks again.
                            SPManager.put(BaseActivity.this, "lastCheckTime", currentTime);
                        }
                    });
                }
            }
        }
    }

    /**
     * 获取布局。
     *
     * @return 布局id
     */
    protected abstract int getLayoutResId();

    /**
     * 初始化视图
     */
    protected abstract void mInitView();

    protected abstract void initData();

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Sizes the optional mViewStatusBar placeholder to the status bar height and wires the
     * optional back icon; if a layout lacks either view, that part is skipped.
     */
    public void setStatusBar() {
        View viewStatusBar = findViewById(R.id.mViewStatusBar);
        ImageView mIvActionBarBack = findViewById(R.id.mIvActionBarBack);
        if (viewStatusBar != null) {
            ViewGroup.LayoutParams params = viewStatusBar.getLayoutParams();
            int statusBarHeight = AppUtil.getStateBarHeight();
            params.height = statusBarHeight;
            viewStatusBar.setLayoutParams(params);
        }
        // Makes the status bar translucent with no offset view, so spacing under it relies on the
        // placeholder sized above.
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 50, null);
        if (mIvActionBarBack != null){
            mIvActionBarBack.setOnClickListener(v -> {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    /**
     * 页面title统计
     */
    public void setStaticsPageTitle(boolean isStaticsPageTitle,String pageName) {
        // A null or empty pageName only updates the flag and records no page view.
        this.isStaticsPageTitle = isStaticsPageTitle;
        if (!StringUtil.isEmpty(pageName)){
            StatisticsManager.pageStatistic(pageName);
        }
    }

    // 带版本号的页面统计
    public void setStaticsPageTitleSprintVerson(boolean isStaticsPageTitle,String pageName,String sprintVersion) {
        this.isStaticsPageTitle = isStaticsPageTitle;
        if (!StringUtil.isEmpty(pageName)){
            StatisticsManager.pageStatistic(pageName,sprintVersion);
        }
    }

    /**
     * 展示加载滚动框
     */
    @Override
    public void showProgress() {
        // The dialog is built on first use and reused, and show is skipped when it is already
        // visible, so repeated calls do not stack dialogs.
        if (mProgeressDialog == null) {
            mProgeressDialog = ProgressDialog.createDialog(this,true);
        }
        if (!mProgeressDialog.isShowing()) {
            mProgeressDialog.show();
        }
    }

    /**
     * 关闭加载滚动框。
     */
    @Override
    public void dismissProgress() {

        // Does nothing when no dialog has been created or the dialog is not showing.
        if (mProgeressDialog != null && mProgeressDialog.isShowing()) {
            mProgeressDialog.cancel();
        }
    }

    @Override
    protected void onResume() {
        // Only the first resume after the app went to the background sends EnterForeground; moving
        // between the app's own activities keeps isActive true, so no event is sent then.
        if (!isActive)//如果后台进入了前台
        {
            isActive = true;
            Log.i("ACTIVITY", "程序从后台唤醒");
            statisticsAction("EnterForeground");

        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Checked in onStop because when one activity stops while another of the app resumes, the
        // app is still in the foreground and the flag stays set.
        if (!AppUtil.isAppForeground()) {
            isActive = false;
            Log.i("ACTIVITY", "程序进入后台");
        }


        super.onStop();
    }


    @Override
    protected void onDestroy() {
        ActivityStack.getInstanse().removeActivity(this);
        super.onDestroy();
        mProgeressDialog = null;
    }


    public void statisticsAction(String itemCode, Map<String, String> map) {
        StatisticsManager.eventStatistic(itemCode,map);
    }

    public void statisticsAction(String itemCode, String type, String msg) {
        StatisticsManager.eventStatistic(itemCode, type, msg);
    }

    public void statisticsAction(String itemCode) {
        StatisticsManager.eventStatistic(itemCode);
    }


    /**
     * 相当于一个按钮
     * @param toPage
     * @param subItem1
     * @param subItem2
     */
    public void onStaticticeLinesAction(String toPage,String subItem1,String subItem2 ) {
        // Bumps the shared sequence number before building the record, so each report, back
        // presses included, gets the next sort value.
        StatisticsKeyManager.STATICSORT++;
        Map<String, Object> map = new HashMap<>();
        map.put("fromPage",mCurrentFromPage);
        map.put("toPage",toPage);
        map.put("subitem1",subItem1);
        map.put("subitem2",subItem2);
        toBuryingPoint(map);
    }

    /**
     * 相当于一个按钮
     * @param toPage
     * @param subItem1
     * @param subItem2
     */
    public void onStaticticeLinesAction(String toPage,String subItem1,String subItem2 , String subItem3) {
        // Same record as the three-argument form, plus subitem3.
        StatisticsKeyManager.STATICSORT++;
        Map<String, Object> map = new HashMap<>();
        map.put("fromPage",mCurrentFromPage);
        map.put("toPage",toPage);
        map.put("subitem1",subItem1);
        map.put("subitem2",subItem2);
        map.put("subitem3",subItem3);
        toBuryingPoint(map);
    }



    /**
     * 直接跳转
     * @param toPage
     */
    public void onStaticticeLinesAction(String toPage){
        // Navigation with no sub-items: only the from and to pages are sent.
        StatisticsKeyManager.STATICSORT++;
        Map<String, Object> map = new HashMap<>();
        map.put("fromPage",mCurrentFromPage);
        map.put("toPage",toPage);
        toBuryingPoint(map);
    }



    private void toBuryingPoint(Map<String, Object> map) {
        // Remembered as the outgoing page, so a later back press can report it as fromPage.
        mCurrentToPage = String.valueOf(map.get("toPage"));
        // Device id, the sort counter, app start time and current time are added to every record
        // before it is sent.
        map.put("linkId", DeviceUtil.getAndroidID());
        map.put("sort", StatisticsKeyManager.STATICSORT);
        map.put("loginTime",StatisticsKeyManager.APPSTARTTIME);
        map.put("operateTime",System.currentTimeMillis());
        Log.e("埋点链：","fromPage:"+map.get("fromPage")+",toPage:"+map.get("toPage")+"sort:"+map.get("sort"));
        // 仅在来源页和目标页都已知时上报
        if (!StringUtil.isEmpty(mCurrentFromPage) && !StringUtil.isEmpty(mCurrentToPage)){
            // The success callback is empty, so the server response is ignored.
            NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP, "app/buryingPoint/save", map, new ICallBack<String>() {
                @Override
                public void onSuccess(BaseResponse baseResponse, String data) {}
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Super runs first, so the record below is still sent after the activity starts finishing.
        super.onBackPressed();

        StatisticsKeyManager.STATICSORT++;
        Map<String, Object> map = new HashMap<>();
        // Reverses the last forward record: it goes from the page last navigated to back to the
        // page this activity was opened from, and is tagged back in subitem1.
        map.put("fromPage",mCurrentToPage);
        map.put("toPage",mCurrentFromPage);
        map.put("subitem1","back");
        toBuryingPoint(map);
    }

}
