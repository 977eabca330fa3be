/*
 * Static helpers for the scanner: rotate a bitmap, read the screen orientation, save a bitmap
 * under the app's private files directory, and convert dp to pixels. currentOri is mutable static
 * state shared with other classes.
 */
package com.evrozo.ocr.scanner.common;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.evrozo.ocr.scanner.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 扫描库的通用工具：图片旋转、屏幕方向、图片保存、尺寸换算
 */
public class WztUtils {

    /**
     * 相机画面需要旋转的角度（0/90/180/270），由 CameraManager 打开相机时按屏幕方向设置
     */
    public static int currentOri = 0;

    public enum Extension {
        png,
        jpg
    }

    /**
     * 按角度旋转图片，0 度或空图原样返回
     */
    public static Bitmap adjustPhotoRotation(Bitmap bitmap, int orientationDegree) {
        // Any multiple of 360, including 0 and -360, returns the same instance. Callers therefore
        // can't assume they received a new bitmap and recycle the old one.
        if (bitmap == null || orientationDegree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // The rotation is about the centre, and createBitmap sizes the output to the rotated
        // bounds. For example, 90 degrees on a 400×300 bitmap gives 300×400.
        matrix.setRotate(orientationDegree, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 当前屏幕方向 Configuration.ORIENTATION_PORTRAIT / ORIENTATION_LANDSCAPE
     */
    public static int getScreenOrientation(Context context) {
        // In the fallback branch only a strictly wider display counts as landscape, so a square
        // display is reported as portrait.
        Configuration configuration = context.getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return Configuration.ORIENTATION_LANDSCAPE;
        }
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            return Configuration.ORIENTATION_PORTRAIT;
        }
        // 未定义时按宽高判断
        return context.getResources().getDisplayMetrics().widthPixels > context.getResources().getDisplayMetrics().heightPixels
                ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 把图片保存到应用私有目录 files/ocr/<name>.<extension>，返回文件，失败返回 null
     */
    public static File saveBitmapToData(Context context, Bitmap bitmap, String name, Extension extension, int quality) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "ocr");
        // The only error logged here is when the directory is missing and mkdirs fails to create
        // it.
        if (!dir.exists() && !dir.mkdirs()) {
            DebugLog.e("can not create " + dir);
            return null;
        }
        // An existing file with the same name and extension is overwritten. The enum constants are
        // lower case, so name() yields "png" or "jpg" directly.
        File file = new File(dir, name + "." + extension.name());
        // quality only affects JPEG; PNG is lossless and the encoder ignores it.
        Bitmap.CompressFormat format = extension == Extension.png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, quality, out);
            out.flush();
            return file;
        } catch (IOException e) {
            DebugLog.w("save bitmap failed", e);
            return null;
        }
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest integer. Example: 5
        // dp at density 2.75 is 13.75, plus 0.5 is 14.25, giving 14.
        return (int) (dpValue * scale + 0.5f);
    }
}
