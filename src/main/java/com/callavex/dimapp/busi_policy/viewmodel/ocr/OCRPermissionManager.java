/*
 * Gates OCR scans behind the camera and storage permissions using EasyPermissions, then hands the
 * scan to the OCRManager singleton. Each open method first stores its client, request code and
 * result key in fields, because the grant callback only receives the fixed EasyPermissions request
 * code 1000. onPermissionsGranted rebuilds the scan call from those fields and picks the home or
 * normal scan by isHomeOcr. The hosting activity must forward its onRequestPermissionsResult here,
 * or neither the grant nor the deny callback runs.
 */
package com.callavex.dimapp.busi_policy.viewmodel.ocr;

import android.Manifest;
import android.app.Activity;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.idcard.TengineID;
import com.callavex.lib_core.util.ToastUtil;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 描 述：ocr动态权限申请
 */


public class OCRPermissionManager implements EasyPermissions.PermissionCallbacks{

    /**
     * hasPermissions checks the whole array, so a scan starts at once only when both permissions
     * are already held.
     */
    private  String[] permissions={Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Activity mContent;
    private TengineID mTengineID;
    private int mCurrentRequestCode;
    private String mCurrentResultParams;
    private boolean isHomeOcr;

    public OCRPermissionManager(){
        // The activity on top at construction is kept and used for every permission check, request
        // and toast, so build the manager while the requesting activity is in front.
        mContent= ActivityUtils.getTopActivity();
    }

    public  void recycle(){
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // isHomeOcr is only ever set to true, so once a home open has run on this instance, every
        // later grant takes this branch.
        if (isHomeOcr){
            if (mTengineID != null) {
                OCRManager.getInstance().scanHomeOcr(mTengineID,mCurrentRequestCode,mCurrentResultParams);
            } else {
                // No client was stored for this open, so the home scan overload without a client
                // is used.
                OCRManager.getInstance().scanHomeOcr(mCurrentRequestCode,mCurrentResultParams);
            }
        }else{
            OCRManager.getInstance().scanOcr(mTengineID,mCurrentRequestCode,mCurrentResultParams);
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        ToastUtil.show(mContent,"请同意相关权限，否则功能无法使用");
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,this);

    }
    public  void OCROpen(TengineID client,final  int  requestCode,String resultKey){
        mTengineID=client;
        mCurrentRequestCode=requestCode;
        mCurrentResultParams=resultKey;
        if (EasyPermissions.hasPermissions(mContent, permissions)) {
            OCRManager.getInstance().scanOcr(client,requestCode,resultKey);
        }else {
            EasyPermissions.requestPermissions(mContent,"需要获取您的相机使用权限",1000,permissions);
        }
    }

    public  void OCROpen(TengineID client,final  int  requestCode){
        mTengineID=client;
        mCurrentRequestCode=requestCode;
        if (EasyPermissions.hasPermissions(mContent, permissions)) {
            OCRManager.getInstance().scanOcr(client,requestCode,"");
        }else {
            EasyPermissions.requestPermissions(mContent,"需要获取您的相机使用权限",1000,permissions);
        }
    }

    public  void HomeOCROpen(final  int  requestCode, String resultKey){
        isHomeOcr=true;
        mCurrentResultParams=resultKey;
        mCurrentRequestCode=requestCode;
        if (EasyPermissions.hasPermissions(mContent, permissions)) {
            OCRManager.getInstance().scanHomeOcr(requestCode,resultKey);
        }else {
            EasyPermissions.requestPermissions(mContent,"需要获取您的相机使用权限",1000,permissions);
        }
    }

    public  void HomeOCROpen(TengineID client, final  int  requestCode){
        isHomeOcr=true;
        mTengineID=client;
        mCurrentRequestCode=requestCode;
        if (EasyPermissions.hasPermissions(mContent, permissions)) {
            OCRManager.getInstance().scanHomeOcr(client,requestCode,"");
        }else {
            EasyPermissions.requestPermissions(mContent,"需要获取您的相机使用权限",1000,permissions);
        }
    }
}
