/*
 * Closes the given activity when an error dialog is either confirmed or dismissed, so the user
 * cannot stay on a failed scan screen. Which button was pressed does not matter.
 */
package com.evrozo.ocr.scanner;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 出错对话框确认或取消时结束扫描页
 */
public final class FinishListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    private final Activity activityToFinish;

    public FinishListener(Activity activityToFinish) {
        this.activityToFinish = activityToFinish;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        run();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        run();
    }

    private void run() {
        activityToFinish.finish();
    }
}
