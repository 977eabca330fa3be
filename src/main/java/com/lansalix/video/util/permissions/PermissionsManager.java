/*
 * Requests, in one batch, every permission the package declares that the system rates dangerous
 * and that is not yet held. Callers' actions wait in a shared list until the result comes back.
 * The single instance links the two halves: requestAllManifestPermissionsIfNecessary fills pending
 * and starts the system request, and notifyPermissionsChange answers every waiting action and
 * empties the list. Both methods are synchronized on the instance, so a result cannot interleave
 * with a new request's bookkeeping.
 */
package com.lansalix.video.util.permissions;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the dangerous permissions the app's manifest declares (camera, microphone, storage,
 * location, phone state, ...). Those already held are not asked again; when all are held the
 * action is told at once. Otherwise the request goes to the system and the answer is taken in
 * notifyPermissionsChange, which the asking activity forwards from onRequestPermissionsResult
 * (an activity that does not forward leaves the action unanswered; the call still goes on).
 */
public class PermissionsManager {
    /**
     * The code the system returns with this request's result; the activity can compare it before
     * forwarding the result to notifyPermissionsChange.
     */
    public static final int REQUEST_CODE = 0x7e0;
    private static PermissionsManager instance;
    /**
     * Actions waiting for an answer. Several requests made before an answer all land here, and the
     * next result answers all of them.
     */
    private final List<PermissionsResultAction> pending = new ArrayList<>();

    /**
     * Created lazily on first call; the lock on the class keeps two threads from creating two
     * instances.
     */
    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    public synchronized void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : manifestPermissions(activity)) {
            if (isDangerous(activity, permission)
                    && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Before API 23 permissions are granted at install, so the action is answered at once. An
        // empty missing list likewise needs no request, and a null action simply gets no answer.
        if (missing.isEmpty() || Build.VERSION.SDK_INT < 23) {
            if (action != null) action.onGranted();
            return;
        }
        if (action != null) pending.add(action);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        if (permissions.length == 0 || results.length == 0) {
            // An interrupted request is a cancellation: nothing was granted.
            pending.clear();
            return;
        }
        String denied = null;
        // Stops at the shorter array, and the first refusal decides: results {granted, denied,
        // denied} report only the second permission to onDenied.
        for (int i = 0; i < permissions.length && i < results.length; i++) {
            if (results[i] != PackageManager.PERMISSION_GRANTED) {
                denied = permissions[i];
                break;
            }
        }
        for (PermissionsResultAction action : pending) {
            if (denied == null) action.onGranted();
            else action.onDenied(denied);
        }
        pending.clear();
    }

    private static String[] manifestPermissions(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null ? info.requestedPermissions : new String[0];
        } catch (PackageManager.NameNotFoundException e) {
            return new String[0];
        }
    }

    private static boolean isDangerous(Activity activity, String permission) {
        try {
            int level = activity.getPackageManager().getPermissionInfo(permission, 0).protectionLevel;
            return (level & android.content.pm.PermissionInfo.PROTECTION_MASK_BASE)
                    == android.content.pm.PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
