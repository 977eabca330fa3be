/*
 * Builds preset CommonAlertDialog layouts. Every public method first calls create to get a context
 * that can host a window, then sets text, buttons or a custom view, shows the dialog and returns
 * it so the caller can close it later. Button captions come from lib_core string resources, read
 * through the dialog's own context, so create must run before getString. The boolean given to
 * setConfirmButton picks which of the two confirm behaviours applies.
 */
package com.callavex.lib_core.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.callavex.lib_core.R;
import com.callavex.lib_core.widget.CommonAlertDialog;

/**
 * Builds and shows CommonAlertDialogs. Every method shows the dialog at once and returns it.
 * <p>
 * Two kinds of confirm button are used: in showAlertDialog, showCustomAlertDialog and
 * showCusstomAlertDialog the dialog stays open and the caller closes it with cancle() (so it can
 * keep it open, e.g. while an input is empty); in the other methods the dialog closes first and
 * then runs the listener. A cancel button always closes the dialog.
 */
public class DialogUtil {

    /**
     * A message with a single confirm button that closes the dialog.
     */
    public static CommonAlertDialog showAlertDialog(Context context, String msg) {
        CommonAlertDialog dialog = create(context);
        dialog.setMessage(msg);
        // The listener is null and the flag is true, so the only button just closes the dialog and
        // the caller has nothing to handle.
        dialog.setConfirmButton(getString(dialog, R.string.lib_core_dialog_confirm), null, true);
        dialog.showDialog();
        return dialog;
    }

    /**
     * A message with cancel and confirm; the caller closes the dialog.
     */
    public static CommonAlertDialog showAlertDialog(Context context, String msg, View.OnClickListener listener) {
        // Passes an empty string as the title, so the four-argument overload builds the dialog.
        return showAlertDialog(context, "", msg, listener);
    }

    /**
     * A title and a message with cancel and confirm; the caller closes the dialog.
     */
    public static CommonAlertDialog showAlertDialog(Context context, String title, String msg, View.OnClickListener listener) {
        CommonAlertDialog dialog = create(context);
        dialog.setTitleText(title);
        dialog.setMessage(msg);
        // No listener is given to cancel, so it only closes the dialog.
        dialog.setCancelButton(getString(dialog, R.string.lib_core_dialog_cancel), null);
        // false keeps the dialog open after the click, so listener has to close the returned
        // dialog itself when it is done.
        dialog.setConfirmButton(getString(dialog, R.string.lib_core_dialog_confirm), listener, false);
        dialog.showDialog();
        return dialog;
    }

    /**
     * The caller's view with cancel and confirm; the caller closes the dialog.
     */
    public static CommonAlertDialog showAlertDialog(Context context, View view, View.OnClickListener listener) {
        CommonAlertDialog dialog = create(context);
        // The caller's view takes the place of a message. The same view instance should not
        // already have a parent when it is passed in.
        dialog.setCustomView(view);
        dialog.setCancelButton(getString(dialog, R.string.lib_core_dialog_cancel), null);
        dialog.setConfirmButton(getString(dialog, R.string.lib_core_dialog_confirm), listener, false);
        dialog.showDialog();
        return dialog;
    }

    /**
     * The caller's view, a confirm button with the given text and a cancel button that closes the
     * dialog and then runs cancelListener. The caller closes the dialog on confirm.
     */
    public static CommonAlertDialog showAlertDialog(Context context, View view, String btnText,
                                                    View.OnClickListener listener, View.OnClickListener cancelListener) {
        CommonAlertDialog dialog = create(context);
        dialog.setCustomView(view);
        // Only this overload and showAlertDialogOnSameAction pass a listener to cancel. It runs
        // after the dialog has closed.
        dialog.setCancelButton(getString(dialog, R.string.lib_core_dialog_cancel), cancelListener);
        // btnText is used as given, not read from resources, so the caller supplies the localised
        // text.
        dialog.setConfirmButton(btnText, listener, false);
        dialog.showDialog();
        return dialog;
    }

    /**
     * Both buttons close the dialog and then run their own listener. Back and outside taps do not
     * close it, so one of the two actions always runs.
     */
    public static CommonAlertDialog showAlertDialogOnSameAction(Context context, String msg,
                                                                View.OnClickListener listener, View.OnClickListener cancelListener) {
        CommonAlertDialog dialog = create(context);
        dialog.setMessage(msg);
        // Back and outside taps are both turned off here, before the buttons are set, so the
        // buttons are the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelButton(getString(dialog, R.string.lib_core_dialog_cancel), cancelListener);
        // The flag is true, so the dialog is gone before listener runs, the same as on the cancel
        // side.
        dialog.setConfirmButton(getString(dialog, R.string.lib_core_dialog_confirm), listener, true);
        dialog.showDialog();
        return dialog;
    }

