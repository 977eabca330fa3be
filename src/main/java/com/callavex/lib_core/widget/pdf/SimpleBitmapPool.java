/*
 * get returns the page's own bitmap while the map still holds it. Otherwise it creates a new
 * bitmap while under poolSize, or takes the bitmap of the least recently requested page. The map
 * is in access order, so every get moves its page to the end and the first entry is always the
 * eldest. All methods synchronize on the pool.
 */
package com.callavex.lib_core.widget.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small pool of page-sized bitmaps. Each page keeps its own bitmap while it is among the most
 * recently asked for; beyond that the least recently used bitmap is handed to the new page (a
 * list shows several pages at once, so the pool never goes below six bitmaps).
 */
public class SimpleBitmapPool implements BitmapContainer {
    private static final int MIN_POOL_SIZE = 6;

    private final PdfRendererParams params;
    private final int poolSize;
    private final LinkedHashMap<Integer, Bitmap> bitmaps = new LinkedHashMap<>(16, 0.75f, true);

    public SimpleBitmapPool(PdfRendererParams params) {
        this.params = params;
        // offScreenSize 1 gives 3, raised to 6; offScreenSize 4 gives 9.
        this.poolSize = Math.max(params.getOffScreenSize() * 2 + 1, MIN_POOL_SIZE);
    }

    @Override
    public synchronized Bitmap get(int position) {
        Bitmap bitmap = bitmaps.get(position);
        // A recycled bitmap is replaced just like a missing one.
        if (bitmap == null || bitmap.isRecycled()) {
            if (bitmaps.size() >= poolSize) {
                Iterator<Map.Entry<Integer, Bitmap>> eldest = bitmaps.entrySet().iterator();
                // The reused bitmap keeps its old size. The page it came from loses it and gets
                // another bitmap on its next get.
                bitmap = eldest.next().getValue();
                eldest.remove();
            } else {
                bitmap = Bitmap.createBitmap(Math.max(1, params.getWidth()), Math.max(1, params.getHeight()),
                        Bitmap.Config.ARGB_8888);
            }
            bitmaps.put(position, bitmap);
        }
        // PdfRenderer draws only the page's content; the paper is white.
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }

    @Override
    public synchronized void remove(int position) {
        Bitmap bitmap = bitmaps.remove(position);
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    @Override
    public synchronized void clear() {
        for (Bitmap bitmap : bitmaps.values()) {
            bitmap.recycle();
        }
        bitmaps.clear();
    }
}
