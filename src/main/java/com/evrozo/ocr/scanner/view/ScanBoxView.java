/*
 * Draws the scanning overlay around a framing rectangle. The rectangle comes from CameraManager
 * or, failing that, is computed from this view's size and two percentages. Setters store state and
 * invalidate, and onDraw paints in this order: mask, sample image, edges, corners, tip text, then
 * the scan line. While the scan line is shown, each draw advances it and schedules the next draw
 * 30 ms later. The percentages are also pushed into CameraManager's static state, so both compute
 * the rectangle from the same values.
 */
package com.evrozo.ocr.scanner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.evrozo.ocr.scanner.camera.CameraManager;

/**
 * 扫描框：框外半透明遮罩、框的四角、找到的卡片边（绿色）、框内的示例图、框下的提示文字和扫描线。
 * 框的宽为屏幕宽度的百分比，高为框宽的百分比。
 */
public class ScanBoxView extends View {

    private static final int MASK_COLOR = 0x99000000;
    private static final int CORNER_COLOR = Color.WHITE;
    private static final int FOUND_EDGE_COLOR = 0xFF22C55E;
    private static final long ANIMATION_DELAY = 30L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private CameraManager cameraManager;
    private Rect mFramingRect;
    /**
     * The width is a percentage of the view width and the height a percentage of the box width. So
     * 85 and 67 give a box 85% of the view wide and 67% as tall as it is wide.
     */
    private int mBarcodeRectWidth = 85;
    private int mBarcodeRectHeight = 67;
    private boolean showScanLine = true;
    /**
     * Pixels below frame.top; onDraw advances it and clearPointProgress resets it.
     */
    private int scanLineOffset;
    /** 找到的卡片边：1 左、2 上、4 右、8 下 */
    private int alignmentLine;
    private Drawable maskDrawable;
    private int maskPadding;
    private String myTipText = "";

    public ScanBoxView(Context context) {
        this(context, null);
    }

