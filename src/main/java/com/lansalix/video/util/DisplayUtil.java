/*
 * Computes square tile sizes from the screen width so that several tiles fit in a row.
 */
package com.lansalix.video.util;

import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Tile sizes of the multi-party video list.
 */
public class DisplayUtil {

    /**
     * Writes into out the size of one square tile: widthPercent of the screen width less the
     * margins (totalMargin); extraHeight is added to its height (e.g. for a name line).
     */
    public static void getScareSizeByScreen(Point out, int widthPercent, int totalMargin, int extraHeight,
                                            WindowManager windowManager) {
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        // e.g. a 1080 px wide screen, 30 px of margins and 50 percent give 1050 × 50 / 100 = 525;
        // multiplying before dividing keeps integer precision.
        int width = (dm.widthPixels - totalMargin) * widthPercent / 100;
        out.x = width;
        out.y = width + extraHeight;
    }
}
