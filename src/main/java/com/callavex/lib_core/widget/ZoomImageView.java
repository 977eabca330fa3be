/*
 * Uses one Matrix as the only record of the image's position and zoom, and hands it to the
 * ImageView after every change. fitImage derives a base scale that fits the drawable and resets
 * the matrix whenever the image or the view size changes. Pinch and double tap go through zoomBy,
 * drags translate the matrix, and both end in keepInBounds. Zoom is always measured relative to
 * the base scale, so 1 means fitted. onTouchEvent feeds both detectors and then decides from the
 * remaining pan room whether the parent may take the gesture.
 */
package com.callavex.lib_core.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可缩放图片: shows its image fitted and centred; pinch zooms (up to 4x), a double tap zooms to
 * 2x at the tap or back, and a drag moves an enlarged image. While the image can still move in
 * the drag's direction the parent (e.g. a ViewPager) is kept from taking the gesture.
 */
public class ZoomImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix mMatrix = new Matrix();
    /**
     * Scratch array for reading the matrix values, reused so no array is allocated on every touch.
     */
    private final float[] mValues = new float[9];
    /**
     * Matrix scale at which the image exactly fits the view; getRelativeScale divides by it.
     */
    private float mBaseScale = 1f;
    private float mLastTouchX;
    /**
     * Horizontal movement in the latest touch event; it tells which way the finger is dragging.
     */
    private float mDragX;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The MATRIX scale type makes the view draw with whatever matrix setImageMatrix gives it.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float current = getRelativeScale();
                // The 1.01 threshold allows for float rounding. Above it, a double tap resets to
                // fitted; otherwise it zooms to 2x at the tap.
                if (current > 1.01f) {
                    fitImage();
                } else {
                    // Dividing by the current zoom lands exactly on DOUBLE_TAP_SCALE from any zoom
                    // at or below 1.01; for example, 1.0 × 2 = 2.
                    zoomBy(DOUBLE_TAP_SCALE / current, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At fitted size a drag does nothing here, which leaves the gesture to the parent.
                if (getRelativeScale() <= 1.01f) {
                    return false;
                }
                // distanceX and distanceY run from the new point back to the old one, so negating
                // them makes the image follow the finger.
                mMatrix.postTranslate(-distanceX, -distanceY);
                keepInBounds();
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mMatrix != null) {
            // (null while the super constructor sets an image from the layout)
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes the fit, so any zoom and pan are reset.
        fitImage();
    }

    /** The zoom relative to the fitted size (1 = fitted). */
    public float getRelativeScale() {
        mMatrix.getValues(mValues);
        // Reads only the x scale; every scale applied here is equal on both axes.
        return mValues[Matrix.MSCALE_X] / mBaseScale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new gesture starts with no drag, so mDragX is 0 on ACTION_DOWN.
            mLastTouchX = event.getX();
        }
        // Movement since the previous event; it is positive when the finger moves right.
        mDragX = event.getX() - mLastTouchX;
        mLastTouchX = event.getX();
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        boolean zoomed = getRelativeScale() > 1.01f;
        if (getParent() != null) {
            // Keeps the parent from intercepting during multi-touch, and while a zoomed image can
            // still pan in the drag direction. At an edge, or on ACTION_UP, the parent may take
            // over, for example to change pages.
            getParent().requestDisallowInterceptTouchEvent(
                    event.getPointerCount() > 1 || (zoomed && event.getActionMasked() != MotionEvent.ACTION_UP
                            && canPanHorizontally()));
        }
        // Always consumes the touch, so both detectors receive the whole gesture.
        return true;
    }

    private boolean canPanHorizontally() {
        RectF r = imageRect();
        if (r == null) {
            return false;
        }
        // A drag to the right needs image beyond the left edge; the 1 px slack ignores rounding.
        if (mDragX > 0) {
            return r.left < -1;
        }
        if (mDragX < 0) {
            return r.right > getWidth() + 1;
        }
        return r.left < -1 || r.right > getWidth() + 1;
    }

    /** Fits the whole image into the view, centred. */
    private void fitImage() {
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            mMatrix.reset();
            mBaseScale = 1f;
            setImageMatrix(mMatrix);
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // Takes the smaller of the two ratios so the whole image fits: 1000x500 in a 500x500 view
        // gives min(0.5, 1) = 0.5.
        mBaseScale = Math.min(vw / (float) dw, vh / (float) dh);
        mMatrix.reset();
        mMatrix.postScale(mBaseScale, mBaseScale);
        // Centres the scaled image in the padded area; continuing the example, 250 px tall in 500
        // gives a shift of (500 - 250) / 2 = 125 down.
        mMatrix.postTranslate(getPaddingLeft() + (vw - dw * mBaseScale) / 2f,
                getPaddingTop() + (vh - dh * mBaseScale) / 2f);
        setImageMatrix(mMatrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float current = getRelativeScale();
        // Clamps the resulting zoom to 1..MAX_SCALE; for example, at 3x a pinch factor of 2 is cut
        // to 4/3 so the zoom lands on 4.
        float target = Math.max(1f, Math.min(MAX_SCALE, current * factor));
        float applied = target / current;
        // Scaling about the focus point keeps the spot under the fingers still.
        mMatrix.postScale(applied, applied, focusX, focusY);
        keepInBounds();
        setImageMatrix(mMatrix);
    }

    private RectF imageRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        // Image bounds in view coordinates, from the drawable's intrinsic size mapped through the
        // matrix.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        return rect;
    }

    /** Keeps the image over the view: centred along an axis where it is smaller, no gaps otherwise. */
    private void keepInBounds() {
        RectF r = imageRect();
        if (r == null) {
            return;
        }
        float w = getWidth();
        float h = getHeight();
        float dx = 0;
        float dy = 0;
        // Example: an image 800 wide in a 500 view with its left at 50 is shifted by -50, so its
        // left edge meets the view's edge.
        if (r.width() <= w) {
            dx = (w - r.width()) / 2f - r.left;
        } else if (r.left > 0) {
            dx = -r.left;
        } else if (r.right < w) {
            dx = w - r.right;
        }
        if (r.height() <= h) {
            dy = (h - r.height()) / 2f - r.top;
        } else if (r.top > 0) {
            dy = -r.top;
        } else if (r.bottom < h) {
            dy = h - r.bottom;
        }
        // Only updates the matrix; callers then pass it to setImageMatrix.
        mMatrix.postTranslate(dx, dy);
    }
}
