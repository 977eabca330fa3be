/*
 * Watches every global layout pass of an activity's decor view and compares the window's visible
 * display height with a baseline height. The first pass only records that baseline. After that, a
 * drop of more than KEYBOARD_MIN_HEIGHT reports a keyboard show with the size of the drop, and a
 * rise of more than it reports a hide; either report moves the baseline to the new height. The
 * instance is kept alive only by the layout listener it registers on the decor view.
 */
package com.callavex.lib_core.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports the system soft keyboard opening and closing in an activity, found from changes of the
 * window's visible height.
 */
public class SoftKeyBoardListener {

    /**
     * A change of the visible height by more than this (px) counts as the keyboard.
     */
    private static final int KEYBOARD_MIN_HEIGHT = 200;

    /**
     * Both callbacks receive the change in visible height in px, not the window height itself.
     */
    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private final View rootView;
    /**
     * Zero means no layout pass has been seen yet; after that it holds the height at the last
     * reported change.
     */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // Example: with a baseline of 1800 and a new height of 1000, the drop is 800,
                // which is above 200, so keyBoardShow(800) fires and the baseline becomes 1000. A
                // change of only 150 fires nothing and keeps the old baseline, so the next pass is
                // still compared with it.
                if (rootViewVisibleHeight - visibleHeight > KEYBOARD_MIN_HEIGHT) {
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - rootViewVisibleHeight > KEYBOARD_MIN_HEIGHT) {
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    /**
     * Starts listening in the activity; a null activity is ignored.
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        if (activity == null) {
            return;
        }
        // The listener is stored after the layout callback is registered; the callback checks for
        // null, and with a null listener it only updates heights.
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
        softKeyBoardListener.onSoftKeyBoardChangeListener = listener;
    }
}
