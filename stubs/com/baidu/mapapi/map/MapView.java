// Stand-in for the Baidu map SDK (not served by any registry): the map widget. It paints a plain background, the centre coordinates and, when
// enabled and known, the user's position as a dot in the middle (the camera follows it here).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean resumed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
    }

    public boolean isResumed() {
        return resumed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xEE, 0xF1, 0xE6));
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        MapStatus status = map.getMapStatus();
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(28f);
        if (status.target != null) {
            canvas.drawText(String.format(Locale.US, "%.5f, %.5f  z%.0f", status.target.latitude,
                    status.target.longitude, status.zoom), 16f, 40f, paint);
        }
        MyLocationData data = map.getLocationData();
        if (map.isMyLocationEnabled() && data != null) {
            paint.setColor(Color.rgb(0x1F, 0x6F, 0xD1));
            // A fixed dot in the centre whatever the coordinates, accuracy or direction; the SDK
            // places the marker at the position and can show an accuracy circle.
            canvas.drawCircle(cx, cy, 14f, paint);
        }
    }
}