    /**
     * A message with cancel and confirm; confirm closes the dialog, then runs the listener.
     */
    public static CommonAlertDialog showAlertDialogView(Context context, String msg, View.OnClickListener listener) {
        CommonAlertDialog dialog = create(context);
        dialog.setMessage(msg);
        dialog.setCancelButton(getString(dialog, R.string.lib_core_dialog_cancel), null);
        dialog.setConfirmButton(getString(dialog, R.string.lib_core_dialog_confirm), listener, true);
        dialog.showDialog();
        return dialog;
    }

    /**
     * The caller's view alone; its own controls do the work and close the dialog.
     */
    public static CommonAlertDialog showAlertDialogView(Context context, View view) {
        CommonAlertDialog dialog = create(context);
        // No buttons are set, so the caller keeps the returned dialog for the view's own controls
        // to close.
        dialog.setCustomView(view);
        dialog.showDialog();
        return dialog;
    }

    /**
     * The caller's view with cancel and a confirm button with the given text; the caller closes
     * the dialog.
     */
    public static CommonAlertDialog showCustomAlertDialog(Context context, View view, String btnText, View.OnClickListener listener) {
        CommonAlertDialog dialog = create(context);
        dialog.setCustomView(view);
        dialog.setCancelButton(getString(dialog, R.string.lib_core_dialog_cancel), null);
        // Matches the custom-view overload with cancel and confirm except for the caller's button
        // text. Confirm stays open with false.
        dialog.setConfirmButton(btnText, listener, false);
        dialog.showDialog();
        return dialog;
    }

    /**
     * A message with only a confirm button. Back and outside taps do not close it; confirm closes
     * it, then runs the listener.
     */
    public static CommonAlertDialog showAlertDialogNoCancle(Context context, String msg, View.OnClickListener listener) {
        CommonAlertDialog dialog = create(context);
        dialog.setMessage(msg);
        // There is no cancel button, so with back and outside taps off, confirm is the only way to
        // leave.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // true: the dialog is dismissed first, so listener can start the next step without this
        // dialog still showing.
        dialog.setConfirmButton(getString(dialog, R.string.lib_core_dialog_confirm), listener, true);
        dialog.showDialog();
        return dialog;
    }

    /**
     * A message with cancel and a confirm button with the given text; the caller closes the
     * dialog.
     */
    public static CommonAlertDialog showCusstomAlertDialog(Context context, String msg, String btnText, View.OnClickListener listener) {
        CommonAlertDialog dialog = create(context);
        dialog.setMessage(msg);
        dialog.setCancelButton(getString(dialog, R.string.lib_core_dialog_cancel), null);
        // false here is the only difference from showCusstAlertDialog. The caller decides when the
        // dialog closes.
        dialog.setConfirmButton(btnText, listener, false);
        dialog.showDialog();
        return dialog;
    }

    /**
     * A message with cancel and a confirm button with the given text; confirm closes the dialog,
     * then runs the listener.
     */
    public static CommonAlertDialog showCusstAlertDialog(Context context, String msg, String btnText, View.OnClickListener listener) {
        CommonAlertDialog dialog = create(context);
        dialog.setMessage(msg);
        dialog.setCancelButton(getString(dialog, R.string.lib_core_dialog_cancel), null);
        // true here is the only difference from showCusstomAlertDialog. The dialog closes itself
        // before listener runs.
        dialog.setConfirmButton(btnText, listener, true);
        dialog.showDialog();
        return dialog;
    }

    /**
     * A title over the caller's view, without buttons; the view's own controls close it.
     */
    public static CommonAlertDialog showAlertDialogHideButton(Context context, String title, View view) {
        CommonAlertDialog dialog = create(context);
        dialog.setTitleText(title);
        // There is no message and no buttons, only the title above the view.
        dialog.setCustomView(view);
        dialog.showDialog();
        return dialog;
    }

    /**
     * The caller's view alone, full width at the bottom of the screen.
     */
    public static CommonAlertDialog showAlertBootomDialog(Context context, View view) {
        CommonAlertDialog dialog = create(context);
        dialog.setCustomView(view);
        // Like every other setting here, this is set before showDialog, so the dialog is fully set
        // up when it appears.
        dialog.setBottomStyle();
        dialog.showDialog();
        return dialog;
    }

    /**
     * A dialog needs an activity window. A non-activity context (e.g. the application) is
     * replaced by the top activity when there is one.
     */
    private static CommonAlertDialog create(Context context) {
        // An Activity context is used as given even when it is not the top one. Only non-activity
        // contexts are swapped.
        if (!(context instanceof Activity)) {
            Activity topActivity = AppUtil.getTopActivity();
            // With no top activity, the original context is kept and passed on.
            if (topActivity != null) {
                context = topActivity;
            }
        }
        return new CommonAlertDialog(context);
    }

    private static String getString(CommonAlertDialog dialog, int resId) {
        // The strings are read through the context that create chose, so they follow that
        // activity's configuration.
        return dialog.getContext().getString(resId);
    }
}
