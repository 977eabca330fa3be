/*
 * Helpers for the camera screens: screen size, JPEG file locations, gallery registration,
 * shrinking a photo below a byte limit, and saving bitmaps under DCIM/Camera. compressBitampToSize
 * decodes the photo at a scale taken from the ratio of the limit to its file length, saves it, and
 * if it is still too large, rescales it again and again through getCommpressByScacle. Each gallery
 * saver writes a JPEG, inserts the bitmap into MediaStore, broadcasts a media-scan intent and then
 * reports to the listener. The watermark variant draws longitude, latitude, time and user code
 * onto a copy of the bitmap and recycles the source.
 */
package com.callavex.dimapp.busi_claim.viewmodel.camera.lib.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Display;

import com.blankj.utilcode.util.FileUtils;
import com.evrozo.ocr.scanner.common.WztUtils;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.PhotoEntry;
import com.callavex.dimapp.busi_claim.viewmodel.camera.lib.OnSaveFileToGalleryListener;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.DeviceUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class Utils {

    /**
     * 500 * 1024 = 512000 bytes; a float, so the division in compressBitampToSize keeps its
     * fraction.
     */
    private static final float limitImageSize = 500 * 1024;

    /**
     * Builds only the File path under the external cache; nothing is created on disk here.
     */
    public static File getVideoCacheDir(Context context) {
        return new File(context.getExternalCacheDir(), "video-cache");
    }

    private static Point getScreenSize(Context context) {
        // The cast requires an Activity; any other Context throws ClassCastException.
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);

        return size;
    }

    public static int getScreenWidth(Context context) {
        return getScreenSize(context).x;
    }

    public static int getScreenHeight(Context context) {
        return getScreenSize(context).y;
    }

    public static File createTmpFile(Context context) {
        // When external storage is mounted, the name goes under the public Pictures directory,
        // otherwise under the app cache; in both cases only a UUID-named File object is returned
        // and no file is created.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            String fileName = UUID.randomUUID().toString();
            File tmpFile = new File(pictureDir, fileName + ".jpg");
            return tmpFile;
        } else {
            File cacheDir = context.getCacheDir();
            String fileName = UUID.randomUUID().toString();
            File tmpFile = new File(cacheDir, fileName + ".jpg");
            return tmpFile;
        }
    }

    /**
     * A null uri returns without broadcasting anything.
     */
    public static void addMediaToGallery(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(uri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * 拍照后使用，将图片压缩到500K以内
     */
    public static File compressBitampToSize(String path) {
        // Ratio of the limit to the current size, e.g. a 2048000-byte photo gives 0.25, and
        // Math.sqrt below turns that into 0.5 for the decoder.
        float compressRate = limitImageSize / FileUtils.getLength(new File(path));

        // A ratio of 1 or more means the file already fits, so the original is returned without
        // copying; a zero-length file divides to Infinity and also lands here.
        if (compressRate >= 1f) {
            return new File(path);
        }

        File ret = null;

        String fileDir = AppUtil.getApp().getExternalCacheDir().getPath();
        if (StringUtil.isEmpty(fileDir)) {
            fileDir = Environment.getExternalStorageDirectory().getPath();
        }
        // The millisecond timestamp makes each output name distinct between calls.
        String filePath = fileDir + "/waterMark_" + System.currentTimeMillis() + ".jpg";

        Bitmap sourBm = com.callavex.lib_core.util.FileUtils.decodeBitmapAndCompress(path, (float) Math.sqrt(compressRate));
        ret = com.callavex.lib_core.util.FileUtils.saveBitmapFile(sourBm, new File(filePath));

        // The second stage runs only when the first save produced a file that still exceeds the
        // limit.
        if (ret != null && ret.exists() && FileUtils.getLength(ret) > limitImageSize) {
            Bitmap tmpBm = getCommpressByScacle(sourBm, filePath);
            if (tmpBm != null) {
                ret = com.callavex.lib_core.util.FileUtils.saveBitmapFile(tmpBm, new File(filePath));
            }
        }
        return ret;
    }

    /**
     * Rescales, overwrites filePath, and recurses on the smaller bitmap while the written file is
     * still over the limit, so it ends only once commprssByScacle's output encodes under 512000
     * bytes.
     */
    private static Bitmap getCommpressByScacle(Bitmap bitmap, String filePath) {
        Bitmap resultBm = com.callavex.lib_core.util.FileUtils.commprssByScacle(bitmap);
        File tmpFile = com.callavex.lib_core.util.FileUtils.saveBitmapFile(resultBm, new File(filePath));

        if (FileUtils.getLength(tmpFile) > limitImageSize) {
            resultBm = getCommpressByScacle(resultBm, filePath);
        }
        return resultBm;
    }

    /**
     * @param context
     * @param bmp
     * @param fileName
     * @param listener
     */
    public static void saveBmp2Gallery(Context context, Bitmap bmp, String fileName, OnSaveFileToGalleryListener listener) {
        // Target directory is DCIM/Camera under the external storage root, with a trailing
        // separator.
        String galleryPath = Environment.getExternalStorageDirectory()
                + File.separator + Environment.DIRECTORY_DCIM
                + File.separator + "Camera" + File.separator;
        // 声明文件对象
        File file = null;
        // 声明输出流
        FileOutputStream outStream = null;
        String filePath = null;

        try {
            Bitmap bitmap = bmp;

            // saveBitmapFile writes the file first; its returned path is then overwritten below
            // with a quality-90 JPEG of the same bitmap.
            file = com.callavex.lib_core.util.FileUtils.saveBitmapFile(bitmap, new File(galleryPath, fileName + ".jpg"));
            // 获得文件路径
            if (null !=file) {
                filePath = file.toString();
            }

            if (!StringUtil.isEmpty(filePath)) {
                // 获得输出流
                outStream = new FileOutputStream(filePath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
            }
        } catch (Exception e) {
            // Any exception here is swallowed, so the MediaStore insert and callback below still
            // run.
            e.getStackTrace();
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 插入
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, filePath, null);
        // 告诉媒体库更新图片
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Uri.fromFile receives file only when saving produced a file.
        if (null != file) {
            // The scan broadcast is sent only when saving returned a File.
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
        }

        // 回调是否保持成功
        if (null != listener) {
            // Success needs both a returned File and that file existing on disk.
            if (null != file && file.exists()) {
                // The entry carries the name without ".jpg", the full path and 0.
                listener.onSaveFileToGallerySucess(new PhotoEntry(fileName, filePath, 0));
            } else {
                listener.onSaveFileToGalleryFail();
            }
        }
    }

    /**
     * 增加水印
     *
     * @param context
     * @param bmp
     * @param fileName
     * @param listener
     */
    public static void saveBmp2Gallery(Context context, Bitmap bmp, String fileName, OnSaveFileToGalleryListener listener,
                                       String latitude, String longitude) {
        String galleryPath = Environment.getExternalStorageDirectory()
                + File.separator + Environment.DIRECTORY_DCIM
                + File.separator + "Camera" + File.separator;
        // addTextWatermark returns null only for a null bmp, in which case the unmarked bmp is
        // used.
        Bitmap marked = addTextWatermark(context, bmp, latitude, longitude);
        Bitmap bitmap = marked != null ? marked : bmp;
        File file = com.callavex.lib_core.util.FileUtils.saveBitmapFile(bitmap, new File(galleryPath, fileName + ".jpg"));
        String filePath = file.toString();

        // 插入
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, filePath, null);
        // 告诉媒体库更新图片
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);

        // 回调是否保持成功
        if (null != listener) {
            // Unlike the other overload, there is no null check on file before exists().
            if (file.exists()) {
                listener.onSaveFileToGallerySucess(new PhotoEntry(fileName, filePath, 0));
            } else {
                listener.onSaveFileToGalleryFail();
            }
        }
    }

    /**
     * 将拍照得到的文件压缩放置到本地缓存目录下
     * @param path 拍照得到的本地文件路径
     */
    public static File compressBitamp(String path) {
        // No size check: the photo is always decoded and rewritten into a new timestamped file.
        File ret = null;

        String fileDir = AppUtil.getApp().getExternalCacheDir().getPath();
        if (StringUtil.isEmpty(fileDir)) {
            fileDir = Environment.getExternalStorageDirectory().getPath();
        }
        // The separator is appended here, whereas compressBitampToSize puts it in the name
        // literal.
        fileDir += "/";
        String filePath = fileDir + "waterMark_" + System.currentTimeMillis() + ".jpg";
        Bitmap sourBm = com.callavex.lib_core.util.FileUtils.decodeBitmapFromResponse(AppUtil.getApp(), path);
        ret = com.callavex.lib_core.util.FileUtils.saveBitmapFile(sourBm, new File(filePath));

        return ret;
    }

    /**
     * 保险：增加水印，内容依次为<br>
     *
     * 经度: <br>
     * 纬度:<br>
     * 时间<br>
     * 编码<br>
     */
    private static Bitmap addTextWatermark(Context mContext, Bitmap src, String lat, String lon) {
        // Returning null lets the caller fall back to the original bitmap.
        if (null == src) {
            return null;
        }

        //获取原始图片的宽与高
        int srcImgWidth = src.getWidth();
        int srcImgHeight = src.getHeight();

        // Four lines joined by newlines: longitude, latitude, the current formatted time and the
        // user code.
        String watermarkStr = "经度:" + lon + "\n"
                + "纬度:" + lat + "\n"
                + TimeUtil.getFormatTimeString(System.currentTimeMillis()) + "\n"
                + UserManager.getInstance().getUserCode();

        // A mutable copy is needed because a Canvas can only draw on a mutable bitmap.
        Bitmap afterMarkBitmap = src.copy(src.getConfig(), true);
        int screenWidth = DeviceUtil.getScreenWidth(mContext);
        // Scales 12dp by image width over screen width, so the text takes the same share of the
        // photo as 12dp does of the screen, e.g. 3000px image, 1080px screen, 36px for 12dp gives
        // 100px.
        float textSize =  srcImgWidth *  WztUtils.dp2px(mContext, 12) / screenWidth;
        Canvas cv = new Canvas(afterMarkBitmap);
        TextPaint mPaint = new TextPaint();
        mPaint.setColor(mContext.getResources().getColor(R.color.textColorAccentSecondary1));
        Rect textBound = new Rect();
        mPaint.setTextSize(textSize);
        mPaint.setShadowLayer(0.5f, 0f, 1f, Color.WHITE);

        mPaint.setAntiAlias(true);
        mPaint.getTextBounds(watermarkStr,0,watermarkStr.length(), textBound);

        // The wrapping width leaves one text size of margin across the image.
        int textBlockWidth = (int) (srcImgWidth - textSize);

        // StaticLayout 负责自动换行
        StaticLayout layout = new StaticLayout(watermarkStr, 0, watermarkStr.length(), mPaint,
                textBlockWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.5F, true);

        // Horizontal offset is 4dp scaled like the text size; vertically the origin starts at the
        // bottom edge and is shifted by a term built from textBound.top, which is negative for
        // glyphs above the baseline.
        cv.translate(srcImgWidth * WztUtils.dp2px(mContext, 4) / screenWidth,
                srcImgHeight + WztUtils.dp2px(mContext, 3 * textBound.top));

        layout.draw(cv);
        cv.save();

        //回收内存
        if (!src.isRecycled()) {
            // The source is recycled, so callers must use only the returned bitmap afterwards, as
            // the watermark overload of saveBmp2Gallery does.
            src.recycle();
        }

        return afterMarkBitmap;
    }
}
