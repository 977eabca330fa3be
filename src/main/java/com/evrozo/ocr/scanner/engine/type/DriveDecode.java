/*
 * Reads driving-licence fields with the TRECAPI engine, either from a camera preview frame or from
 * an encoded picture, and returns them in an InfoCollection or null. Both methods decode the bytes
 * into an RGB_565 bitmap and rotate it by WztUtils.currentOri. They then load it into the engine,
 * run recognition, copy each DL_ field into the result and free the engine image. The preview path
 * first asks the engine whether the card sits inside the framing rectangle and shows the answer on
 * the scan box. The picture path may instead crop to that rectangle. The context must be a
 * CaptureActivity, whose isSaveToData and takeBitmap fields are read and written here.
 */
package com.evrozo.ocr.scanner.engine.type;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.idcard.TFieldID;
import com.idcard.TRECAPI;
import com.idcard.TStatus;
import com.evrozo.ocr.scanner.CaptureActivity;
import com.evrozo.ocr.scanner.DebugLog;
import com.evrozo.ocr.scanner.camera.CameraManager;
import com.evrozo.ocr.scanner.common.WztUtils;
import com.evrozo.ocr.scanner.engine.IEngineDecodeType;
import com.evrozo.ocr.scanner.engine.InfoCollection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class DriveDecode implements IEngineDecodeType {
    private static final String TAG = DriveDecode.class.getSimpleName();
    /**
     * Result of the latest call. Each decode method resets it to null first, so every failure path
     * returns null and never an earlier card.
     */
    InfoCollection info = null;

    /**
     * Handles one NV21 preview frame. The raw YUV bytes are compressed to a quality-100 JPEG and
     * decoded back, giving a Bitmap the engine can load. All engine calls here use argument 1, and
     * the image loaded with it is released by TR_FreeImage(1). Returns null unless the placement
     * code is accepted, recognition and TR_GetCardNumState both return TR_OK, and DL_NUM is
     * non-empty.
     */
    @Override
    public InfoCollection decodeByBitmap(byte[] data, int width, int height, Context context, TRECAPI idcard_eng) {
        info = null;
        YuvImage yuvimage = new YuvImage(data, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        yuvimage.compressToJpeg(new Rect(0, 0, width, height), 100, baos);
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length, newOpts);


        try {
            baos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Framing rectangle in preview coordinates. Its four edges become the margin for the
        // engine's placement check and are also stored in the result.
        Rect rect = CameraManager.getFramingRectInPreview();

        // Rotation happens before loading, so the engine, the saved file and takeBitmap all see
        // the same rotated frame.
        bitmap = WztUtils.adjustPhotoRotation(bitmap, WztUtils.currentOri);

        TStatus loadStatus = idcard_eng.TR_LoadMemBitMap(bitmap, 1);

        if (loadStatus == TStatus.TR_FAIL) {
            DebugLog.i("engine load bitmap faild");
            return info;
        }
        // The returned code goes straight to the scan box to draw alignment lines. Only the four
        // values tested below go on to recognition; any other code leaves info null for this
        // frame.
        int ret = idcard_eng.TR_BankJudgeExist4Margin(rect.left, rect.top, rect.right, rect.bottom, 1);
        CaptureActivity CaptureActivity = ((CaptureActivity) context);
        CaptureActivity.getScanBoxView().setAlignmentLine(ret);
        DebugLog.i("finded ret:" + ret);
        if (ret == 15 || ret == 7 || ret == 11 || ret == 13) {
            TStatus recStatus = idcard_eng.TR_RECOCR(1);
            DebugLog.i("recStatus:" + recStatus);
            if (recStatus != null && recStatus == TStatus.TR_OK) {
                //获取识别到的卡的状态(是否是驾驶证)
                TStatus status = idcard_eng.TR_GetCardNumState(1);

                // A card state other than TR_OK, null included, leaves info null.
                if (status == null || status != TStatus.TR_OK) {

                } else {
                    String DL_NUM = idcard_eng.TR_GetOCRFieldStringBuf(TFieldID.DL_NUM, 1); //驾驶证号
                    String DL_NAME = idcard_eng.TR_GetOCRFieldStringBuf(TFieldID.DL_NAME, 1); //姓名
                    String DL_SEX = idcard_eng.TR_GetOCRFieldStringBuf(TFieldID.DL_SEX, 1);     //性别
                    String DL_COUNTRY = idcard_eng.TR_GetOCRFieldStringBuf(TFieldID.DL_COUNTRY, 1); //国籍
                    String DL_ADDRESS = idcard_eng.TR_GetOCRFieldStringBuf(TFieldID.DL_ADDRESS, 1); //住址
                    String DL_BIRTHDAY = idcard_eng.TR_GetOCRFieldStringBuf(TFieldID.DL_BIRTHDAY, 1);//出生日期
                    String DL_ISSUE_DATE = idcard_eng.TR_GetOCRFieldStringBuf(TFieldID.DL_ISSUE_DATE, 1);//初次领证日期
                    String DL_CLASS = idcard_eng.TR_GetOCRFieldStringBuf(TFieldID.DL_CLASS, 1);//准驾车型
                    String DL_VALIDFROM = idcard_eng.TR_GetOCRFieldStringBuf(TFieldID.DL_VALIDFROM, 1); //有效期（限）
                    String DL_VALIDFOR = idcard_eng.TR_GetOCRFieldStringBuf(TFieldID.DL_VALIDFOR, 1); //有效期（至）
                    String DL_ALLINFO = idcard_eng.TR_GetOCRStringBuf(1);

                    // A null or empty DL_NUM counts as no read. The other fields are stored as
                    // returned, even when null or empty.
                    if (DL_NUM == null || "".equals(DL_NUM)) {
                    } else {
                        long end = System.currentTimeMillis();
                        info = new InfoCollection();
                        // Only preview results record the framing rectangle, in the order left,
                        // top, right, bottom.
                        info.setFramingRectIntArr(new int[]{rect.left,rect.top,rect.right,rect.bottom});
                        info.setFieldString(TFieldID.DL_NUM, DL_NUM);
                        info.setFieldString(TFieldID.DL_NAME, DL_NAME);
                        info.setFieldString(TFieldID.DL_SEX, DL_SEX);
                        info.setFieldString(TFieldID.DL_COUNTRY, DL_COUNTRY);
                        info.setFieldString(TFieldID.DL_ADDRESS, DL_ADDRESS);
                        info.setFieldString(TFieldID.DL_BIRTHDAY, DL_BIRTHDAY);
                        info.setFieldString(TFieldID.DL_ISSUE_DATE, DL_ISSUE_DATE);
                        info.setFieldString(TFieldID.DL_CLASS, DL_CLASS);
                        info.setFieldString(TFieldID.DL_VALIDFROM, DL_VALIDFROM);
                        info.setFieldString(TFieldID.DL_VALIDFOR, DL_VALIDFOR);
                        info.setAllinfo(DL_ALLINFO);

                        // The saved file and takeBitmap get the same rotated, uncropped frame.
                        if (CaptureActivity.isSaveToData) {
                            WztUtils.saveBitmapToData(context, bitmap, "sourceBitmap", WztUtils.Extension.png, 100);
                        }
                        CaptureActivity.takeBitmap = bitmap;
                    }
                }
            }
        }
        // Runs on every path after a successful load, so the image loaded with argument 1 is
        // released even when no result is built.
        idcard_eng.TR_FreeImage(1);

        return info;
    }

    /**
     * Handles an encoded image that BitmapFactory can decode, using engine argument 0 throughout.
     * It skips both the placement check and the card state check. Unlike the preview path, it
     * accepts an empty DL_NUM; only a null one gives no result.
     */
    @Override
    public InfoCollection decodeByPicture(byte[] data, int width, int height, Context context, TRECAPI idcard_eng) {
        info = null;

        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, newOpts);
        bitmap = WztUtils.adjustPhotoRotation(bitmap, WztUtils.currentOri);
        CaptureActivity CaptureActivity = ((CaptureActivity) context);
        // When isDecodeInRect is set and a rectangle exists, the rotated picture is cropped to it.
        // For example, a rectangle (100, 200, 700, 600) keeps a 600 by 400 region starting at x
        // 100, y 200. The rectangle's coordinates are applied to the picture's pixels as they
        // stand.
        if (CaptureActivity.isDecodeInRect) {
            Rect rect = CameraManager.getFramingRectInPreview();
            if (null != rect) {
                bitmap = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top);
            }
        }
        TStatus loadStatus = idcard_eng.TR_LoadMemBitMap(bitmap, 0);


        if (loadStatus == TStatus.TR_FAIL) {
            DebugLog.i("engine load bitmap faild");
            return info;
        }
        TStatus recStatus = idcard_eng.TR_RECOCR(0);
        if (recStatus != null && recStatus == TStatus.TR_OK) {
            String DL_NUM = idcard_eng.TR_GetOCRFieldStringBuf(TFieldID.DL_NUM, 0); //驾驶证号
            String DL_NAME = idcard_eng.TR_GetOCRFieldStringBuf(TFieldID.DL_NAME, 0); //姓名
            String DL_SEX = idcard_eng.TR_GetOCRFieldStringBuf(TFieldID.DL_SEX, 0);     //性别
            String DL_COUNTRY = idcard_eng.TR_GetOCRFieldStringBuf(TFieldID.DL_COUNTRY, 0); //国籍
            String DL_ADDRESS = idcard_eng.TR_GetOCRFieldStringBuf(TFieldID.DL_ADDRESS, 0); //住址
            String DL_BIRTHDAY = idcard_eng.TR_GetOCRFieldStringBuf(TFieldID.DL_BIRTHDAY, 0);//出生日期
            String DL_ISSUE_DATE = idcard_eng.TR_GetOCRFieldStringBuf(TFieldID.DL_ISSUE_DATE, 0);//初次领证日期
            String DL_CLASS = idcard_eng.TR_GetOCRFieldStringBuf(TFieldID.DL_CLASS, 0);//准驾车型
            String DL_VALIDFROM = idcard_eng.TR_GetOCRFieldStringBuf(TFieldID.DL_VALIDFROM, 0); //有效期（限）
            String DL_VALIDFOR = idcard_eng.TR_GetOCRFieldStringBuf(TFieldID.DL_VALIDFOR, 0); //有效期（至）
            String DL_ALLINFO = idcard_eng.TR_GetOCRStringBuf(0);

            if (DL_NUM == null) {
            } else {
                long end = System.currentTimeMillis();
                // No framing rectangle is stored on this path, even when the picture was cropped.
                info = new InfoCollection();
                info.setFieldString(TFieldID.DL_NUM, DL_NUM);
                info.setFieldString(TFieldID.DL_NAME, DL_NAME);
                info.setFieldString(TFieldID.DL_SEX, DL_SEX);
                info.setFieldString(TFieldID.DL_COUNTRY, DL_COUNTRY);
                info.setFieldString(TFieldID.DL_ADDRESS, DL_ADDRESS);
                info.setFieldString(TFieldID.DL_BIRTHDAY, DL_BIRTHDAY);
                info.setFieldString(TFieldID.DL_ISSUE_DATE, DL_ISSUE_DATE);
                info.setFieldString(TFieldID.DL_CLASS, DL_CLASS);
                info.setFieldString(TFieldID.DL_VALIDFROM, DL_VALIDFROM);
                info.setFieldString(TFieldID.DL_VALIDFOR, DL_VALIDFOR);
                info.setAllinfo(DL_ALLINFO);

                if (CaptureActivity.isSaveToData) {
                    WztUtils.saveBitmapToData(context, bitmap, "sourceBitmap", WztUtils.Extension.png, 100);
                }
                // takeBitmap gets the loaded bitmap, which is the cropped one when cropping
                // applied.
                CaptureActivity.takeBitmap = bitmap;
            }
        }
        // Releases the image loaded with argument 0 on every path past a successful load.
        idcard_eng.TR_FreeImage(0);
        return info;
    }
}
