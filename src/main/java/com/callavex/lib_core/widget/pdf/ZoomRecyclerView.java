/*
 * Zoom is applied only when drawing: dispatchDraw translates and scales the canvas, so the
 * RecyclerView still lays out and recycles children at 1x. While zoom is enabled, every touch goes
 * to both detectors. Pinch and double tap call zoomTo, a one-finger scroll calls panBy, and both
 * end in clampTranslation, which keeps the content's edges from moving inside the view.
 */
package com.callavex.lib_core.widget.pdf;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose content can be zoomed (pinch, or double tap for 2x / back to 1x) once
 * setEnableScale(true) is called. While zoomed, a drag pans the enlarged content; vertical drags
 * past the edge of the enlarged view scroll the list.
 */
public class ZoomRecyclerView extends RecyclerView {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * False by default, so touch handling is plain RecyclerView behaviour until
     * setEnableScale(true).
     */
    private boolean mEnableScale;
    private float mScale = 1f;
    /**
     * Offsets applied before scaling, in view pixels. After clampTranslation they always lie
     * between size·(1 − scale) and 0.
     */
    private float mTranX;
    private float mTranY;

    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public ZoomRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public ZoomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(mScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1x goes back to 1x; at 1x it jumps to 2x around the tap point.
                zoomTo(mScale > MIN_SCALE ? MIN_SCALE : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
                // At 1x, or while a pinch is running, the scroll is left to the RecyclerView.
                if (mScale <= MIN_SCALE || mScaleDetector.isInProgress()) {
                    return false;
                }
                panBy(distanceX, distanceY);
                return true;
            }
        });
    }

    /** Turns zooming on or off; turning it off goes back to 1x. */
    public void setEnableScale(boolean enableScale) {
        mEnableScale = enableScale;
        if (!enableScale) {
            // Enabling again later therefore starts at 1x with no offset.
            mScale = MIN_SCALE;
            mTranX = 0;
            mTranY = 0;
            invalidate();
        }
    }

    public boolean isEnableScale() {
        return mEnableScale;
    }

    public float getScale() {
        return mScale;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Taking the event stream during a pinch or while zoomed keeps children from handling
        // drags meant for panning.
        if (mEnableScale && (e.getPointerCount() > 1 || mScale > MIN_SCALE)) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!mEnableScale) {
            return super.onTouchEvent(e);
        }
        mScaleDetector.onTouchEvent(e);
        boolean handled = mGestureDetector.onTouchEvent(e);
        // While zoomed or multi-touch, the RecyclerView's own handling never sees the event, so
        // the list moves only through panBy.
        if (mScale > MIN_SCALE || e.getPointerCount() > 1 || mScaleDetector.isInProgress()) {
            return true;
        }
        return handled || super.onTouchEvent(e);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(mTranX, mTranY);
        // Translate, then scale: a child point (x, y) is drawn at (x·scale + tranX, y·scale +
        // tranY).
        canvas.scale(mScale, mScale);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        // Keep the content point under the focus where it is.
        mTranX = focusX - (focusX - mTranX) * newScale / mScale;
        mTranY = focusY - (focusY - mTranY) * newScale / mScale;
        mScale = newScale;
        // Near an edge the clamp can shift the focus point. Going back to 1x always forces both
        // offsets to 0.
        clampTranslation();
        invalidate();
    }

    private void panBy(float dx, float dy) {
        // distanceX is the previous position minus the current one, so subtracting it moves the
        // content with the finger.
        mTranX -= dx;
        float wantedY = mTranY - dy;
        mTranY = wantedY;
        clampTranslation();
        // rest is the part of the vertical move the clamp removed. At scale 2 with tranY already
        // at its minimum of −1000, an upward drag of 30 wants −1030, clamps to −1000, leaves rest
        // −30, and calls scrollBy(0, 15).
        float rest = wantedY - mTranY;
        if (rest != 0) {
            // Past the top or bottom of the enlarged view: scroll the list instead.
            scrollBy(0, (int) (-rest / mScale));
        }
        invalidate();
    }

    private void clampTranslation() {
        // The most negative offset allowed: width 1000 at scale 2 gives −1000, which reveals the
        // right half; at scale 1 it is 0, so no panning.
        float minX = getWidth() - getWidth() * mScale;
        float minY = getHeight() - getHeight() * mScale;
        mTranX = Math.max(minX, Math.min(0, mTranX));
        mTranY = Math.max(minY, Math.min(0, mTranY));
    }
}
