/*
 * Collects the banner settings through chained setters. show then inflates the banner into the
 * activity's decor view with layout params chosen by direction, animates it in and schedules its
 * exit. The activity is held weakly, so a kept builder does not hold a destroyed screen, and show
 * returns silently once the activity is gone. The banner view carries the state hide needs: its
 * slide offset as the plain tag, and a leaving mark stored under the close icon's id. Earlier
 * banners are found by their root id and removed at once before a new one is added.
 */
package com.callavex.lib_core.widget.alerter;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.callavex.lib_core.R;

import java.lang.ref.WeakReference;

/**
 * An in-window banner that shows a message for a few seconds, like a toast drawn inside the
 * activity. By default it rises from the bottom; with setIsFromTop it drops from the top, below
 * the status bar and, when the screen has one, below the title bar. Only one banner shows per
 * activity: a new one replaces the old.
 * <p>
 * Alerter.create(activity).setText("...").show();
 */
public class Alerter {

    /**
     * How long the banner stays before it leaves by itself.
     */
    private static final long DURATION = 3000;
    /**
     * Length of both the entry and the exit animation, in ms.
     */
    private static final long ANIM_DURATION = 250;

    private final WeakReference<Activity> mActivityRef;
    /**
     * Empty rather than null, so the text view is never given null.
     */
    private CharSequence mText = "";
    /**
     * The close icon stays hidden unless it is asked for.
     */
    private int mDeleteImgVisibility = View.GONE;
    /**
     * Has an effect only for banners from the top.
     */
    private boolean mIsHasTitleBar = true;
    private boolean mIsFromTop = false;

    private Alerter(Activity activity) {
        mActivityRef = new WeakReference<>(activity);
    }

    public static Alerter create(Activity activity) {
        if (activity == null) {
            // Fails at once on null, whereas show later returns silently if the weak reference has
            // been cleared.
            throw new IllegalArgumentException("Activity must not be null");
        }
        return new Alerter(activity);
    }

    public Alerter setText(int textResId) {
        Activity activity = mActivityRef.get();
        if (activity != null) {
            // Resolved right away; if the activity is already gone, the text stays as it was.
            mText = activity.getString(textResId);
        }
        return this;
    }

    public Alerter setText(String text) {
        mText = text == null ? "" : text;
        return this;
    }

    /**
     * Visibility (View.VISIBLE, GONE, ...) of the close icon, which hides the banner at once.
     */
    public Alerter setDeleteImgVisiable(int visibility) {
        mDeleteImgVisibility = visibility;
        return this;
    }

    /**
     * Whether the screen has a title bar that a banner from the top must stay below.
     */
    public Alerter setIsHasTitleBar(boolean isHasTitleBar) {
        mIsHasTitleBar = isHasTitleBar;
        return this;
    }

    public Alerter setIsFromTop(boolean isFromTop) {
        mIsFromTop = isFromTop;
        return this;
    }

    /**
     * Shows the banner; from another thread it is posted to the UI thread. Nothing shows when the
     * activity is gone or finishing.
     */
    public void show() {
        final Activity activity = mActivityRef.get();
        if (activity == null) {
            return;
        }
        // Runs show again on the UI thread, where the activity is fetched again and all view work
        // happens.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // Removes every older banner at once, without its exit animation, so only the new one is
        // shown.
        removeShowing(decorView);

        // The decor view is passed only so the layout params resolve; the view is added below with
        // its own params.
        final View alertView = LayoutInflater.from(activity).inflate(R.layout.lib_core_alerter_alert_view, decorView, false);
        TextView textView = alertView.findViewById(R.id.lib_core_alerter_text);
        ImageView deleteImg = alertView.findViewById(R.id.lib_core_alerter_delete);
        textView.setText(mText);
        deleteImg.setVisibility(mDeleteImgVisibility);
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(alertView);
            }
        });

        int margin = activity.getResources().getDimensionPixelSize(R.dimen.lib_core_alerter_margin);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = margin;
        params.rightMargin = margin;
        if (mIsFromTop) {
            params.gravity = Gravity.TOP;
            // A top banner sits below the status bar plus the margin, and also below the title bar
            // when one is declared.
            params.topMargin = BarUtils.getStatusBarHeight() + margin;
            if (mIsHasTitleBar) {
                params.topMargin += activity.getResources().getDimensionPixelSize(R.dimen.lib_core_title_bar_height);
            }
        } else {
            params.gravity = Gravity.BOTTOM;
            // A bottom banner uses its own bottom margin rather than the side margin.
            params.bottomMargin = activity.getResources().getDimensionPixelSize(R.dimen.lib_core_alerter_bottom_margin);
        }
        decorView.addView(alertView, params);

        // Slides in by 48dp from its edge while fading in, and leaves the same way.
        final float offset = activity.getResources().getDisplayMetrics().density * 48 * (mIsFromTop ? -1 : 1);
        // The offset is negative from the top, so the banner slides down from above, and positive
        // from the bottom; at density 3 it is 144 px.
        alertView.setAlpha(0f);
        alertView.setTranslationY(offset);
        alertView.animate().alpha(1f).translationY(0f).setDuration(ANIM_DURATION).start();
        // Stored as a Float in the plain tag, which hide reads back.
        alertView.setTag(offset);
        // The timer holds only the view; if a newer banner has already removed it, hide returns
        // because it has no parent.
        alertView.postDelayed(new Runnable() {
            @Override
            public void run() {
                hide(alertView);
            }
        }, DURATION);
    }

    private static void hide(final View alertView) {
        // The leaving mark makes a second hide (timer after a tap on close) do nothing.
        if (alertView.getParent() == null || Boolean.TRUE.equals(alertView.getTag(R.id.lib_core_alerter_delete))) {
            return;
        }
        alertView.setTag(R.id.lib_core_alerter_delete, Boolean.TRUE);
        // Falls back to 0, a plain fade, when the tag holds no Float.
        float offset = alertView.getTag() instanceof Float ? (Float) alertView.getTag() : 0f;
        alertView.animate().alpha(0f).translationY(offset).setDuration(ANIM_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Checks the parent again, since the view may have left it while fading
                        // out.
                        if (alertView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) alertView.getParent()).removeView(alertView);
                        }
                    }
                }).start();
    }

    private static void removeShowing(ViewGroup decorView) {
        // Walks backwards, so removing a child does not shift the indices still to be visited.
        for (int i = decorView.getChildCount() - 1; i >= 0; i--) {
            View child = decorView.getChildAt(i);
            if (child.getId() == R.id.lib_core_alerter_root) {
                // Cancels a running fade first; a cancelled animation does not run its end action.
                child.animate().cancel();
                decorView.removeView(child);
            }
        }
    }
}