    public ScanBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        CameraManager.setFramingPercent(mBarcodeRectWidth, mBarcodeRectHeight);
        // This may still be null before CameraManager has a rectangle. frame() retries on every
        // draw.
        mFramingRect = CameraManager.getFramingRectInPreview();
        invalidate();
    }

    public void setShowScanLine(boolean showScanLine) {
        this.showScanLine = showScanLine;
        invalidate();
    }

    /**
     * A rectangle set here is kept until a percentage setter clears it.
     */
    public void setmFramingRect(Rect framingRect) {
        this.mFramingRect = framingRect;
        invalidate();
    }

    public Rect getmFramingRect() {
        return mFramingRect;
    }

    /**
     * Bits combine: 5 marks left and right, 15 marks all four. postInvalidate allows calling this
     * off the UI thread.
     */
    public void setAlignmentLine(int alignmentLine) {
        this.alignmentLine = alignmentLine;
        postInvalidate();
    }

    public int getAlignmentLine() {
        return alignmentLine;
    }

    /**
     * This only rewinds the scan line to the top of the frame.
     */
    public void clearPointProgress() {
        scanLineOffset = 0;
        postInvalidate();
    }

    public void drawViewfinder() {
        invalidate();
    }

    /**
     * 框内示例图及其与框边的距离（像素）；resId 为 0 时不显示示例图
     */
    public void setMaskDrawable(int resId, int padding) {
        this.maskDrawable = resId == 0 ? null : getContext().getResources().getDrawable(resId, null);
        this.maskPadding = padding;
        invalidate();
    }

    public void setMyTipText(String tipText) {
        this.myTipText = tipText == null ? "" : tipText;
        invalidate();
    }

    public String getMyTipText() {
        return myTipText;
    }

    public void setmBarcodeRectWidth(int widthPercent) {
        this.mBarcodeRectWidth = widthPercent;
        CameraManager.setFramingPercent(mBarcodeRectWidth, mBarcodeRectHeight);
        // Clearing the cached rectangle makes the next draw fetch or compute it again with the new
        // percentages.
        mFramingRect = null;
        invalidate();
    }

    public void setBarcodeRectHeight(int heightPercent) {
        this.mBarcodeRectHeight = heightPercent;
        CameraManager.setFramingPercent(mBarcodeRectWidth, mBarcodeRectHeight);
        mFramingRect = null;
        invalidate();
    }

    private Rect frame() {
        if (mFramingRect == null) {
            mFramingRect = CameraManager.getFramingRectInPreview();
        }
        // The fallback runs only after layout, once the width is above 0, and the height is capped
        // at the view height. Example: a 1080×1920 view gives width 918, height 918*67/100 = 615,
        // left 81 and top 652.
        if (mFramingRect == null && getWidth() > 0) {
            int width = getWidth() * mBarcodeRectWidth / 100;
            int height = Math.min(width * mBarcodeRectHeight / 100, getHeight());
            int left = (getWidth() - width) / 2;
            int top = (getHeight() - height) / 2;
            mFramingRect = new Rect(left, top, left + width, top + height);
        }
        return mFramingRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = frame();
        // Before layout, and without a CameraManager rectangle, nothing is drawn. The scan line
        // animation then starts only on a later invalidate.
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();

        // 框外遮罩
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // The four mask bands tile the area around the frame without overlapping, so no region
        // gets the alpha twice.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        // 示例图
        if (maskDrawable != null) {
            maskDrawable.setBounds(frame.left + maskPadding, frame.top + maskPadding,
                    frame.right - maskPadding, frame.bottom - maskPadding);
            // Alpha 90 out of 255 keeps the sample image faint over whatever is behind the view.
            maskDrawable.setAlpha(90);
            maskDrawable.draw(canvas);
        }

        // 四条边，找到的边画成绿色
        paint.setStrokeWidth(4f);
        // Stroke width 4 is shared by all four edges; drawEdge sets only the colour.
        drawEdge(canvas, (alignmentLine & 1) != 0, frame.left, frame.top, frame.left, frame.bottom);
        drawEdge(canvas, (alignmentLine & 2) != 0, frame.left, frame.top, frame.right, frame.top);
        drawEdge(canvas, (alignmentLine & 4) != 0, frame.right, frame.top, frame.right, frame.bottom);
        drawEdge(canvas, (alignmentLine & 8) != 0, frame.left, frame.bottom, frame.right, frame.bottom);

        // 四角
        paint.setColor(CORNER_COLOR);
        paint.setStrokeWidth(8f);
        // Each corner arm is one eighth of the shorter side, so a 918×615 frame gives 615/8 = 76
        // px.
        int corner = Math.min(frame.width(), frame.height()) / 8;
        canvas.drawLine(frame.left, frame.top, frame.left + corner, frame.top, paint);
        canvas.drawLine(frame.left, frame.top, frame.left, frame.top + corner, paint);
        canvas.drawLine(frame.right, frame.top, frame.right - corner, frame.top, paint);
        canvas.drawLine(frame.right, frame.top, frame.right, frame.top + corner, paint);
        canvas.drawLine(frame.left, frame.bottom, frame.left + corner, frame.bottom, paint);
        canvas.drawLine(frame.left, frame.bottom, frame.left, frame.bottom - corner, paint);
        canvas.drawLine(frame.right, frame.bottom, frame.right - corner, frame.bottom, paint);
        canvas.drawLine(frame.right, frame.bottom, frame.right, frame.bottom - corner, paint);

        // 提示文字
        if (myTipText.length() > 0) {
            // The baseline sits two text sizes below the frame bottom, so it can fall outside the
            // view when the frame is near the bottom.
            canvas.drawText(myTipText, width / 2f, frame.bottom + textPaint.getTextSize() * 2, textPaint);
        }

        // 扫描线
        if (showScanLine) {
            paint.setColor(FOUND_EDGE_COLOR);
            paint.setStrokeWidth(3f);
            int y = frame.top + scanLineOffset;
            canvas.drawLine(frame.left + 8, y, frame.right - 8, y, paint);
            // The line moves 6 px per draw and wraps at the frame height. max(1, ...) avoids a
            // modulo by zero for an empty frame. A 615 px frame takes about 103 steps, roughly 3 s
            // per sweep at 30 ms.
            scanLineOffset = (scanLineOffset + 6) % Math.max(1, frame.height());
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    /**
     * Edges not yet found use a dimmer colour so that found edges stand out.
     */
    private void drawEdge(Canvas canvas, boolean found, int x1, int y1, int x2, int y2) {
        paint.setColor(found ? FOUND_EDGE_COLOR : 0x66FFFFFF);
        canvas.drawLine(x1, y1, x2, y2, paint);
    }
}
