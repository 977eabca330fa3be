/*
 * Attaches a global layout callback to the first child of the activity's content frame and, on
 * each pass, reads the bottom of the window's visible frame. When that value changes, the child's
 * layout height is set to it if more than a quarter of the root view's height is hidden. Otherwise
 * the child gets back the height it had at construction, and a layout is requested. assistActivity
 * must run after setContentView, since the content child is read only once; without a child, or
 * with params that are not FrameLayout params, nothing is registered.
 */
package com.callavex.lib_core.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Works around Android bug 5497: in a full-screen or translucent-status-bar window,
 * adjustResize does not shrink the layout when the soft keyboard opens, so fields under the
 * keyboard stay hidden. This shrinks the activity's content view to the visible part of the
 * window while the keyboard is open and gives the height back when it closes.
 */
public class AndroidBugWorkbackount {
    private final View mChildOfContent;
    private final FrameLayout.LayoutParams mLayoutParams;
    private final int mOriginalHeight;
    /**
     * Starts at 0, so the first layout pass always applies a height.
     */
    private int mUsableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBugWorkbackount(activity);
    }

    private AndroidBugWorkbackount(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        if (mChildOfContent == null || !(mChildOfContent.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            mLayoutParams = null;
            mOriginalHeight = 0;
            return;
        }
        mLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        mOriginalHeight = mLayoutParams.height;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow == mUsableHeightPrevious) {
            return;
        }
        // Example: a root 2000 px high with a visible bottom of 1100 gives a difference of 900,
        // above 500, so the child gets 1100 px; a bottom of 1950 differs by only 50 and restores
        // the original height.
        int fullHeight = mChildOfContent.getRootView().getHeight();
        int heightDifference = fullHeight - usableHeightNow;
        if (heightDifference > fullHeight / 4) {
            // the keyboard is open
            mLayoutParams.height = usableHeightNow;
        } else {
            mLayoutParams.height = mOriginalHeight;
        }
        mChildOfContent.requestLayout();
        // Remembered so that the extra layout pass caused by this resize, which sees the same
        // bottom, stops at the early return.
        mUsableHeightPrevious = usableHeightNow;
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // With a translucent status bar the content starts at the top of the window.
        return r.bottom;
    }
}
