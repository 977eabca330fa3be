/*
 * Reads passport fields with the TRECAPI engine from either an NV21 camera preview frame or an
 * encoded picture. It returns eleven named fields and the combined text in an InfoCollection, or
 * null. Both methods rotate the image, load it into the engine, run recognition, read the fields
 * and free the engine image. The preview path first asks the engine whether a border lies within
 * the framing rectangle, reports that to the scan box, and recognises only for four accepted
 * values; the picture path can crop to that rectangle instead. Neither path reads a head image,
 * and both hand the processed bitmap to the CaptureActivity passed as context.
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
 * 识别护照
 */
public class PassPortDecode implements IEngineDecodeType {
    private static final String TAG = PassPortDecode.class.getSimpleName();
    /**
     * Holds the latest result. Each decode resets it to null first, so a failed step returns null,
     * and calls on the same instance overwrite it.
     */
    InfoCollection info = null;

    /**
     * Converts the NV21 frame of width by height pixels to a quality 100 JPEG and decodes it as
     * RGB_565, because BitmapFactory cannot read raw NV21. Each engine call passes 1 as its last
     * argument, so all of them refer to the same loaded image.
     */
    @Override
    public InfoCollection decodeByBitmap(byte[] data, int width, int height, Context context, TRECAPI api) {
        info = null;

        YuvImage img = new YuvImage(data, ImageFormat.NV21, width, height, null);
        Rect rect = new Rect(0, 0, width, height);
        ByteArrayOutputStream baout = new ByteArrayOutputStream();
        img.compressToJpeg(rect, 100, baout);
        BitmapFactory.Options newopts = new BitmapFactory.Options();
        newopts.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap tempBitMap = BitmapFactory.decodeByteArray(baout.toByteArray(), 0,
                baout.toByteArray().length, newopts);
        try {
            baout.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //扫描框region
        Rect rectInPreview = CameraManager.getFramingRectInPreview();
        //处理bitmap
        Bitmap dealBitMap = WztUtils.adjustPhotoRotation(tempBitMap, WztUtils.currentOri);

        //加载bitmap到内存中
        TStatus tStatus = api.TR_LoadMemBitMap(dealBitMap, 1);
        // Only an explicit TR_FAIL from the load aborts, returning null.
        if (tStatus == TStatus.TR_FAIL) {
            DebugLog.i("engine load bitmap faild");
            return info;
        }
        // The border test takes the framing rectangle edges in left, top, right, bottom order. Its
        // result goes to the scan box on every frame that loads.
        int findedRet = api.TR_BankJudgeExist4Margin(rectInPreview.left, rectInPreview.top,
                rectInPreview.right, rectInPreview.bottom, 1);// 判断是否存在卡片边框

        // 根据返回的 finedRet ，显示在前端页面
        CaptureActivity captureActivity = (CaptureActivity) context;
        // The context must be a CaptureActivity, or the cast above throws ClassCastException.
        captureActivity.getScanBoxView().setAlignmentLine(findedRet);

        DebugLog.i("finded ret:" + findedRet);

        //如果存在合法的区域，可以进行识别
        if (findedRet == 15 || findedRet == 7 || findedRet == 11
                || findedRet == 13) {
            // Reached only when findedRet is exactly 15, 7, 11 or 13. Any other value skips
            // recognition and falls through to the final free, returning null.
            TStatus recStatus = api.TR_RECOCR(1);
            DebugLog.i("recStatus:" + recStatus);

            //重新检测状态
            TStatus checkRet = api.TR_GetCardNumState(1);
            // The card number state is checked even if recStatus is not TR_OK. TR_FAIL frees the
            // image and returns null here, and other states continue to the recStatus test.
            if (checkRet == TStatus.TR_FAIL) {
                DebugLog.i("status check faild");
                // This return bypasses the final free, so the image is released here.
                api.TR_FreeImage(1);// 释放内存

                return info;
            }
            //识别成功
            if (recStatus != null && recStatus == TStatus.TR_OK) {
                //取得各字段信息
                String passNum = api.TR_GetOCRFieldStringBuf(TFieldID.PAS_PASNO, 1);
                // All eleven fields are read before validation. Only number and name are required
                // below, so the other nine may be null in the result.
                String passName = api.TR_GetOCRFieldStringBuf(TFieldID.PAS_NAME, 1);
                String passSex = api.TR_GetOCRFieldStringBuf(TFieldID.PAS_SEX, 1);
                String passIDCardNum = api.TR_GetOCRFieldStringBuf(TFieldID.PAS_IDCARDNUM, 1);
                String passBirth = api.TR_GetOCRFieldStringBuf(TFieldID.PAS_BIRTH, 1);
                String passPlaceBirth = api.TR_GetOCRFieldStringBuf(TFieldID.PAS_PLACE_BIRTH, 1);
                String passDateIssue = api.TR_GetOCRFieldStringBuf(TFieldID.PAS_DATE_ISSUE, 1);
                String passDateExpiry = api.TR_GetOCRFieldStringBuf(TFieldID.PAS_DATE_EXPIRY, 1);
                String passPlaceIssue = api.TR_GetOCRFieldStringBuf(TFieldID.PAS_PLACE_ISSUE, 1);
                String passNationName = api.TR_GetOCRFieldStringBuf(TFieldID.PAS_NATION_NAME, 1);
                String passMachineRcode = api.TR_GetOCRFieldStringBuf(TFieldID.PAS_MACHINE_RCODE, 1);
                String passAllinfo = api.TR_GetOCRStringBuf(1);

                // Passport number and name must both be non-null, and empty strings are accepted.
                // A read with a number but a null name returns null.
                if (passNum != null && passName != null) {
                    System.currentTimeMillis();

                    info = new InfoCollection();
                    // Only the preview path stores the framing rectangle, as left, top, right,
                    // bottom.
                    info.setFramingRectIntArr(new int[]{rectInPreview.left, rectInPreview.top, rectInPreview.right, rectInPreview.bottom});
                    info.setFieldString(TFieldID.PAS_PASNO, passNum);
                    info.setFieldString(TFieldID.PAS_NAME, passName);
                    info.setFieldString(TFieldID.PAS_SEX, passSex);
                    info.setFieldString(TFieldID.PAS_IDCARDNUM, passIDCardNum);
                    info.setFieldString(TFieldID.PAS_BIRTH, passBirth);
                    info.setFieldString(TFieldID.PAS_PLACE_BIRTH, passPlaceBirth);
                    info.setFieldString(TFieldID.PAS_DATE_ISSUE, passDateIssue);
                    info.setFieldString(TFieldID.PAS_DATE_EXPIRY, passDateExpiry);
                    info.setFieldString(TFieldID.PAS_PLACE_ISSUE, passPlaceIssue);
                    info.setFieldString(TFieldID.PAS_NATION_NAME, passNationName);
                    info.setFieldString(TFieldID.PAS_MACHINE_RCODE, passMachineRcode);
                    info.setAllinfo(passAllinfo);

                    // Saves just the rotated source frame as a PNG, since no head image is read
                    // for passports.
                    if (captureActivity.isSaveToData) {
                        WztUtils.saveBitmapToData(context, dealBitMap, "sourceBitmap", WztUtils.Extension.png, 100);
                    }
                    // Handed to the activity whatever isSaveToData is, replacing any earlier
                    // capture.
                    captureActivity.takeBitmap = dealBitMap;
                }
            }
        }

        // Final release for every path that loaded, except the state failure above, which releases
        // on its own.
        api.TR_FreeImage(1);//释放内存
        return info;
    }

    /**
     * Decodes data directly as an encoded image, rotates it, and crops it to the framing rectangle
     * when isDecodeInRect is set. Engine calls use 0 as their last argument, and only TR_RECOCR
     * must return TR_OK, with no border or state check.
     */
    @Override
    public InfoCollection decodeByPicture(byte[] data, int width, int height, Context context, TRECAPI api) {
        info = null; // 初始化为空

        BitmapFactory.Options newopts = new BitmapFactory.Options();
        newopts.inPreferredConfig = Bitmap.Config.RGB_565;
        // 将字节数组转换为Bitmap对象
        Bitmap tempBitMap = BitmapFactory.decodeByteArray(data, 0, data.length, newopts);
        //dealBitMap 存放旋转、裁剪后的图像
        Bitmap dealBitMap = WztUtils.adjustPhotoRotation(tempBitMap, WztUtils.currentOri);

        // w and h stay 0 unless the crop below runs.
        int w = 0;
        int h = 0;
        CaptureActivity captureActivity = (CaptureActivity) context;
        // The crop needs a non-null rectangle lying inside the rotated bitmap, or createBitmap
        // throws IllegalArgumentException. A rectangle (0, 200, 720, 650) gives w 720 and h 450.
        if (captureActivity.isDecodeInRect) {
            Rect rect = CameraManager.getFramingRectInPreview();
            if (rect != null) {
                w = rect.right - rect.left;
                h = rect.bottom - rect.top;
                dealBitMap = Bitmap.createBitmap(dealBitMap, rect.left, rect.top, w, h);// 裁剪图片
            }
        }

        // 加载bitmap 到内存中
        TStatus tStatus = api.TR_LoadMemBitMap(dealBitMap, 0);
        // Only TR_FAIL returns null before recognition.
        if (tStatus == TStatus.TR_FAIL) {
            DebugLog.i("engine load bitmap faild");
            return info;
        }

        // 开始识别
        TStatus status = api.TR_RECOCR(0);
        // 如果识别结果正确
        if (status != null && status == TStatus.TR_OK) {
            String passNum = api.TR_GetOCRFieldStringBuf(TFieldID.PAS_PASNO, 0);
            String passName = api.TR_GetOCRFieldStringBuf(TFieldID.PAS_NAME, 0);
            String passSex = api.TR_GetOCRFieldStringBuf(TFieldID.PAS_SEX, 0);
            String passIDCardNum = api.TR_GetOCRFieldStringBuf(TFieldID.PAS_IDCARDNUM, 0);
            String passBirth = api.TR_GetOCRFieldStringBuf(TFieldID.PAS_BIRTH, 0);
            String passPlaceBirth = api.TR_GetOCRFieldStringBuf(TFieldID.PAS_PLACE_BIRTH, 0);
            String passDateIssue = api.TR_GetOCRFieldStringBuf(TFieldID.PAS_DATE_ISSUE, 0);
            String passDateExpiry = api.TR_GetOCRFieldStringBuf(TFieldID.PAS_DATE_EXPIRY, 0);
            String passPlaceIssue = api.TR_GetOCRFieldStringBuf(TFieldID.PAS_PLACE_ISSUE, 0);
            String passNationName = api.TR_GetOCRFieldStringBuf(TFieldID.PAS_NATION_NAME, 0);
            String passMachineRcode = api.TR_GetOCRFieldStringBuf(TFieldID.PAS_MACHINE_RCODE, 0);
            String passAllinfo = api.TR_GetOCRStringBuf(0);

            // The same rule as the preview path applies: number and name must both be non-null.
            // This result stores no framing rectangle.
            if (passNum != null && passName != null) {
                System.currentTimeMillis();

                info = new InfoCollection();
                info.setFieldString(TFieldID.PAS_PASNO, passNum);
                info.setFieldString(TFieldID.PAS_NAME, passName);
                info.setFieldString(TFieldID.PAS_SEX, passSex);
                info.setFieldString(TFieldID.PAS_IDCARDNUM, passIDCardNum);
                info.setFieldString(TFieldID.PAS_BIRTH, passBirth);
                info.setFieldString(TFieldID.PAS_PLACE_BIRTH, passPlaceBirth);
                info.setFieldString(TFieldID.PAS_DATE_ISSUE, passDateIssue);
                info.setFieldString(TFieldID.PAS_DATE_EXPIRY, passDateExpiry);
                info.setFieldString(TFieldID.PAS_PLACE_ISSUE, passPlaceIssue);
                info.setFieldString(TFieldID.PAS_NATION_NAME, passNationName);
                info.setFieldString(TFieldID.PAS_MACHINE_RCODE, passMachineRcode);
                info.setAllinfo(passAllinfo);

                // Saves the possibly cropped, rotated image rather than the decoded input as
                // given.
                if (captureActivity.isSaveToData) {
                    WztUtils.saveBitmapToData(context, dealBitMap, "sourceBitmap", WztUtils.Extension.png, 100);
                }
                // Stored on the activity whether or not saving is enabled.
                captureActivity.takeBitmap = dealBitMap;
            }
        }
        // Freed once any path past the load check finishes, with the same 0 argument as the load.
        api.TR_FreeImage(0);//释放内存

        return info;
    }
}
