/*
 * Checks each given runtime permission and asks the user, in one system request, only for those
 * the activity does not yet hold.
 */
package com.example.onekey_login;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils
{

    public static void checkAndRequestPermissions(Activity activity, int requestCode, String... permissions)
    {
        String permission;
        List<String> notGrantedPermissions = new ArrayList<>(permissions.length);
        for (String s : permissions)
        {
            permission = s;
            if (PermissionChecker.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED)
            {
                notGrantedPermissions.add(permission);
            }
        }
        // When every permission is already granted, no request is made. Otherwise the answer comes
        // back to the activity's permission callback with this requestCode.
        if (!notGrantedPermissions.isEmpty())
        {
            activity.requestPermissions(notGrantedPermissions.toArray(new String[notGrantedPermissions.size()]), requestCode);
        }
    }
}
