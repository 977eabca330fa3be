/*
 * Computes the screen position for a popup tied to an anchor view. It measures the content at its
 * natural size, then places it below the anchor, or above it when the space below is too small.
 */
package com.callavex.lib_core.util;

import android.view.View;

public class PopupWindowUtil {

    /**
     * 弹窗的位置自适应
     * @return popPos
     */
    public static int[] calculatePopWindowPos(View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = DeviceUtil.getScreenHeight(anchorView.getContext());
        final int screenWidth = DeviceUtil.getScreenWidth(anchorView.getContext());
        // Passing UNSPECIFIED for both specs lets contentView report its wanted size with no
        // limit.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 计算contentView的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            // x is the same in both branches: the popup's right edge lines up with the screen's
            // right edge.
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }
}
