/*
 * Inflates one fixed layout and switches the visibility of its title, message, custom content and
 * button views. Each chained setter changes only its own part and calls updateButtonBar when
 * buttons change, so the divider line and button row appear only when a button is visible.
 * showDialog checks the activity, shows the dialog and then sizes its window. Setters only set
 * visibility, so the later call wins: a message set after a custom view hides that view again, and
 * a button set after setBottomStyle becomes visible again.
 */
package com.callavex.lib_core.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.callavex.lib_core.R;

/**
 * The app's alert dialog: an optional title, a message or a custom view, and up to two buttons
 * (cancel on the left, confirm on the right). DialogUtil builds and shows it.
 */
public class CommonAlertDialog extends Dialog {

    /**
     * The layout's outer view; the bottom style removes its background and padding.
     */
    private final View mRootView;
    private final TextView mTitleTxt;
    private final TextView mMessageTxt;
    private final FrameLayout mContentLayout;
    private final View mButtonLine;
    private final View mButtonLayout;
    private final TextView mCancelBtn;
    private final View mButtonDivider;
    private final TextView mConfirmBtn;

    /**
     * Makes showDialog use the full width instead of 80%.
     */
    private boolean mIsBottom = false;

    public CommonAlertDialog(Context context) {
        super(context, R.style.lib_core_common_alert_dialog);
        setContentView(R.layout.lib_core_common_alert_dialog);
        mRootView = findViewById(R.id.lib_core_dialog_root);
        mTitleTxt = findViewById(R.id.lib_core_dialog_title);
        mMessageTxt = findViewById(R.id.lib_core_dialog_message);
        mContentLayout = findViewById(R.id.lib_core_dialog_content);
        mButtonLine = findViewById(R.id.lib_core_dialog_button_line);
        mButtonLayout = findViewById(R.id.lib_core_dialog_buttons);
        mCancelBtn = findViewById(R.id.lib_core_dialog_cancel);
        mButtonDivider = findViewById(R.id.lib_core_dialog_button_divider);
        mConfirmBtn = findViewById(R.id.lib_core_dialog_confirm);
        // Until buttons are set the dialog shows none.
        mCancelBtn.setVisibility(View.GONE);
        mConfirmBtn.setVisibility(View.GONE);
        updateButtonBar();
    }

    /**
     * An empty title hides the title row.
     */
    public CommonAlertDialog setTitleText(String title) {
        mTitleTxt.setText(title);
        // setText runs first, so a null title also clears any earlier text before the row is
        // hidden.
        mTitleTxt.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CommonAlertDialog setMessage(String message) {
        mMessageTxt.setText(message);
        // The message and the custom content share the body; showing one hides the other.
        mMessageTxt.setVisibility(View.VISIBLE);
        mContentLayout.setVisibility(View.GONE);
        return this;
    }

    /**
     * Shows the caller's view in place of the message.
     */
    public CommonAlertDialog setCustomView(View view) {
        // A view can have only one parent and addView throws when it already has one, so the view
        // is first taken out of its old parent; this allows the same view to be passed again.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Any earlier custom view is removed, so only the latest one shows.
        mContentLayout.removeAllViews();
        mContentLayout.addView(view);
        mContentLayout.setVisibility(View.VISIBLE);
        mMessageTxt.setVisibility(View.GONE);
        return this;
    }

    /**
     * The confirm (right) button. With autoDismiss the dialog closes before the listener runs;
     * otherwise the listener decides, and closes it with cancle().
     */
    public CommonAlertDialog setConfirmButton(String text, final View.OnClickListener listener, final boolean autoDismiss) {
        if (!TextUtils.isEmpty(text)) {
            // An empty text keeps the label from the layout or from an earlier call.
            mConfirmBtn.setText(text);
        }
        mConfirmBtn.setVisibility(View.VISIBLE);
        // Each call replaces the click listener, so only the latest listener runs.
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoDismiss) {
                    cancle();
                }
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        updateButtonBar();
        return this;
    }

    /**
     * The cancel (left) button always closes the dialog, then runs the listener if there is one.
     */
    public CommonAlertDialog setCancelButton(String text, final View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            mCancelBtn.setText(text);
        }
        mCancelBtn.setVisibility(View.VISIBLE);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing comes first, so the listener runs with the dialog already dismissed.
                cancle();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        updateButtonBar();
        return this;
    }

    /**
     * Shows the custom view alone, full width at the bottom of the screen, with no frame,
     * title or buttons.
     */
    public CommonAlertDialog setBottomStyle() {
        mIsBottom = true;
        mRootView.setBackground(null);
        mRootView.setPadding(0, 0, 0, 0);
        mTitleTxt.setVisibility(View.GONE);
        mMessageTxt.setVisibility(View.GONE);
        mCancelBtn.setVisibility(View.GONE);
        mConfirmBtn.setVisibility(View.GONE);
        // With both buttons gone, this also hides the button line and row.
        updateButtonBar();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.lib_core_bottom_dialog_anim);
        }
        return this;
    }

    private void updateButtonBar() {
        boolean hasCancel = mCancelBtn.getVisibility() == View.VISIBLE;
        boolean hasConfirm = mConfirmBtn.getVisibility() == View.VISIBLE;
        // Example: confirm alone gives a visible bar with no divider, two buttons add the divider
        // between them, and no button hides the bar and its line.
        int barVisibility = hasCancel || hasConfirm ? View.VISIBLE : View.GONE;
        mButtonLine.setVisibility(barVisibility);
        mButtonLayout.setVisibility(barVisibility);
        mButtonDivider.setVisibility(hasCancel && hasConfirm ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the dialog unless it is already showing or its activity is going away.
     */
    public void showDialog() {
        Activity activity = findActivity(getContext());
        // Without an activity in the context chain this check is skipped and the dialog is shown
        // anyway.
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        // A second call on a dialog that is already showing only applies the window size again.
        if (!isShowing()) {
            show();
        }
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            // The alert takes 80% of the screen width; the bottom style the full width.
            params.width = mIsBottom ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (screenWidth * 0.8f);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    private static Activity findActivity(Context context) {
        // Dialog's getContext() returns a theme wrapper around the context it was given, so the
        // wrapper chain is unwrapped to reach the activity; a chain that ends in a context that is
        // not a wrapper gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Closes the dialog if it is showing.
     */
    public void cancle() {
        // Called both by the buttons and by callers; on a dialog that is not showing it does
        // nothing.
        if (isShowing()) {
            dismiss();
        }
    }
}
