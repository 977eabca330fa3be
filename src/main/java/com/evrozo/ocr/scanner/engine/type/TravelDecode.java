/*
 * Runs the TRECAPI engine on a camera image and gathers ten DP_ field strings plus the full
 * recognised text into an InfoCollection. decodeByBitmap takes a raw NV21 preview frame, asks the
 * engine for a margin result inside the framing rectangle and recognises only on certain values.
 * decodeByPicture takes encoded picture bytes and may crop to that rectangle first. Both rotate by
 * WztUtils.currentOri, load the bitmap, recognise, read fields and free the image, passing 1 to
 * every engine call on the preview path and 0 on the picture path. On success the bitmap is stored
 * in CaptureActivity.takeBitmap; otherwise null is returned.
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

public class TravelDecode implements IEngineDecodeType {
    private final static String TAG = TravelDecode.class.getSimpleName();
    /**
     * Reset to null at the start of each decode and returned at the end, so a concurrent call on
     * the same instance would overwrite the other call's result.
     */
    InfoCollection info = null;

    @Override
    public InfoCollection decodeByBitmap(byte[] data,
                                         int width,
                                         int height,
                                         Context context,
                                         TRECAPI engineInstance) {
        info = null;
        // Wraps the bytes as an NV21 image with default strides, so data must hold a full frame of
        // width*height*3/2 bytes, e.g. 1,382,400 bytes for 1280x720.
        YuvImage image = new YuvImage(data, ImageFormat.NV21, width,
                height, null);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Compresses the whole frame to JPEG at quality 100 and decodes it back, which is how this
        // path turns NV21 data into a Bitmap.
        image.compressToJpeg(new Rect(0, 0, width, height), 100, baos);


        BitmapFactory.Options bfOptions = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel, so a 1280x720 frame takes 1,843,200 bytes instead of
        // 3,686,400 with ARGB_8888.
        bfOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap currentBitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0,
                baos.toByteArray().length, bfOptions);

        try {
            baos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Rect rect = CameraManager.getFramingRectInPreview();

        // Rotation happens before loading, so the rectangle coordinates passed to the engine are
        // applied to the rotated image.
        currentBitmap = WztUtils.adjustPhotoRotation(currentBitmap, WztUtils.currentOri);


        TStatus status = engineInstance.TR_LoadMemBitMap(currentBitmap, 1);
        // Returns with info still null from the reset at the start of the method.
        if (status == TStatus.TR_FAIL) {
            DebugLog.i("engine load bitmap faild");
            return info;
        }

        // The integer result both drives the alignment lines drawn on the scan box and decides
        // whether recognition runs.
        int ret = engineInstance.TR_BankJudgeExist4Margin(rect.left, rect.top, rect.right, rect.bottom, 1);


        // The context must be the CaptureActivity; any other Context makes this cast throw
        // ClassCastException.
        CaptureActivity activity = (CaptureActivity) context;
        activity.getScanBoxView().setAlignmentLine(ret);


        DebugLog.i("finded ret:" + ret);
        // Recognition runs only for these four values; any other result skips straight to freeing
        // the image and returns null.
        if (ret == 15 || ret == 7 || ret == 11 || ret == 13) {
            TStatus recStatus = engineInstance.TR_RECOCR(1);
            DebugLog.i("recStatus:" + recStatus);
            if (recStatus != null && recStatus == TStatus.TR_OK) {
                TStatus numLicenseStatus = engineInstance.TR_GetCardNumState(1);
                // A second engine status must also be TR_OK before any field is read.
                if (numLicenseStatus != null && numLicenseStatus == TStatus.TR_OK) {

                    String strLicense = engineInstance.TR_GetOCRFieldStringBuf(
                            TFieldID.DP_PLATENO, 1);
                    String strPlateType = engineInstance.TR_GetOCRFieldStringBuf(
                            TFieldID.DP_TYPE, 1);
                    String strPlateOwner = engineInstance.TR_GetOCRFieldStringBuf(
                            TFieldID.DP_OWNER, 1);
                    String strPlateAddress = engineInstance.TR_GetOCRFieldStringBuf(
                            TFieldID.DP_ADDRESS, 1);
                    String strPlateUseCharacter = engineInstance.TR_GetOCRFieldStringBuf(
                            TFieldID.DP_USECHARACTER, 1);
                    String strPlateModel = engineInstance.TR_GetOCRFieldStringBuf(
                            TFieldID.DP_MODEL, 1);
                    String strPlateVIN = engineInstance.TR_GetOCRFieldStringBuf(
                            TFieldID.DP_VIN, 1);
                    String strPlateEngine = engineInstance.TR_GetOCRFieldStringBuf(
                            TFieldID.DP_ENGINENO, 1);
                    String strPlateRDate = engineInstance.TR_GetOCRFieldStringBuf(
                            TFieldID.DP_REGISTER_DATE, 1);
                    String strPlateIDate = engineInstance.TR_GetOCRFieldStringBuf(
                            TFieldID.DP_ISSUE_DATE, 1);

                    String strallinfo = engineInstance.TR_GetOCRStringBuf(1);

                    // A result is built only when the plate number is non-null and non-empty; the
                    // other fields may be null or empty and are stored as they are.
                    if (strLicense != null && !"".equals(strLicense)) {


                        System.currentTimeMillis();
                        info = new InfoCollection();
                        // Records the framing rectangle as left, top, right, bottom; the picture
                        // path does not set it.
                        info.setFramingRectIntArr(new int[]{rect.left, rect.top,
                                rect.right, rect.bottom});

                        info.setFieldString(TFieldID.DP_PLATENO, strLicense);
                        info.setFieldString(TFieldID.DP_TYPE, strPlateType);

                        info.setFieldString(TFieldID.DP_OWNER, strPlateOwner);
                        info.setFieldString(TFieldID.DP_ADDRESS, strPlateAddress);

                        info.setFieldString(TFieldID.DP_USECHARACTER, strPlateUseCharacter);
                        info.setFieldString(TFieldID.DP_MODEL, strPlateModel);

                        info.setFieldString(TFieldID.DP_VIN, strPlateVIN);
                        info.setFieldString(TFieldID.DP_ENGINENO, strPlateEngine);
                        info.setFieldString(TFieldID.DP_REGISTER_DATE, strPlateRDate);
                        info.setFieldString(TFieldID.DP_ISSUE_DATE, strPlateIDate);


                        info.setAllinfo(strallinfo);

                        // Saving depends on the activity flag and writes the rotated frame as a
                        // PNG at quality 100.
                        if (activity.isSaveToData) {
                            // 保存图片到本地
                            WztUtils.saveBitmapToData(context, currentBitmap,
                                    "sourceBitmap", WztUtils.Extension.png, 100);
                        }
                        // Static field through which the activity can reach the frame behind this
                        // result; it is set only on success.
                        CaptureActivity.takeBitmap = currentBitmap;
                    }
                }
            }
        }
        // Reached on every path after a successful load, whether or not a result was built.
        engineInstance.TR_FreeImage(1);
        return info;
    }

    @Override
    public InfoCollection decodeByPicture(byte[] data, int width, int height, Context context, TRECAPI engineInstance) {
        info = null;
        BitmapFactory.Options bfOptions = new BitmapFactory.Options();
        bfOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        // Here data is already an encoded image and is decoded directly; width and height are not
        // used by this path.
        Bitmap currentBitmap = BitmapFactory.decodeByteArray(data, 0,
                data.length, bfOptions);

        currentBitmap = WztUtils.adjustPhotoRotation(currentBitmap, WztUtils.currentOri);

        CaptureActivity activity = (CaptureActivity) context;
        // When the activity asks for in-rect decoding, the rotated bitmap is cropped to the
        // framing rectangle, e.g. (100,200)-(700,600) gives a 600x400 bitmap starting at x=100,
        // y=200; createBitmap throws if the rectangle reaches past the bitmap's edges.
        if (activity.isDecodeInRect) {
            Rect rect = CameraManager.getFramingRectInPreview();
            if (rect != null) {
                        currentBitmap = Bitmap.createBitmap(currentBitmap, rect.left, rect.top,
                                rect.right - rect.left,
                                rect.bottom - rect.top);
            }
        }

        // 传入bitmap图片
        TStatus status = engineInstance.TR_LoadMemBitMap(currentBitmap, 0);
        if (status == TStatus.TR_FAIL) {
            DebugLog.i("engine load bitmap faild");
            return info;
        }
        // 识别
        TStatus recStatus = engineInstance.TR_RECOCR(0);
        // There is no margin gate and no card-number state check on this path; only the
        // recognition status decides whether fields are read.
        if (recStatus != null && recStatus == TStatus.TR_OK) {

            String strLicense = engineInstance.TR_GetOCRFieldStringBuf(
                    TFieldID.DP_PLATENO, 0);
            String strPlateType = engineInstance.TR_GetOCRFieldStringBuf(
                    TFieldID.DP_TYPE, 0);
            String strPlateOwner = engineInstance.TR_GetOCRFieldStringBuf(
                    TFieldID.DP_OWNER, 0);
            String strPlateAddress = engineInstance.TR_GetOCRFieldStringBuf(
                    TFieldID.DP_ADDRESS, 0);
            String strPlateUseCharacter = engineInstance.TR_GetOCRFieldStringBuf(
                    TFieldID.DP_USECHARACTER, 0);
            String strPlateModel = engineInstance.TR_GetOCRFieldStringBuf(
                    TFieldID.DP_MODEL, 0);
            String strPlateVIN = engineInstance.TR_GetOCRFieldStringBuf(
                    TFieldID.DP_VIN, 0);
            String strPlateEngine = engineInstance.TR_GetOCRFieldStringBuf(
                    TFieldID.DP_ENGINENO, 0);
            String strPlateRDate = engineInstance.TR_GetOCRFieldStringBuf(
                    TFieldID.DP_REGISTER_DATE, 0);
            String strPlateIDate = engineInstance.TR_GetOCRFieldStringBuf(
                    TFieldID.DP_ISSUE_DATE, 0);

            String strallinfo = engineInstance.TR_GetOCRStringBuf(0);

            // Only a null plate number stops a result here, so an empty string still yields an
            // InfoCollection, unlike the preview path.
            if (strLicense != null) {
                System.currentTimeMillis();

                info = new InfoCollection();

                info.setFieldString(TFieldID.DP_PLATENO, strLicense);
                info.setFieldString(TFieldID.DP_TYPE, strPlateType);

                info.setFieldString(TFieldID.DP_OWNER, strPlateOwner);
                info.setFieldString(TFieldID.DP_ADDRESS, strPlateAddress);

                info.setFieldString(TFieldID.DP_USECHARACTER, strPlateUseCharacter);
                info.setFieldString(TFieldID.DP_MODEL, strPlateModel);

                info.setFieldString(TFieldID.DP_VIN, strPlateVIN);
                info.setFieldString(TFieldID.DP_ENGINENO, strPlateEngine);
                info.setFieldString(TFieldID.DP_REGISTER_DATE, strPlateRDate);
                info.setFieldString(TFieldID.DP_ISSUE_DATE, strPlateIDate);


                info.setAllinfo(strallinfo);

                if (activity.isSaveToData) {
                    // 保存图片到本地
                    WztUtils.saveBitmapToData(context, currentBitmap,
                            "sourceBitmap", WztUtils.Extension.png, 100);
                }
                // Holds the cropped bitmap when in-rect decoding was on, otherwise the full
                // rotated picture.
                CaptureActivity.takeBitmap = currentBitmap;
            }

        }

        // Uses index 0, matching this path's load and recognition calls.
        engineInstance.TR_FreeImage(0);


        return info;
    }
}
