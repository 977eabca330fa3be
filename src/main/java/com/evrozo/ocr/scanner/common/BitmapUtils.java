/*
 * Turns a bitmap into a JPEG file small enough to upload, rotates bitmaps, and loads images from
 * disk downsampled to a bounded size. compressBitampToSize re-encodes in memory at falling
 * quality, writes the bytes to a temp file and reports the result through
 * onCommpressBitmapListener. The other two methods return a new bitmap, or null on failure. All
 * methods are static and keep no state.
 */
package com.evrozo.ocr.scanner.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.evrozo.ocr.scanner.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩与旋转
 */
public class BitmapUtils {

    /** 压缩后文件的上限（识别服务要求图片不超过 4M，这里按 500K 压） */
    private static final int MAX_SIZE_BYTES = 500 * 1024;
    /** 读图时长边的上限 */
    private static final int MAX_SIDE = 1920;

    /**
     * When a listener is given, each compress call invokes exactly one of the two callbacks.
     * rootBitmap is the bitmap that was passed in, not a re-decoded copy of the JPEG.
     */
    public interface onCommpressBitmapListener {
        void onCompressSucess(File newFile, Bitmap rootBitmap);

        void onCommpressFail();
    }

    /**
     * 把图片按 JPEG 逐步降低质量压到上限以内，写入临时文件后回调；原图随文件一起回传
     */
    public static void compressBitampToSize(Bitmap bitmap, onCommpressBitmapListener listener) {
        if (bitmap == null) {
            if (listener != null) {
                listener.onCommpressFail();
            }
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality steps down 100, 90 and so on to 10, so there are at most ten encodes. The loop
        // also stops at 10, so a large or noisy image can still leave the file above
        // MAX_SIZE_BYTES.
        while (baos.size() > MAX_SIZE_BYTES && quality > 10) {
            // The reset is needed because compress appends to the stream rather than replacing its
            // contents.
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        try {
            // createTempFile gives a unique name in the default temp directory. Nothing here
            // deletes the file.
            File file = File.createTempFile("ocr_", ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                baos.writeTo(out);
                out.flush();
            }
            if (listener != null) {
                listener.onCompressSucess(file, bitmap);
            }
        } catch (IOException e) {
            DebugLog.w("compress bitmap failed", e);
            if (listener != null) {
                listener.onCommpressFail();
            }
        }
    }

    /**
     * 旋转图片；空图返回 null
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            DebugLog.w("rotate bitmap failed", e);
            return null;
        }
    }

    /**
     * 按长边不超过 1920 采样读取图片
     */
    public static Bitmap getCompressedBitmap(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixel memory
        // is allocated.
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        int longSide = Math.max(options.outWidth, options.outHeight);
        // Doubling keeps inSampleSize a power of two. Example: for a 4000×3000 image, 4000 > 1920
        // and then 2000 > 1920, so the loop stops at 4 and the bitmap is about 1000×750.
        while (longSide / inSampleSize > MAX_SIDE) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
