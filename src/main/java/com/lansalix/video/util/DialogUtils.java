/*
 * Builds the module's dialogs. dialogShow's dialog can only be closed through its button, which
 * then finishes every screen tracked by MyActivityManager. getSelectDialog wraps a caller's view
 * in a full-width dialog with no title.
 */
package com.lansalix.video.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialogs of the module. dialogShow tells of an expired token or a login elsewhere: it shows on
 * the top screen of the module and its button closes all the module's screens.
 */
public class DialogUtils {

    public static void dialogShow(String title, String msg) {
        Activity top = MyActivityManager.getInstance().currentActivity();
        // A dialog needs a live screen's window. With no screen open, or the top one finishing,
        // the message goes out as a toast and no screens are closed.
        if (top == null || top.isFinishing()) {
            ToastUtils.showToast(com.lansalix.video.VideoOptions.getAppInstance(), msg);
            return;
        }
        new AlertDialog.Builder(top)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    MyActivityManager.getInstance().finishAllActivity();
                })
                .create()
                .show();
    }

    /** A dialog holding the given view, at the bottom of the screen when bottom is true. */
    public static Dialog getSelectDialog(Context context, View view, boolean bottom) {
        Dialog dialog = new Dialog(context);
        // The title feature must be removed before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Setting the width on the window attributes overrides the dialog theme's narrower
            // default, so the view spans the screen.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = bottom ? Gravity.BOTTOM : Gravity.CENTER;
            window.setAttributes(lp);
        }
        return dialog;
    }
}
