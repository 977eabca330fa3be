/*
 * Turns a camera preview frame or an encoded still image into an InfoCollection of SSC_ fields
 * read by the TRECAPI engine. decodeByBitmap converts an NV21 frame to a rotated bitmap and asks
 * the engine whether the card lies inside the framing rectangle. Only then does it run
 * recognition. decodeByPicture decodes, rotates and optionally crops a picture, then recognizes it
 * directly. Both methods load the image into the engine, read the fields, free the image and
 * return the shared info field. That field stays null unless a number or a name was read. The
 * Context passed in must be a CaptureActivity, since both methods cast it.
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

/**
 * <p>
 * <strong>文件描述：</strong>扫描结果接收处理类
 * </p>
 *
 *
 */

public class SscDecode implements IEngineDecodeType {

    // 日志输出标识
    private static final String TAG = SscDecode.class.getSimpleName();

    /**
     * Holds the result of the latest call; each decode method resets it to null on entry, so a
     * failed call never returns the previous card.
     */
    InfoCollection info = null;


    /**
     * Decodes one NV21 preview frame of width by height pixels. Every engine call here ends with
     * the argument 1, so loading, the position check, recognition, field reads and the final free
     * all address the same loaded image.
     */
    @Override
    public InfoCollection decodeByBitmap(byte[] data, int width, int height, Context mContext, TRECAPI api) {
        info = null;

        // BitmapFactory cannot decode raw NV21, so the whole frame is first compressed to JPEG at
        // quality 100 and then decoded.
        YuvImage image = new YuvImage(data, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream outputSteam = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, width, height), 100, outputSteam);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 takes 2 bytes per pixel instead of 4; a 1280x720 frame needs about 1.8 MB
        // instead of 3.7 MB.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap bitm = BitmapFactory.decodeByteArray(outputSteam.toByteArray(), 0, outputSteam.toByteArray().length,
                options);

        try {
            outputSteam.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The rectangle is in preview coordinates; its edges go to the engine's position check and
        // later into the result.
        Rect rect = CameraManager.getFramingRectInPreview();

        TStatus stat;

        // Rotated by the shared WztUtils.currentOri, so the engine, the saved file and takeBitmap
        // all see the same orientation.
        Bitmap bmap = WztUtils.adjustPhotoRotation(bitm, WztUtils.currentOri);

        // When loading fails, nothing is in the engine, so the method returns null without
        // freeing.
        if (TStatus.TR_FAIL == api.TR_LoadMemBitMap(bmap, 1)) {
            DebugLog.i("engine load bitmap faild");
            return info;
        }

        // The returned code both draws the alignment lines of the scan box and decides whether
        // recognition runs.
        int ret = api.TR_BankJudgeExist4Margin(rect.left, rect.top, rect.right, rect.bottom, 1);
        CaptureActivity cActivity = ((CaptureActivity) mContext);
        cActivity.getScanBoxView().setAlignmentLine(ret);
        DebugLog.i("finded ret:" + ret);
        // Recognition runs only for these four codes; any other code falls through to the free and
        // returns null.
        if (ret == 15 || ret == 7 || ret == 11 || ret == 13) {
            stat = api.TR_RECOCR(1);
            DebugLog.i("recStatus:" + stat);
            // A failed card-number state aborts even after TR_OK. This path frees the image itself
            // because its early return skips the free at the end.
            if (api.TR_GetCardNumState(1) == TStatus.TR_FAIL) {
                DebugLog.i("status check faild");
                api.TR_FreeImage(1);
                return info;
            }
            if (stat != null && stat == TStatus.TR_OK) {
                String bankName, cardNum, cardShortNum, validDate, cardType, allInfo;

                bankName = api.TR_GetOCRFieldStringBuf(TFieldID.SSC_NAME, 1);
                cardNum = api.TR_GetOCRFieldStringBuf(TFieldID.SSC_NUM, 1);
                cardShortNum = api.TR_GetOCRFieldStringBuf(TFieldID.SSC_SHORTNUM, 1);
                validDate = api.TR_GetOCRFieldStringBuf(TFieldID.SSC_PERIOD, 1);
                cardType = api.TR_GetOCRFieldStringBuf(TFieldID.SSC_BANKNUM, 1);

                allInfo = api.TR_GetOCRStringBuf(1);

                // 提交识别结果
                if (cardNum != null || bankName != null) {
                    System.currentTimeMillis();
                    // Built only when the number or the name is non-null; the other fields may be
                    // null and are stored as they are.
                    info = new InfoCollection();

                    // Stored in the order left, top, right, bottom.
                    info.setFramingRectIntArr(new int[]{rect.left, rect.top, rect.right, rect.bottom});

                    info.setFieldString(TFieldID.SSC_NAME, bankName);
                    info.setFieldString(TFieldID.SSC_NUM, cardNum);
                    info.setFieldString(TFieldID.SSC_SHORTNUM, cardShortNum);
                    info.setFieldString(TFieldID.SSC_PERIOD, validDate);
                    info.setFieldString(TFieldID.SSC_BANKNUM, cardType);
                    info.setAllinfo(allInfo);
                    // With the activity's isSaveToData flag set, the rotated bitmap is also
                    // written out as a PNG at quality 100.
                    if (cActivity.isSaveToData) {
                        WztUtils.saveBitmapToData(mContext, bmap, "sourceBitmap", WztUtils.Extension.png, 100);
                    }
                    // The static field keeps this bitmap after the call returns, until the next
                    // successful decode replaces it.
                    CaptureActivity.takeBitmap = bmap;
                }
            }
        }

        // Every path after a successful load reaches this free, except the card-number-state
        // abort, which frees the image itself.
        api.TR_FreeImage(1);

        return info;
    }


    /**
     * Decodes an encoded image such as a JPEG, using 0 as the last argument of every engine call.
     * No position check is made, so recognition runs on any image that loads.
     */
    @Override
    public InfoCollection decodeByPicture(byte[] data, int width, int height, Context mContext, TRECAPI api) {
        info = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitm = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        Bitmap bmap = WztUtils.adjustPhotoRotation(bitm, WztUtils.currentOri);

        CaptureActivity cActivity = ((CaptureActivity) mContext);
        // With isDecodeInRect set, only the framing rectangle is kept; left 100, top 50, right
        // 500, bottom 300 gives a 400x250 crop. Bitmap.createBitmap throws if the rectangle
        // reaches past the rotated bitmap.
        if (((CaptureActivity) mContext).isDecodeInRect) {
            Rect rect = CameraManager.getFramingRectInPreview();
            if (rect != null) {
                bmap = Bitmap.createBitmap(bmap, rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top);
            }
        }

        TStatus stat;
        if (TStatus.TR_FAIL == api.TR_LoadMemBitMap(bmap, 0)) {
            DebugLog.i("engine load bitmap faild");
            return info;
        }
        // Unlike frame decoding, no card-number state check follows, so TR_OK alone leads to the
        // field reads.
        stat = api.TR_RECOCR(0);
        if (stat != null && stat == TStatus.TR_OK) {

            String bankName, cardNum, cardShortNum, validDate, cardType, allInfo;

            bankName = api.TR_GetOCRFieldStringBuf(TFieldID.SSC_NAME, 0);
            cardNum = api.TR_GetOCRFieldStringBuf(TFieldID.SSC_NUM, 0);
            cardShortNum = api.TR_GetOCRFieldStringBuf(TFieldID.SSC_SHORTNUM, 0);
            validDate = api.TR_GetOCRFieldStringBuf(TFieldID.SSC_PERIOD, 0);
            cardType = api.TR_GetOCRFieldStringBuf(TFieldID.SSC_BANKNUM, 0);

            allInfo = api.TR_GetOCRStringBuf(0);

            // 提交识别结果
            if (cardNum != null || bankName != null) {
                System.currentTimeMillis();
                // Same rule as for frames, but no framing rectangle is stored, even when the image
                // was cropped.
                info = new InfoCollection();

                info.setFieldString(TFieldID.SSC_NAME, bankName);
                info.setFieldString(TFieldID.SSC_NUM, cardNum);
                info.setFieldString(TFieldID.SSC_SHORTNUM, cardShortNum);
                info.setFieldString(TFieldID.SSC_PERIOD, validDate);
                info.setFieldString(TFieldID.SSC_BANKNUM, cardType);
                info.setAllinfo(allInfo);
                if (cActivity.isSaveToData) {
                    WztUtils.saveBitmapToData(mContext, bmap, "sourceBitmap", WztUtils.Extension.png, 100);
                }
                CaptureActivity.takeBitmap = bmap;
            }
        }

        // Frees the image loaded under 0, whether or not recognition produced a result.
        api.TR_FreeImage(0);

        return info;
    }

}
