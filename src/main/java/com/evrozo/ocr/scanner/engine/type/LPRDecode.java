/*
 * Reads a plate number and plate colour with the TRECAPI engine, from either an NV21 preview frame
 * or an encoded picture, and returns them in an InfoCollection, or null. Each method rotates the
 * image, loads it into the engine, runs recognition, reads the two plate fields and the combined
 * text, then frees the engine image. The preview path reports border detection to the scan box,
 * and the picture path can first crop to the framing rectangle. Both hand the processed bitmap to
 * the CaptureActivity passed as context.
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
 * 识别车牌
 */
public class LPRDecode implements IEngineDecodeType {

    private static final String TAG = LPRDecode.class.getSimpleName();
    /**
     * Holds the latest result. It is reset to null at the start of each decode, so any failed step
     * returns null.
     */
    InfoCollection info = null;

    /**
     * Converts the frame as the identity card decoder does: NV21 bytes are compressed to a quality
     * 100 JPEG, decoded as RGB_565, then rotated by WztUtils.currentOri. Every engine call here
     * passes 1 as its last argument.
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
        // Only an explicit TR_FAIL from the load returns null early.
        if (tStatus == TStatus.TR_FAIL) {
            DebugLog.i("engine load bitmap faild");
            return info;
        }
        int findedRet = api.TR_BankJudgeExist4Margin(rectInPreview.left, rectInPreview.top,
                rectInPreview.right, rectInPreview.bottom, 1);// 判断是否存在卡片边框

        // 根据返回的 finedRet ，显示在前端页面
        CaptureActivity captureActivity = (CaptureActivity) context;
        // Here findedRet only drives the scan box alignment display. Unlike the identity card
        // path, recognition below runs whatever value it has.
        captureActivity.getScanBoxView().setAlignmentLine(findedRet);

        DebugLog.i("finded ret:" + findedRet);

        // Recognition runs on every frame that loaded.
        TStatus recStatus = api.TR_RECOCR(1);
        DebugLog.i("recStatus:" + recStatus);

        //识别成功
        if (recStatus != null && recStatus == TStatus.TR_OK) {
            //重新检测状态
            TStatus checkRet = api.TR_GetCardNumState(1);
            // Fields are read only when both recognition and the card number state return TR_OK. A
            // null or any other state skips to the final free and returns null.
            if (checkRet != null && checkRet == TStatus.TR_OK) {
                //取得各字段信息
                String lprNum = api.TR_GetOCRFieldStringBuf(TFieldID.LPR_NUM, 1);
                String plateColor = api.TR_GetOCRFieldStringBuf(TFieldID.LPR_PLATECOLOR, 1);
                String allinfo = api.TR_GetOCRStringBuf(1);

                // The plate number must be non-null and non-empty, so an empty string from the
                // engine yields no result here, whereas decodeByPicture accepts it.
                if(lprNum!=null && !"".equals(lprNum)){
                    System.currentTimeMillis();

                    info = new InfoCollection();
                    // The framing rectangle is stored as left, top, right, bottom.
                    info.setFramingRectIntArr(new int[]{rectInPreview.left, rectInPreview.top, rectInPreview.right, rectInPreview.bottom});
                    info.setFieldString(TFieldID.LPR_NUM, lprNum);
                    info.setFieldString(TFieldID.LPR_PLATECOLOR, plateColor);
                    info.setAllinfo(allinfo);

                    // Only the rotated source frame is saved as a PNG; this decoder reads no head
                    // image.
                    if(captureActivity.isSaveToData){
                        WztUtils.saveBitmapToData(context, dealBitMap, "sourceBitmap", WztUtils.Extension.png, 100);
                    }
                    captureActivity.takeBitmap = dealBitMap;
                }
            }
        }

        // Freed on every path that passed the load check.
        api.TR_FreeImage(1);//释放内存
        return info;
    }

    /**
     * Decodes data directly with BitmapFactory, rotates it, and can crop it. Engine calls use 0 as
     * their last argument, and there is no border or state check.
     */
    @Override
    public InfoCollection decodeByPicture(byte[] data, int width, int height, Context context, TRECAPI api) {
        info = null;

        BitmapFactory.Options newopts = new BitmapFactory.Options();
        newopts.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap tempBitMap = BitmapFactory.decodeByteArray(data, 0, data.length, newopts);
        //dealBitMap 存放旋转、裁剪后的图像
        Bitmap dealBitMap = WztUtils.adjustPhotoRotation(tempBitMap, WztUtils.currentOri);

        int w = 0;
        int h = 0;
        CaptureActivity captureActivity = (CaptureActivity) context;
        // The crop applies only when isDecodeInRect is set and the rectangle is non-null. w is
        // right minus left and h is bottom minus top, so (60, 120, 700, 520) gives 640 by 400.
        if (captureActivity.isDecodeInRect) {
            Rect rect = CameraManager.getFramingRectInPreview();
            if (rect != null) {
                w = rect.right - rect.left;
                h = rect.bottom - rect.top;
                dealBitMap = Bitmap.createBitmap(dealBitMap, rect.left, rect.top, w, h);// 裁剪图片
            }
        }

        TStatus tStatus = api.TR_LoadMemBitMap(dealBitMap, 0);
        // Only TR_FAIL returns null before recognition.
        if (tStatus == TStatus.TR_FAIL) {
            DebugLog.i("engine load bitmap faild");
            return info;
        }

        // 开始识别
        TStatus status = api.TR_RECOCR(0);
        if (status != null && status == TStatus.TR_OK) {
            String lprNum = api.TR_GetOCRFieldStringBuf(TFieldID.LPR_NUM, 0);
            String plateColor = api.TR_GetOCRFieldStringBuf(TFieldID.LPR_PLATECOLOR, 0);
            String allinfo = api.TR_GetOCRStringBuf(0);

            // Only a null plate number is rejected here; an empty string still produces a result,
            // which also has no framing rectangle.
            if (lprNum != null) {
                System.currentTimeMillis();

                info = new InfoCollection();
                info.setFieldString(TFieldID.LPR_NUM, lprNum);
                info.setFieldString(TFieldID.LPR_PLATECOLOR, plateColor);
                info.setAllinfo(allinfo);

                if (captureActivity.isSaveToData) {
                    WztUtils.saveBitmapToData(context, dealBitMap, "sourceBitmap", WztUtils.Extension.png, 100);
                }
                // Stored on the activity whether or not the image was saved.
                captureActivity.takeBitmap = dealBitMap;
            }
        }
        // Reached by every path that passed the load check, with the same 0 argument as the load.
        api.TR_FreeImage(0);//释放内存

        return info;
    }
}
