/*
 * Reads EEP_ document fields through the same TRECAPI sequence as the other decoders. The steps
 * are: decode to an RGB_565 bitmap, rotate by WztUtils.currentOri, load, recognise, copy fields
 * into an InfoCollection and free the image. Preview frames must pass a placement check against
 * the framing rectangle, and its result also drives the scan box alignment lines. Pictures skip
 * that check and may instead be cropped to the rectangle. The context must be a CaptureActivity,
 * which receives the recognised bitmap in takeBitmap and decides through isSaveToData whether it
 * is also saved.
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

public class EEPHKDecode implements IEngineDecodeType {

    private static final String TAG = EEPHKDecode.class.getSimpleName();
    /**
     * Holds the latest result and is reset to null at the start of each call.
     */
    InfoCollection info = null;

    /**
     * Handles one NV21 preview frame, round-tripping it through a quality-100 JPEG to get a
     * Bitmap, and uses engine argument 1 throughout. Returns null unless all of these hold: the
     * placement code is accepted, the card state is not TR_FAIL, recognition returns TR_OK and
     * EEP_NUM is non-null.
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
        Rect rect = CameraManager.getFramingRectInPreview();
        bitmap = WztUtils.adjustPhotoRotation(bitmap, WztUtils.currentOri);
        TStatus loadStatus = idcard_eng.TR_LoadMemBitMap(bitmap, 1);

        if (loadStatus == TStatus.TR_FAIL) {
            DebugLog.i("engine load bitmap faild");
            return info;
        }
        // Only the four codes tested below lead to recognition. The scan box shows the code either
        // way.
        int ret = idcard_eng.TR_BankJudgeExist4Margin(rect.left, rect.top, rect.right, rect.bottom, 1);
        CaptureActivity CaptureActivity = ((CaptureActivity) context);
        CaptureActivity.getScanBoxView().setAlignmentLine(ret);
        DebugLog.i("finded ret:" + ret);
        if (ret == 15 || ret == 7 || ret == 11 || ret == 13) {
            TStatus recStatus = idcard_eng.TR_RECOCR(1);
            DebugLog.i("recStatus:" + recStatus);
            // The card state is read right after TR_RECOCR, before the recognition status is
            // checked. Only TR_FAIL stops here; a null state does not. This exit frees image 1
            // itself because it returns before the shared TR_FreeImage at the end.
            TStatus status = idcard_eng.TR_GetCardNumState(1);
            if (status == TStatus.TR_FAIL) {
                DebugLog.i("status check faild");
                idcard_eng.TR_FreeImage(1);
                return info;
            }
            if (recStatus != null && recStatus == TStatus.TR_OK) {
                String TF_NUMBER = idcard_eng.TR_GetOCRFieldStringBuf(TFieldID.EEP_NUM, 1);
                String EEP_NAME = idcard_eng.TR_GetOCRFieldStringBuf(TFieldID.EEP_NAME, 1);
                String EEP_BIRTH = idcard_eng.TR_GetOCRFieldStringBuf(TFieldID.EEP_BIRTH, 1);
                String EEP_SEX = idcard_eng.TR_GetOCRFieldStringBuf(TFieldID.EEP_SEX, 1);
                String EEP_PERIOD = idcard_eng.TR_GetOCRFieldStringBuf(TFieldID.EEP_PERIOD, 1);
                String EEP_PLACE_ISSUE = idcard_eng.TR_GetOCRFieldStringBuf(TFieldID.EEP_PLACE_ISSUE, 1);
                String EEP_MACHINE_RCODE = idcard_eng.TR_GetOCRFieldStringBuf(TFieldID.EEP_MACHINE_RCODE, 1);
                String EEP_ALLINFO = idcard_eng.TR_GetOCRStringBuf(1);
                // Only a null EEP_NUM is rejected. An empty string still produces a result, with
                // the other fields stored as returned.
                if (TF_NUMBER == null) {
                } else {
                    long end = System.currentTimeMillis();
                    info = new InfoCollection();
                    // Preview results carry the framing rectangle in the order left, top, right,
                    // bottom.
                    info.setFramingRectIntArr(new int[]{rect.left,rect.top,rect.right,rect.bottom});
                    info.setFieldString(TFieldID.EEP_NUM, TF_NUMBER);
                    info.setFieldString(TFieldID.EEP_NAME, EEP_NAME);
                    info.setFieldString(TFieldID.EEP_BIRTH, EEP_BIRTH);
                    info.setFieldString(TFieldID.EEP_SEX, EEP_SEX);
                    info.setFieldString(TFieldID.EEP_PERIOD, EEP_PERIOD);
                    info.setFieldString(TFieldID.EEP_PLACE_ISSUE, EEP_PLACE_ISSUE);
                    info.setFieldString(TFieldID.EEP_MACHINE_RCODE, EEP_MACHINE_RCODE);
                    info.setAllinfo(EEP_ALLINFO);
                    if (CaptureActivity.isSaveToData) {
                        WztUtils.saveBitmapToData(context, bitmap, "sourceBitmap", WztUtils.Extension.png, 100);
                    }
                    CaptureActivity.takeBitmap = bitmap;
                }
            }
        }
        // Frees image 1 on every path past a successful load, except the card state exit, which
        // frees it itself.
        idcard_eng.TR_FreeImage(1);

        return info;
    }

    /**
     * Handles an encoded image with engine argument 0. There is no placement or card state check,
     * so a TR_OK from TR_RECOCR and a non-null EEP_NUM are enough for a result.
     */
    @Override
    public InfoCollection decodeByPicture(byte[] data, int width, int height, Context context, TRECAPI idcard_eng) {

        info = null;
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, newOpts);
        bitmap = WztUtils.adjustPhotoRotation(bitmap, WztUtils.currentOri);

        CaptureActivity CaptureActivity = ((CaptureActivity) context);
        // When isDecodeInRect is set and the rectangle is non-null, the rotated picture is cropped
        // to it. The crop's width is right minus left and its height is bottom minus top.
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
            String TF_NUMBER = idcard_eng.TR_GetOCRFieldStringBuf(TFieldID.EEP_NUM, 0);
            String EEP_NAME = idcard_eng.TR_GetOCRFieldStringBuf(TFieldID.EEP_NAME, 0);
            String EEP_BIRTH = idcard_eng.TR_GetOCRFieldStringBuf(TFieldID.EEP_BIRTH, 0);
            String EEP_SEX = idcard_eng.TR_GetOCRFieldStringBuf(TFieldID.EEP_SEX, 0);
            String EEP_PERIOD = idcard_eng.TR_GetOCRFieldStringBuf(TFieldID.EEP_PERIOD, 0);
            String EEP_PLACE_ISSUE = idcard_eng.TR_GetOCRFieldStringBuf(TFieldID.EEP_PLACE_ISSUE, 0);
            String EEP_MACHINE_RCODE = idcard_eng.TR_GetOCRFieldStringBuf(TFieldID.EEP_MACHINE_RCODE, 0);
            String EEP_ALLINFO = idcard_eng.TR_GetOCRStringBuf(0);
            if (TF_NUMBER == null) {
            } else {
                long end = System.currentTimeMillis();
                // No framing rectangle is recorded on this path.
                info = new InfoCollection();
                info.setFieldString(TFieldID.EEP_NUM, TF_NUMBER);
                info.setFieldString(TFieldID.EEP_NAME, EEP_NAME);
                info.setFieldString(TFieldID.EEP_BIRTH, EEP_BIRTH);
                info.setFieldString(TFieldID.EEP_SEX, EEP_SEX);
                info.setFieldString(TFieldID.EEP_PERIOD, EEP_PERIOD);
                info.setFieldString(TFieldID.EEP_PLACE_ISSUE, EEP_PLACE_ISSUE);
                info.setFieldString(TFieldID.EEP_MACHINE_RCODE, EEP_MACHINE_RCODE);
                info.setAllinfo(EEP_ALLINFO);
                if (CaptureActivity.isSaveToData) {
                    WztUtils.saveBitmapToData(context, bitmap, "sourceBitmap", WztUtils.Extension.png, 100);
                }
                // takeBitmap gets the bitmap that was loaded into the engine, cropped if cropping
                // applied.
                CaptureActivity.takeBitmap = bitmap;
            }
        }
        // Releases the image loaded with argument 0 on every path past a successful load.
        idcard_eng.TR_FreeImage(0);
        return info;
    }

}
