/*
 * Entry screen for benefit write-off: three tiles open the order list, the settlement list and a
 * QR scanner. A dealer tip and its settings button appear only when the user has more than one
 * dealer code. Every tap goes through onClcik, which ignores fast repeat clicks and records each
 * click with the analytics helper. Scanning needs camera permission, requested through
 * EasyPermissions, whose callbacks either open the scanner or show a toast. The activity registers
 * on EventBus in mInitView and unregisters in onDestroy, and a "dealer" event makes it call
 * setCurrentDelear.
 */
package com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.repository.AftermarketRepositoryManager;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 权益核销主页面 核销入口代码
 */
public class WriteoffMainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private TextView mOrderView;
    private TextView mScanView;
    private TextView mSettlementView;
    private TextView mTipTxt;
    private TextView mSetDelearBtn;
    /**
     * Camera is the only permission checked before the scanner opens.
     */
    private String[] perms = { Manifest.permission.CAMERA};
    @Override
    protected void mInitView() {
        EventBus.getDefault().register(this);
        setStaticsPageTitleSprintVerson(false, "权益-权益核销", "200827");
        CustomActionBar customActionBar = findViewById(R.id.topNavBar);
        customActionBar.setTitle("权益核销");
        mOrderView =  (TextView) findViewById(R.id.order_view);
        mTipTxt =  (TextView) findViewById(R.id.tip_txt);
        mSetDelearBtn =  (TextView) findViewById(R.id.set_btn);
        mSettlementView =  (TextView) findViewById(R.id.settlement_view);
        mScanView =  (TextView) findViewById(R.id.scan_code_view);
        mOrderView.setOnClickListener(v->{onClcik(v);});
        mSettlementView.setOnClickListener(v->{onClcik(v);});
        mScanView.setOnClickListener(v->{onClcik(v);});

        List<String> dealersCodes = UserManager.getInstance().getDealersCodesList();
        // A missing list or a single dealer hides the tip and the settings button, since there is
        // nothing to switch between.
        if (dealersCodes != null && dealersCodes.size() > 1){
            mTipTxt.setVisibility(View.VISIBLE);
            mSetDelearBtn.setVisibility(View.VISIBLE);
        }else {
            mTipTxt.setVisibility(View.GONE);
            mSetDelearBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // These two listeners are set here rather than in mInitView, but both still pass through
        // onClcik's fast-click filter.
        mSetDelearBtn.setOnClickListener(v->{onClcik(v);});
        findViewById(R.id.tip_type_txt).setOnClickListener(v->{onClcik(v);});
    }


    private void onClcik(View v){
        // A repeat tap is still recorded for analytics but triggers no navigation.
        if (ClickUtil.isFastClick(v)){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int i = v.getId();
        if (i == R.id.order_view) {
            ARouter.getInstance().build("/claim/OrderListManagerActivity").navigation();
        } else if (i == R.id.settlement_view) {
            ARouter.getInstance().build("/claim/SettlementServiceListActivity").navigation();
        } else if (i == R.id.scan_code_view) {
            requestCodeQRCodePermissions();
        }else if (i == R.id.set_btn) {
            ARouter.getInstance().build("/mine/SelectDelearListActivity").navigation();
        } else if (i == R.id.tip_type_txt){
            FlutterManager.getInstance().onJumpFlutterAcitivy("equityWriteOffHelp", null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseSetCurrentDelearEvent(String msg) {
        // Every String posted on the default bus arrives here, including "updateOrderList" from
        // the success screen; only "dealer" triggers the call.
        if (msg.equals("dealer")) {
            // Both callbacks are empty, so success and failure leave this screen unchanged.
            AftermarketRepositoryManager.getInstance().setCurrentDelear(new ICallBack<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse baseResponse, BaseResponse baseResponse2) {

                }

                @Override
                public void onFailure(String code, String message) {
                }
            });

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set in onResume so the dealer name is read again each time this screen returns to the
        // foreground, such as after the dealer selection screen.
        mTipTxt.setText("当前选择的经销商：" + UserManager.getInstance().getDealersName() + "\n如需更改请点击去设置。");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions is what makes onPermissionsGranted or
        // onPermissionsDenied below get called.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        onJumpScanQr();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtil.show(this,"请同意相关权限，否则此功能无法使用");
    }

    private void requestCodeQRCodePermissions() {
        if (!EasyPermissions.hasPermissions(this, perms)) {
            // Request code 0 is never checked in the callbacks, which works because camera is the
            // only permission requested here.
            EasyPermissions.requestPermissions(this, "扫描二维码需要打开相机", 0,  perms);
        } else {
            onJumpScanQr();
        }
    }

    private void onJumpScanQr(){
        ARouter.getInstance().build("/claim/ScanQrActivity").navigation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.new_coupon_main_layout;
    }
}
