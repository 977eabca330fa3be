/*
 * Helpers for the status bar colour, hiding the keyboard, timestamp file names, timer text and
 * recursive deletion. Only TitleBarSetting goes through the shared instance; the rest are static.
 */
package com.lansalix.video.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Screen and file helpers shared by the module's screens.
 */
public class SystemUtils {
    private static SystemUtils instance;

    public static synchronized SystemUtils getInstance() {
        if (instance == null) {
            instance = new SystemUtils();
        }
        return instance;
    }

    /** A see-through status bar over the screen's own title bar. */
    public void TitleBarSetting(Activity activity) {
        // Before API 21 a window has no status bar colour setter, so nothing changes.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            // The translucent flag must be off and the draw-backgrounds flag on for
            // setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#1E6FD9"));
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to close the keyboard from.
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** A file name from the current time, e.g. "20240105_134502_123". */
    public static String getTimeName() {
        // The milliseconds in the name keep apart two files made in the same second.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date());
    }

    /** Seconds as "mm:ss", or "hh:mm:ss" from an hour on, e.g. 75 gives "01:15". */
    public static String getStringTime(int seconds) {
        int h = seconds / 3600;
        // e.g. 3725 s: 3725 / 3600 = 1 h, 125 / 60 = 2 min, 3725 % 60 = 5 s, giving "01:02:05".
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void DeleteFile(File file) {
        if (file == null || !file.exists()) return;
        if (file.isDirectory()) {
            // Children go first because a folder is deleted only when empty; listFiles gives null
            // if the folder cannot be read.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    DeleteFile(child);
                }
            }
        }
        file.delete();
    }
}
