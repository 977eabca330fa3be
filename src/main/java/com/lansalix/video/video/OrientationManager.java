/*
 * Turns the raw degree readings of an OrientationEventListener into four sides and reports only
 * changes. It starts from BOTTOM, so an upright first reading is silent. Readings arrive only
 * after enable() is called on the inherited listener, which this class does not call itself.
 */
package com.lansalix.video.video;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Follows how the phone is held and tells the listener when the side facing down changes:
 * BOTTOM is upright portrait, TOP upside down, LEFT and RIGHT the two landscapes.
 */
public class OrientationManager extends OrientationEventListener {

    public enum Side {
        TOP, BOTTOM, LEFT, RIGHT
    }

    public interface OnOrientationListener {
        void onOrientationChanged(Side side);
    }

    private OnOrientationListener listener;
    private Side currentSide = Side.BOTTOM;

    public OrientationManager(Context context) {
        super(context);
    }

    public void setOnOrientationListener(OnOrientationListener listener) {
        this.listener = listener;
    }

    public Side getCurrentSide() {
        return currentSide;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        // Skipped when the device lies near flat and no angle is known.
        if (degrees == ORIENTATION_UNKNOWN) {
            return;
        }
        Side side;
        // Ninety-degree bands centred on 0, 90, 180 and 270: for example, 100 gives RIGHT, 300
        // gives LEFT and 320 wraps round to BOTTOM.
        if (degrees >= 315 || degrees < 45) {
            side = Side.BOTTOM;
        } else if (degrees < 135) {
            side = Side.RIGHT;
        } else if (degrees < 225) {
            side = Side.TOP;
        } else {
            side = Side.LEFT;
        }
        if (side != currentSide) {
            currentSide = side;
            if (listener != null) {
                listener.onOrientationChanged(side);
            }
        }
    }
}
