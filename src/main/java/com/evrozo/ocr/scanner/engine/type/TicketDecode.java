/*
 * Reads TIC_ fields with the TRECAPI engine, either from a live NV21 preview frame or from an
 * encoded still image, and packs them into an InfoCollection. The frame path compresses the frame
 * to JPEG, decodes and rotates it, and loads it under index 1. It then checks the card position
 * against the framing rectangle and recognizes only after an accepted check and a passing
 * card-number state. The picture path decodes, rotates and may crop the image, loads it under
 * index 0 and recognizes at once. In both paths the shared info field is returned, and it is
 * non-null only when TIC_CARDNUM or TIC_NAME was read.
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

public class TicketDecode implements IEngineDecodeType {

    // 日志输出标识
    private static final String TAG = TicketDecode.class.getSimpleName();

    /**
     * Shared by both methods and cleared at the start of each, so one instance must not decode two
     * images at the same time.
     */
    InfoCollection info = null;


    /**
     * Every engine call passes 1 as its final argument, tying the load, the check, recognition,
     * the reads and the free to one image. mContext must be a CaptureActivity, or the cast below
     * throws ClassCastException.
     */
    @Override
    public InfoCollection decodeByBitmap(byte[] data, int width, int height, Context mContext, TRECAPI api) {
        info = null;


        // Compressing the full frame to JPEG is the route from NV21 bytes to a Bitmap; quality 100
        // keeps detail for the OCR step.
        YuvImage image = new YuvImage(data, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream outputSteam = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, width, height), 100, outputSteam);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Halves the bitmap memory compared with ARGB_8888, at the cost of colour depth.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap bitm = BitmapFactory.decodeByteArray(outputSteam.toByteArray(), 0, outputSteam.toByteArray().length,
                options);

        try {
            outputSteam.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The same rectangle is used for the engine's position check and is copied into the
        // result.
        Rect rect = CameraManager.getFramingRectInPreview();

        TStatus stat;

        // The rotation uses the global WztUtils.currentOri, so the orientation set elsewhere
        // decides how the engine sees the frame.
        Bitmap bmap = WztUtils.adjustPhotoRotation(bitm, WztUtils.currentOri);

        // A failed load returns null at once; there is no engine image to free yet.
        if (TStatus.TR_FAIL == api.TR_LoadMemBitMap(bmap, 1)) {
            DebugLog.i("engine load bitmap faild");
            return info;
        }

        // The code is passed on unchanged to the scan box to draw the alignment lines, so the user
        // sees the check result even when no recognition follows.
        int ret = api.TR_BankJudgeExist4Margin(rect.left, rect.top, rect.right, rect.bottom, 1);
        CaptureActivity cActivity = ((CaptureActivity) mContext);
        cActivity.getScanBoxView().setAlignmentLine(ret);
        DebugLog.i("finded ret:" + ret);
        // Only these four codes let recognition run; for any other, the image is freed and null is
        // returned.
        if (ret == 15 || ret == 7 || ret == 11 || ret == 13) {
            stat = api.TR_RECOCR(1);
            DebugLog.i("recStatus:" + stat);
            // This check runs even when recognition did not report TR_OK. On failure it frees the
            // image before returning, since the free at the end is skipped.
            if (api.TR_GetCardNumState(1) == TStatus.TR_FAIL) {
                DebugLog.i("status check faild");
                api.TR_FreeImage(1);
                return info;
            }
            if (stat != null && stat == TStatus.TR_OK) {
                // Each local holds the field it is read with, whatever its name; for example,
                // bankName holds TIC_START and bankType1 holds TIC_NAME.
                String bankName, cardNum, cardShortNum, validDate, cardType, allInfo, bankType1, bankType2, seatClass, cardNumber;

                bankName = api.TR_GetOCRFieldStringBuf(TFieldID.TIC_START, 1);
                cardNum = api.TR_GetOCRFieldStringBuf(TFieldID.TIC_NUM, 1);
                cardShortNum = api.TR_GetOCRFieldStringBuf(TFieldID.TIC_END, 1);
                validDate = api.TR_GetOCRFieldStringBuf(TFieldID.TIC_TIME, 1);
                cardType = api.TR_GetOCRFieldStringBuf(TFieldID.TIC_SEAT, 1);
                bankType1 = api.TR_GetOCRFieldStringBuf(TFieldID.TIC_NAME, 1);
                bankType2 = api.TR_GetOCRFieldStringBuf(TFieldID.TIC_PRICE, 1);
                seatClass = api.TR_GetOCRFieldStringBuf(TFieldID.TIC_SEATCLASS, 1);
                cardNumber = api.TR_GetOCRFieldStringBuf(TFieldID.TIC_CARDNUM, 1);
                allInfo = api.TR_GetOCRStringBuf(1);

                // 提交识别结果
                if (cardNumber != null || bankType1 != null) {
                    System.currentTimeMillis();
                    // Created only when TIC_CARDNUM or TIC_NAME is non-null. With both null, a
                    // successful recognition still yields null.
                    info = new InfoCollection();

                    // Order is left, top, right, bottom, matching the rectangle given to the
                    // position check.
                    info.setFramingRectIntArr(new int[]{rect.left, rect.top, rect.right, rect.bottom});

                    info.setFieldString(TFieldID.TIC_START, bankName);
                    info.setFieldString(TFieldID.TIC_NUM, cardNum);
                    info.setFieldString(TFieldID.TIC_END, cardShortNum);
                    info.setFieldString(TFieldID.TIC_TIME, validDate);
                    info.setFieldString(TFieldID.TIC_SEAT, cardType);
                    info.setFieldString(TFieldID.TIC_NAME, bankType1);
                    info.setFieldString(TFieldID.TIC_PRICE, bankType2);
                    info.setFieldString(TFieldID.TIC_SEATCLASS, seatClass);
                    info.setFieldString(TFieldID.TIC_CARDNUM, cardNumber);
                    info.setAllinfo(allInfo);
                    // The saved copy is the rotated full frame, not a crop.
                    if (cActivity.isSaveToData) {
                        WztUtils.saveBitmapToData(mContext, bmap, "sourceBitmap", WztUtils.Extension.png, 100);
                    }
                    // Stored in a static field, so the bitmap stays reachable after this call
                    // until the next successful decode overwrites it.
                    CaptureActivity.takeBitmap = bmap;
                }
            }
        }

        // Reached after a failed position check, a non-OK status or a result with neither key
        // field.
        api.TR_FreeImage(1);

        return info;
    }


    /**
     * Decodes an encoded image with 0 as the final argument of each engine call. There is no
     * position check and no card-number state check, so only the recognition status gates the
     * reads.
     */
    @Override
    public InfoCollection decodeByPicture(byte[] data, int width, int height, Context mContext, TRECAPI api) {
        info = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // data must be a whole encoded image that BitmapFactory can read, such as a JPEG.
        Bitmap bitm = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        Bitmap bmap = WztUtils.adjustPhotoRotation(bitm, WztUtils.currentOri);

        CaptureActivity cActivity = ((CaptureActivity) mContext);
        // With isDecodeInRect set and a rectangle available, recognition sees only that region.
        // Right 600 and left 200 give a crop 400 pixels wide.
        if (((CaptureActivity) mContext).isDecodeInRect) {
            Rect rect = CameraManager.getFramingRectInPreview();
            if (rect != null) {
                bmap = Bitmap.createBitmap(bmap, rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top);
            }
        }

        TStatus stat;
        // A failed load returns null before recognition, with nothing to free.
        if (TStatus.TR_FAIL == api.TR_LoadMemBitMap(bmap, 0)) {
            DebugLog.i("engine load bitmap faild");
            return info;
        }
        stat = api.TR_RECOCR(0);
        if (stat != null && stat == TStatus.TR_OK) {
            String bankName, cardNum, cardShortNum, validDate, cardType, allInfo, bankType1, bankType2, seatClass, cardNumber;

            // As in frame decoding, each local holds the TIC_ field it is read with.
            bankName = api.TR_GetOCRFieldStringBuf(TFieldID.TIC_START, 0);
            cardNum = api.TR_GetOCRFieldStringBuf(TFieldID.TIC_NUM, 0);
            cardShortNum = api.TR_GetOCRFieldStringBuf(TFieldID.TIC_END, 0);
            validDate = api.TR_GetOCRFieldStringBuf(TFieldID.TIC_TIME, 0);
            cardType = api.TR_GetOCRFieldStringBuf(TFieldID.TIC_SEAT, 0);
            bankType1 = api.TR_GetOCRFieldStringBuf(TFieldID.TIC_NAME, 0);
            bankType2 = api.TR_GetOCRFieldStringBuf(TFieldID.TIC_PRICE, 0);
            seatClass = api.TR_GetOCRFieldStringBuf(TFieldID.TIC_SEATCLASS, 0);
            cardNumber = api.TR_GetOCRFieldStringBuf(TFieldID.TIC_CARDNUM, 0);
            allInfo = api.TR_GetOCRStringBuf(0);

            // 提交识别结果
            if (cardNumber != null || bankType1 != null) {
                System.currentTimeMillis();
                // Same rule as for frames, but the result carries no framing rectangle.
                info = new InfoCollection();

                info.setFieldString(TFieldID.TIC_START, bankName);
                info.setFieldString(TFieldID.TIC_NUM, cardNum);
                info.setFieldString(TFieldID.TIC_END, cardShortNum);
                info.setFieldString(TFieldID.TIC_TIME, validDate);
                info.setFieldString(TFieldID.TIC_SEAT, cardType);
                info.setFieldString(TFieldID.TIC_NAME, bankType1);
                info.setFieldString(TFieldID.TIC_PRICE, bankType2);
                info.setFieldString(TFieldID.TIC_SEATCLASS, seatClass);
                info.setFieldString(TFieldID.TIC_CARDNUM, cardNumber);
                info.setAllinfo(allInfo);
                if (cActivity.isSaveToData) {
                    WztUtils.saveBitmapToData(mContext, bmap, "sourceBitmap", WztUtils.Extension.png, 100);
                }
                // A cropped image is what gets published here, when isDecodeInRect applied.
                CaptureActivity.takeBitmap = bmap;
            }
        }

        // Freed on every path after a successful load.
        api.TR_FreeImage(0);

        return info;
    }

}
