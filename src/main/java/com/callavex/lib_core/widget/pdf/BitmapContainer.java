package com.callavex.lib_core.widget.pdf;

import android.graphics.Bitmap;

/**
 * Holds the bitmaps PDF pages are rendered into.
 */
public interface BitmapContainer {

    /** A bitmap for the page at position, cleared to white and ready to be rendered into. */
    Bitmap get(int position);

    /** Drops the bitmap kept for a page. */
    void remove(int position);

    /** Releases every bitmap. */
    void clear();
}
