/*
 * Lays out only the non-empty labelled values as lines on a translucent dark strip, whose height
 * follows the line count and is scaled by screen density. getImageDate reads the EXIF capture time
 * and falls back to the file's modified time, then to now. It therefore always returns a formatted
 * time.
 */
package com.lansalix.video.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Picture helpers for case uploads: the watermark laid over each picture and the time a picture
 * was taken.
 */
public class BitmapUtils {

    /**
     * The watermark: lines of text (taken and upload time, case and car number, user, position,
     * address, damage type) in white on a half-dark strip, 640 px wide.
     */
    public static Bitmap getView(Context context, String imgTime, String now, String caseNo, String carNo,
                                 String userName, String gps, String gpsAddress, String damageType, int style) {
        List<String> lines = new ArrayList<>();
        addLine(lines, "拍摄时间:", imgTime);
        addLine(lines, "上传时间:", now);
        addLine(lines, "报案号:", caseNo);
        addLine(lines, "车牌号:", carNo);
        addLine(lines, "操作人:", userName);
        addLine(lines, "经纬度:", gps);
        addLine(lines, "地址:", gpsAddress);
        addLine(lines, "损失类型:", damageType);
        // Without a context the scale is 1, so text is 14 px; on a density 3 screen it is 42 px.
        float density = context != null ? context.getResources().getDisplayMetrics().density : 1f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(14 * density);
        // Each line takes 1.4 times the text size, truncated; e.g. 42 px text gives 58.8, so a
        // line is 58 px.
        int lineHeight = (int) (paint.getTextSize() * 1.4f);
        int width = 640;
        // One line per entry plus half a line of padding: three lines of 58 give 174 + 29 = 203.
        // With no lines the strip is 29 px tall, and Math.max keeps it at least 1.
        int height = Math.max(1, lineHeight * lines.size() + lineHeight / 2);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.argb(110, 0, 0, 0));
        // drawText takes y as the baseline, so starting one line down keeps the first line inside
        // the strip.
        int y = lineHeight;
        for (String line : lines) {
            canvas.drawText(line, 8, y, paint);
            y += lineHeight;
        }
        return bitmap;
    }

    private static void addLine(List<String> lines, String label, String value) {
        if (!TextUtils.isEmpty(value)) {
            lines.add(label + value);
        }
    }

    /** When the picture was taken ("yyyy-MM-dd HH:mm:ss"): its EXIF time, else the file's time. */
    public static String getImageDate(String path) {
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            String exif = new ExifInterface(path).getAttribute(ExifInterface.TAG_DATETIME);
            if (!TextUtils.isEmpty(exif)) {
                // EXIF writes the date part with colons instead of dashes, hence this parse
                // pattern.
                Date d = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.CHINA).parse(exif);
                if (d != null) return out.format(d);
            }
        } catch (Exception ignored) {
        }
        // Any read or parse failure ends up here; a missing file gives the current time.
        File file = new File(path);
        return out.format(new Date(file.exists() ? file.lastModified() : System.currentTimeMillis()));
    }
}
