/*
 * Builds a centred progress dialog from a fixed layout and style that does not close on an outside
 * touch. The most recently created dialog and its context are kept in static fields.
 * setDialogCancleable acts on that latest dialog and does nothing until createDialog has run once.
 */
package com.callavex.dimapp.main.base.mvvm;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.callavex.dimapp.R;

public class ProgressDialog extends Dialog {

    public ProgressDialog(@NonNull Context context) {
        super(context);
        // Writes the static context, so every construction overwrites the value that all instances
        // share.
        this.mContext = context;
    }

    public ProgressDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    private static ProgressDialog customProgressDialog = null;
    private static Context mContext = null;


    public static ProgressDialog createDialog(Context context,boolean cancleable) {
        mContext = context;
        // Each call creates a new dialog and replaces the static reference; the earlier dialog is
        // not dismissed here.
        customProgressDialog = new ProgressDialog(context, R.style.progress_dialog_style);
        customProgressDialog.setCanceledOnTouchOutside(false);
        customProgressDialog.setContentView(R.layout.dialog_custom_layout);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        setDialogCancleable(cancleable);
        return customProgressDialog;
    }

    public static void setDialogCancleable(boolean cancleable){
        if(customProgressDialog==null){
            return;
        }
        customProgressDialog.setCancelable(cancleable);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (customProgressDialog == null) {

        }

    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void cancel() {
        super.cancel();
        hide();
    }
}
