/*
 * A bitmap drawable whose draw paints the bitmap field at the top-left corner, drawing nothing
 * while it is null.
 */
package com.callavex.lib_core.widget.htmlEditText;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class URLDrawable extends BitmapDrawable {
    protected Bitmap bitmap;

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, getPaint());
        }
    }
}
