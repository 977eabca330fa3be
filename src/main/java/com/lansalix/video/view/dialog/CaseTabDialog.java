/*
 * Builds a list dialog from the damageType string array. The chosen entry goes to two optional
 * receivers, the callback and the pager, and then the dialog closes. Either receiver may be null
 * and is then skipped. Both receive the same text.
 */
package com.lansalix.video.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.lansalix.video.R;
import com.lansalix.video.adapter.ImageViewPager;

/**
 * Picks the damage type of a case picture (from the "damageType" list). The choice goes to the
 * callback (getDamageType) and is written on the picture shown in the pager (clickResult).
 */
public class CaseTabDialog {

    /** Both have empty bodies: the activity takes the type, the pager the label. */
    public interface CallBack {
        default void getDamageType(String type) {
        }

        default void clickResult(String name) {
        }
    }

    private final Activity activity;
    private final CallBack callBack;
    private final ImageViewPager pager;

    public CaseTabDialog(Activity activity, CallBack callBack, ImageViewPager pager) {
        this.activity = activity;
        this.callBack = callBack;
        this.pager = pager;
    }

    public void show() {
        // The array is read on every show, so it follows the activity's current resources.
        final String[] types = activity.getResources().getStringArray(R.array.damageType);
        new AlertDialog.Builder(activity)
                .setTitle("选择损失类型")
                .setItems(types, (dialog, which) -> {
                    // which is the index of the tapped row in types, so the delivered string is
                    // exactly the entry shown.
                    if (callBack != null) callBack.getDamageType(types[which]);
                    if (pager != null) pager.clickResult(types[which]);
                    dialog.dismiss();
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }
}
