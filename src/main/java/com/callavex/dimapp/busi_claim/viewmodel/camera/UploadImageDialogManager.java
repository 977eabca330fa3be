/*
 * Shows a bottom-anchored dialog that offers gallery selection, camera capture or cancel. Either
 * choice first checks camera and storage permissions through EasyPermissions. When they are
 * already held, it launches CameraActivity in mode 2 or TakePhotoActivity at once; otherwise it
 * asks for them and waits for the host to forward the result to onRequestPermissionsResult. Both
 * launches pass the unique-code list set beforehand with setCurrentUnqiueCodes.
 */
package com.callavex.dimapp.busi_claim.viewmodel.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.main.base.mvvm.view.BaseDialog;
import com.callavex.lib_core.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class UploadImageDialogManager extends BaseDialog implements EasyPermissions.PermissionCallbacks {

    private TextView mTvPhoto;
    private TextView mTvTake;
    private TextView mTvCancel;

    /**
     * All three must already be held for hasPermissions to skip the request.
     */
    private String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};


    /**
     * 0 means camera and 1 means gallery. The value is stored because the grant callback arrives
     * later and uses this field to decide which screen to open.
     */
    private int mCurrentType = 0;
    private ArrayList<String> mCurrentUnqiueCodes;

    public void setCurrentUnqiueCodes(ArrayList<String> currentUnqiueCodes) {
        this.mCurrentUnqiueCodes = currentUnqiueCodes;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_details_layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置界面显示在底部
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.getAttributes().windowAnimations = R.style.BottomAnim;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(View view) {
        mTvPhoto = view.findViewById(R.id.mPhotoSelect);
        mTvTake = view.findViewById(R.id.mTvTake);
        mTvCancel = view.findViewById(R.id.mTvCancel);
    }

    @Override
    protected void initListener() {
        mTvPhoto.setOnClickListener(this::onClick);
        mTvTake.setOnClickListener(this::onClick);
        mTvCancel.setOnClickListener(this::onClick);
    }

    /**
     * Cancel only reaches the dismissal. The dialog is dismissed on every tap, after any
     * permission request has been started.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.mPhotoSelect) {
            requestPermissions(1);
        } else if (view.getId() == R.id.mTvTake) {
            requestPermissions(0);
        }
        dismissDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void requestPermissions(int type) {
        mCurrentType = type;
        // The type also serves as the request code passed to EasyPermissions.
        if (EasyPermissions.hasPermissions(mContext, permissions)) {
            //已有权限
            if (type == 0) {
                takePhoto();
            } else {
                selectPhoto();
            }
        } else {
            //尚无权限，申请授权
            EasyPermissions.requestPermissions((Activity) mContext, "需要获取您的相册、照相、定位使用权限", type, permissions);
        }
    }


    public void takePhoto() {
        Intent intent = new Intent(mContext, CameraActivity.class);
        intent.putExtra("MODE", 2);
        intent.putExtra("unqieCodes", mCurrentUnqiueCodes);
        mContext.startActivity(intent);
    }

    public void selectPhoto() {
        Intent intent = new Intent(mContext, TakePhotoActivity.class);
        intent.putExtra("unqieCodes", mCurrentUnqiueCodes);
        mContext.startActivity(intent);
    }

    /**
     * The host activity must call this from its own permission callback. It also replaces
     * mContext, which the launches then use to start the next screen.
     */
    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        this.mContext = context;
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Branches on the stored type rather than on requestCode; any other value opens nothing.
        if (mCurrentType == 0) {
            takePhoto();
        } else if(mCurrentType == 1){
            selectPhoto();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtil.show("请同意相机定位及存储相关权限，否则功能无法使用");
    }

}
