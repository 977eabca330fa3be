/*
 * Base screen for bottom-tab pages: subclasses build the nav bar and fill mFragmentList, and this
 * class shows the first fragment and maps menu items to fragment positions. initData registers
 * with EventBus and starts the SMS polling service when the user has the polling_message function
 * and the SMS permissions. It then routes push payloads and deep links and fetches the launcher
 * badge count. Back asks for confirmation before releasing shared managers, stopping the SMS
 * service, clearing the activity stack and ending the process. onDestroy unregisters from EventBus
 * and resets the static badge counter.
 */
package com.callavex.dimapp.main.view.custom;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ObjectUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.application.ModuleConfig;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.util.FunctionUtil;
import com.callavex.dimapp.flutter.channel.FlutterHomeMessageManager;
import com.callavex.dimapp.flutter.channel.FlutterHomePageManager;
import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.dimapp.flutter.channel.SendSmsManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.ActivityStack;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.push.aliPush.HuaweiBgadeManager;
import com.callavex.dimapp.main.push.aliPush.JumpUtil;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.dimapp.main.sms.SmsService;
import com.callavex.lib_core.util.DialogUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.CommonAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BottomNavigationActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener, EasyPermissions.PermissionCallbacks {

    /**
     * Position in mFragmentList of the fragment now shown; switchFragment hides it before showing
     * the next one, then updates it.
     */
    protected int mLastFragmentIndex;
    protected boolean isHasNewMsg;
    /**
     * Created empty in initData just before mInitBottomNavBar runs, so entries added there are in
     * place when initFragments reads position 0. Positions must match those getItemIndex returns.
     */
    protected List<Fragment> mFragmentList;

    public BottomNavigationView bottomNagigation;
    public BottomNavigationView bottomNagigation2;
    public BottomNavigationView bottomNagigation3;
    public BottomNavigationView bottomNagigation4;
    public View tabReportInsight;

    /**
     * 当前主页类型
     */
    protected FunctionUtil.MainViewType mCurrentViewType;
    public FrameLayout container;
    private Intent mSmsServiceIntent;

    private CommonAlertDialog mDeleteDialog;

    @Override
    protected void mInitView() {
        bottomNagigation = findViewById(R.id.bnvNavigation);
        bottomNagigation2 = findViewById(R.id.bnvNavigation2);
        bottomNagigation3 = findViewById(R.id.bnvNavigation3);
        bottomNagigation4 = findViewById(R.id.bnvNavigation4);
        tabReportInsight = findViewById(R.id.bottom_report_insight);
        bottomNagigation.setOnNavigationItemSelectedListener(this);
        // A null tint list keeps each icon's own colors instead of tinting them by checked state.
        bottomNagigation.setItemIconTintList(null);
        // The three extra bars are wired only when the layout has all of them; a layout with just
        // one or two leaves those without a listener.
        if(bottomNagigation2 != null && bottomNagigation3 != null && bottomNagigation4 != null){
            bottomNagigation2.setOnNavigationItemSelectedListener(this);
            bottomNagigation2.setItemIconTintList(null);
            bottomNagigation3.setOnNavigationItemSelectedListener(this);
            bottomNagigation3.setItemIconTintList(null);
            bottomNagigation4.setOnNavigationItemSelectedListener(this);
            bottomNagigation4.setItemIconTintList(null);
        }
        container = findViewById(R.id.flContainer);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Only reports the tap to Sensors analytics; returning true lets the bar mark the item
        // selected, and any fragment switch has to come from an override.
        SensorsDataAutoTrackHelper.trackMenuItem(this, menuItem);
        return true;
    }

    @Override
    protected void initData() {
        // Reset on each initData so filling starts from an empty list and the shown position is 0.
        mFragmentList = new ArrayList<>();
        mLastFragmentIndex = 0;
        EventBus.getDefault().register(this);

        /*** 判断是否开启轮询短信功能 */
        List<String> functions = UserManager.getInstance().userFunctions();
        // SMS polling is opt-in per user; without the function there is no permission prompt and
        // no service start.
        if (functions != null && functions.contains("polling_message")) {

            if (EasyPermissions.hasPermissions(this, permissions)) {//有权限
                startSmsService();
            } else {//获取权限
                // Uses request code 0; the outcome comes back through onRequestPermissionsResult.
                EasyPermissions.requestPermissions(this, "需要获取您的短信，以及电话使用权限", 0, permissions);
            }

        }

        // Must run before initFragments, which does nothing while mFragmentList is still empty.
        mInitBottomNavBar();
        initFragments();

        //获取推送通知带过来的数据，进行页面的跳转
        String pushData = getIntent().getStringExtra("pushData");
        // The extra is set when the screen is opened from a push notification; empty or missing
        // means a normal launch.
        if (!TextUtils.isEmpty(pushData)) {
            JumpUtil.jumpPush(this, pushData);
        }

        // Deep links are handled here for the launch intent and in onNewIntent when the activity
        // is already running.
        onH5ShareJump(getIntent());

        onGetBadgeCount();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onH5ShareJump(intent);
    }

    private void onH5ShareJump(Intent intent) {

        Uri data = intent.getData();
        // Intents with no URI or an empty host, such as a plain launcher start, return without
        // doing anything.
        if (data == null) {
            return;
        }
        String host = data.getHost();
        if (!ObjectUtils.isNotEmpty(host)){
            return;
        }
        //校验链接的host
        if("com.callavex.dimapp".equalsIgnoreCase(host)){
            //H5分享过来，跳转不同的页面
            JumpUtil.h5ShareJump(data);
        }

    }

    /**
     * 启动SMS短信服务
     */
    private void startSmsService() {
        // Kept so stopSmsService can stop the same service; it stays null if the service was never
        // started from this instance.
        mSmsServiceIntent = new Intent(this, SmsService.class);
        // From Android 8.0 a start from the background must be a foreground-service start, and the
        // service then has to call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.startForegroundService(mSmsServiceIntent);
        } else {
            this.startService(mSmsServiceIntent);
        }
    }

    /**
     * 停止短信服务
     */
    private void stopSmsService() {
        if (mSmsServiceIntent != null) {
            this.stopService(mSmsServiceIntent);
        }
    }

    protected abstract void mInitBottomNavBar();

    /**
     * 初始化Fragments
     */
    protected void initFragments() {
        // With no fragments nothing is added, and the container stays empty.
        if(mFragmentList == null || mFragmentList.size() == 0) return;
        Fragment fragment = mFragmentList.get(0);
        // Only the first fragment is added here; the others are added the first time
        // switchFragment selects them.
        getSupportFragmentManager().beginTransaction().add(R.id.flContainer, fragment)
                .show(fragment)
                .commit();
    }

    protected void switchFragment(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction mTransaction = fm.beginTransaction();
        Fragment lastFragment = mFragmentList.get(mLastFragmentIndex);
        Fragment currFragment = mFragmentList.get(index);
        if (lastFragment != null) {
            mTransaction.hide(lastFragment);
        }
        // Each fragment is added once; later switches only hide and show it, so it keeps its view
        // state.
        if (currFragment != null && !currFragment.isAdded()) {
            mTransaction.add(R.id.flContainer, currFragment);
        }
        // commitAllowingStateLoss lets a switch go through even after onSaveInstanceState,
        // accepting that this change may be lost on restore.
        mTransaction.show(currFragment).commitAllowingStateLoss();
        mLastFragmentIndex = index;
    }

    /**
     * 切换Fragment时获取对应的索引
     */
    protected int getItemIndex(int itemId) {

        // Before a subclass sets the view type, every item maps to the first fragment.
        if (mCurrentViewType == null) {
            return 0;
        }
        int index = 0;
        // Ids not listed, including each layout's first tab, give 0. For example, with ALL the
        // mine item gives 3, and with REPORT_CLAIM it gives 2.
        switch (mCurrentViewType) {
            case REPORT_CLAIM:
            case POLICY_CLAIM:
                switch (itemId) {
                    case R.id.bottom_item_claim_trouble:
                        index = 1;
                        break;
                    case R.id.bottom_item_mine:
                        index = 2;
                        break;
                }
                break;
            case REPORT_POLICY:
                switch (itemId) {
                    case R.id.bottom_item_policy:
                        index = 1;
                        break;
                    case R.id.bottom_item_mine:
                        index = 2;
                        break;
                }
                break;
            case ALL:
            case NONE:
                switch (itemId) {
                    case R.id.bottom_item_policy:
                        index = 1;
                        break;
                    case R.id.bottom_item_claim_trouble:
                        index = 2;
                        break;
                    case R.id.bottom_item_mine:
                        index = 3;
                        break;
                }
                break;
        }
        return index;
    }

    public boolean isHasNewMsg() {
        return isHasNewMsg;
    }

    public void setHasNewMsg(boolean hasNewMsg) {
        isHasNewMsg = hasNewMsg;
    }

    /*-----------EasyPremission start---------*/

    private String[] permissions = new String[]{
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_SMS,
    };
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, BottomNavigationActivity.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // EasyPermissions passes the permissions granted from the request in initData.
        startSmsService();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        ToastUtil.show(this, "请同意短信权限，否则无法接收到后台生成的推修任务");
    }
    /*-----------------EasyPremission end------------------*/

    @Override
    public void onBackPressed() {
        // Back never finishes the screen directly; leaving the app happens only after the dialog
        // is confirmed.
        mDeleteDialog = DialogUtil.showAlertDialog(BottomNavigationActivity.this, "提示",
                "确定要退出一车通保吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDeleteDialog.cancle();
                        //page销毁的时候要清除所有的page缓存和操作管理类
                        FlutterHomePageManager.getInstance().recycle();
                        FlutterHomeMessageManager.getInstance().recycle();
                        FlutterManager.getInstance().onExitAppRecycle();
                        stopSmsService();
                        ActivityStack.getInstanse().removeAllActivitys();
                        System.exit(0);
                        BottomNavigationActivity.super.onBackPressed();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }

    private void onGetBadgeCount() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Posts an empty parameter map to the badge-count endpoint. On success a count of zero or
        // more is applied to the launcher badge, and negative values are ignored.
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP, "app/pushMessage/appBadgeCount", hashMap, new ICallBack<Integer>() {
            @Override
            public void onSuccess(BaseResponse response, Integer data) {
                int count = data;
                if (count >= 0) {
                    HuaweiBgadeManager.getInstance().setBadgeNum(count);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        SendSmsManager.getInstance().recycle();
        // Resets the static badge counter so a later instance starts from zero.
        HuaweiBgadeManager.BAGDE_COUNT = 0;
    }
}
