/*
 * Static helpers the screens call directly. Lookups of the application, the top activity, the bar
 * height and foreground state are handed to the utilcode library, and package and process queries
 * go through the system services. The rest are a dp conversion and routines that lock fields and
 * switches or change keyboard and gravity behaviour. Nothing is cached; every call reads the
 * current state. The field-locking helpers only set ClearEditText's flags, hint and clear icon, so
 * a caller that unlocks a field later must restore any hint itself.
 */
package com.callavex.lib_core.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.Utils;
import com.callavex.lib_core.widget.ClearEditText;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.List;

/**
 * App level helpers: the application and top activity, bar sizes, version and a few view helpers
 * shared by the screens.
 */
public class AppUtil {

    /**
     * The running application. It is found through the current ActivityThread, so it works from
     * static initialisers before any screen has started.
     */
    public static Application getApp() {
        return Utils.getApp();
    }

    /**
     * The activity on top of the stack, or null when the app has none.
     */
    public static Activity getTopActivity() {
        return ActivityUtils.getTopActivity();
    }

    /**
     * The top activity when it is alive, otherwise the application.
     */
    public static Context getTopActivityOrApp() {
        Activity topActivity = getTopActivity();
        if (ActivityUtils.isActivityAlive(topActivity)) {
            return topActivity;
        }
        // When the application is returned, starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        return getApp();
    }

    /**
     * 状态栏高度 (px)
     */
    public static int getStateBarHeight() {
        return BarUtils.getStatusBarHeight();
    }

    /**
     * The version code of the app the context belongs to, or 0 when it cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            // An uninstalled package name lands in the catch and gives 0, which callers cannot
            // tell apart from a real version code of 0.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Whether one of the app's activities is in the foreground.
     */
    public static boolean isAppForeground() {
        return AppUtils.isAppForeground();
    }

    /**
     * Whether a process named after the package is running.
     */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        if (processInfos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // Only an exact match counts: a process named "com.example:push" does not match
            // "com.example".
            if (info.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * dp 转 px
     */
    public static int dp(Context context, int dp) {
        // applyDimension multiplies by the density and the cast truncates: 3 dp at density 1.5 is
        // 4.5, which comes back as 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * The field keeps its cursor and focus but never opens the system keyboard; the screen shows
     * its own keyboard for it instead.
     */
    public static void editNoKeyboard(Context context, EditText editText) {
        // Only an Activity has a window to set; with any other context, only the field flag below
        // applies.
        if (context instanceof Activity) {
            ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        // setShowSoftInputOnFocus exists from API 21. The field still takes focus and shows its
        // cursor.
        editText.setShowSoftInputOnFocus(false);
    }

    /**
     * Text that fits on one line is aligned to the end; text that wraps is aligned to the start so
     * it reads as a paragraph. The line count is only known after layout, hence the post.
     */
    public static void setTextGravity(final TextView textView) {
        // The Runnable runs after the pending layout pass. Before layout, getLineCount reads 0,
        // which would always pick END.
        textView.post(new Runnable() {
            @Override
            public void run() {
                if (textView.getLineCount() > 1) {
                    textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                } else {
                    textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                }
            }
        });
    }

    /**
     * Locks or unlocks a field. The hint and the clear icon are removed either way.
     */
    public static void setEidtTextFocuse(final ClearEditText edit, final boolean isFocuse) {
        // Clearing focusable also clears focusable-in-touch-mode, and setting
        // focusable-in-touch-mode also sets focusable. After these three calls both flags equal
        // isFocuse.
        edit.setFocusableInTouchMode(isFocuse);
        edit.setClickable(isFocuse);
        edit.setFocusable(isFocuse);
        edit.setHint("");
        edit.setClearDrawableVisiable(false);
    }

    /**
     * Like setEidtTextFocuse, but an editable field keeps its hint; only a locked field loses it.
     */
    public static void setEidtTextFocuseHasHint(final ClearEditText edit, final boolean isFocuse) {
        edit.setFocusableInTouchMode(isFocuse);
        edit.setClickable(isFocuse);
        edit.setFocusable(isFocuse);
        if (!isFocuse) {
            edit.setHint("");
        }
        edit.setClearDrawableVisiable(false);
    }

    /**
     * A locked switch can neither take focus nor be toggled.
     */
    public static void setSwitchFocuse(Switch switchView, boolean isFocuse) {
        switchView.setFocusableInTouchMode(isFocuse);
        switchView.setFocusable(isFocuse);
        switchView.setClickable(isFocuse);
        // Disabling stops touch toggles, but setChecked from code still changes the state.
        switchView.setEnabled(isFocuse);
    }

    /**
     * Opens the system settings page of this app, where the user can grant permissions.
     */
    public static void toSettingAppPremistion(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with this package name opens this app's details page. An activity
        // is needed because the intent has no new-task flag.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * WeChat must be installed and new enough to share to chats and moments.
     */
    public static boolean isWxAppInstalledAndSupported(IWXAPI api, Context context) {
        if (api == null) {
            return false;
        }
        // Build here is the WeChat SDK's class, not android.os.Build. The API level reported by
        // the installed app must reach the level the SDK names for moments sharing.
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= Build.TIMELINE_SUPPORTED_SDK_INT;
    }
}
