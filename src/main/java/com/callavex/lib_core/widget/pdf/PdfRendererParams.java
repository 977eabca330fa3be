/*
 * Mutable settings with no checks. SimpleBitmapPool sizes each bitmap from width and height, and
 * sizes the pool from offScreenSize.
 */
package com.callavex.lib_core.widget.pdf;

/**
 * How PDF pages are rendered: bitmap size, quality factor and how many pages on each side of the
 * shown one keep their bitmaps.
 */
public class PdfRendererParams {
    /**
     * Both sizes start at 0; left unset, SimpleBitmapPool makes 1×1 bitmaps.
     */
    private int width;
    private int height;
    private float renderQuality = 1f;
    /**
     * The default of 1 keeps one page on each side of the shown page, three in all.
     */
    private int offScreenSize = 1;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getRenderQuality() {
        return renderQuality;
    }

    public void setRenderQuality(float renderQuality) {
        this.renderQuality = renderQuality;
    }

    public int getOffScreenSize() {
        return offScreenSize;
    }

    public void setOffScreenSize(int offScreenSize) {
        this.offScreenSize = offScreenSize;
    }
}
