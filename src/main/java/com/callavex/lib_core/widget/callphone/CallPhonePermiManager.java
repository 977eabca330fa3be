/*
 * Asks for the CALL_PHONE runtime permission through EasyPermissions, then shows a confirm dialog
 * that dials the number. callPhone stores the number in mMobile before asking, because the grant
 * callback for request code 0 reads it back from there. The host activity must forward its
 * permission results to onRequestPermissionsResult, or neither callback below ever runs.
 */
package com.callavex.lib_core.widget.callphone;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.lib_core.util.DialogUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.CommonAlertDialog;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class CallPhonePermiManager implements EasyPermissions.PermissionCallbacks{
    private Activity mContent;
    private String[] permissions = {Manifest.permission.CALL_PHONE};
    private CommonAlertDialog commonAlertDialog;
    private String mMobile;

    public CallPhonePermiManager(Activity mContent) {
        this.mContent = mContent;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Request code 0 is the one callPhone uses, so only that grant goes on to dial; any other
        // code just shows a toast.
        if (requestCode == 0) {
            requestCall(mMobile);
        } else {
            ToastUtil.show(mContent, "权限已同意，可继续使用");
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtil.show(mContent, "请同意相关权限，否则功能无法使用");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requestedPermissions, int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode,requestedPermissions,grantResults,this);
    }

    public void callPhone(final String mobile) {
        // Saved before the permission request so onPermissionsGranted can dial the same number
        // once access is granted.
        this.mMobile = mobile;
        if (EasyPermissions.hasPermissions(mContent, permissions)) {
            requestCall(mobile);
        } else {
            EasyPermissions.requestPermissions(mContent, "需要获取您的拨打电话使用权限", 0, permissions);
        }
    }

    private void requestCall(final String mobile) {
        // The dialog is kept in a field so the click listener can cancel it after starting the
        // call.
        commonAlertDialog = DialogUtil.showAlertDialog(mContent, "拨打 " + mobile + " 吗?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials at once without showing the dialer, which is why the
                // CALL_PHONE permission is checked first.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + mobile));
                mContent.startActivity(intent);
                commonAlertDialog.cancle();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
