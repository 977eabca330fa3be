/*
 * Decodes an identity card through the TRECAPI engine and returns the recognised fields in an
 * InfoCollection, or null. The input can be a camera preview frame or an encoded picture. Both
 * methods follow the same sequence: build a rotated bitmap, load it into the engine, run
 * recognition, read each field and the combined text, then free the engine image. The preview path
 * also checks the card border against the framing rectangle and updates the scan box, while the
 * picture path may first crop to that rectangle. Both hand the bitmaps they produce to the
 * CaptureActivity passed as context.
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
 * 识别身份证
 */
public class IDCardDecode implements IEngineDecodeType{
    private static final String TAG = IDCardDecode.class.getSimpleName();
    /**
     * Holds the latest result. Each method resets it to null first, so a returned null means a
     * step failed, and calls on the same instance overwrite it.
     */
    InfoCollection info = null;

    /**
     * Treats data as an NV21 preview frame of width by height pixels. Every engine call here
     * passes 1 as its last argument, so the load, border check, recognition, field reads and free
     * all use the same value. A failed step yields null.
     */
    @Override
    public InfoCollection decodeByBitmap(byte[] data, int width, int height, Context context, TRECAPI api) {
        info = null;
        // The frame is re-encoded as a full-frame JPEG at quality 100 and decoded again, because
        // BitmapFactory cannot read raw NV21 bytes. data must hold width*height*3/2 bytes, e.g.
        // 1,382,400 for 1280x720.
        YuvImage img = new YuvImage(data, ImageFormat.NV21, width, height, null);
        Rect rect = new Rect(0, 0, width, height);
        ByteArrayOutputStream baout = new ByteArrayOutputStream();
        img.compressToJpeg(rect, 100, baout);

        BitmapFactory.Options newopts = new BitmapFactory.Options();
        // RGB_565 keeps two bytes per pixel, so a 1280x720 frame decodes to 1,843,200 bytes
        // instead of twice that with ARGB_8888.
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
        // Only an explicit TR_FAIL stops the decode here; any other status lets border detection
        // proceed.
        if (tStatus == TStatus.TR_FAIL) {
            DebugLog.i("engine load bitmap faild");
            return info;
        }
        // The four edges of the on-screen framing rectangle go to the engine in left, top, right,
        // bottom order. The integer answer drives both the scan box display and the recognition
        // gate below.
        int findedRet = api.TR_BankJudgeExist4Margin(rectInPreview.left, rectInPreview.top,
                rectInPreview.right, rectInPreview.bottom, 1);// 判断是否存在卡片边框

        // 根据返回的 finedRet ，显示在前端页面
        CaptureActivity captureActivity = (CaptureActivity) context;
        // The context must be a CaptureActivity, or the cast above throws ClassCastException. The
        // raw findedRet is forwarded on every loaded frame, so alignment feedback shows even when
        // recognition is skipped.
        captureActivity.getScanBoxView().setAlignmentLine(findedRet);

        DebugLog.i("finded ret:" + findedRet);

        //如果存在合法的区域，可以进行识别
        if (findedRet == 15 || findedRet == 7 || findedRet == 11
                || findedRet == 13) {
            // Reached only when findedRet is exactly 15, 7, 11 or 13. Any other value, such as 0,
            // skips straight to the final free and returns null.
            TStatus recStatus = api.TR_RECOCR(1);
            DebugLog.i("recStatus:" + recStatus);

            //重新检测状态
            TStatus checkRet = api.TR_GetCardNumState(1);
            // The card number state is checked before recStatus. TR_FAIL frees the image and
            // returns null at once, but any other state falls through to the recStatus test below.
            if (checkRet == TStatus.TR_FAIL) {
                DebugLog.i("status check faild");
                // Released here because this early return bypasses the free at the end of the
                // method.
                api.TR_FreeImage(1);// 释放内存

                return info;
            }
            //识别成功
            if(recStatus!=null && recStatus==TStatus.TR_OK){
                //取得各字段信息
                String num = api.TR_GetOCRFieldStringBuf(TFieldID.NUM, 1);
                // All eight fields and the combined string are read before any check. Only num
                // decides below whether a result is built, so the other fields may still be null.
                String name = api.TR_GetOCRFieldStringBuf(TFieldID.NAME, 1);
                String birth = api.TR_GetOCRFieldStringBuf(TFieldID.BIRTHDAY, 1);
                String address = api.TR_GetOCRFieldStringBuf(TFieldID.ADDRESS, 1);
                String folk = api.TR_GetOCRFieldStringBuf(TFieldID.FOLK, 1);
                String sex = api.TR_GetOCRFieldStringBuf(TFieldID.SEX, 1);
                String period = api.TR_GetOCRFieldStringBuf(TFieldID.PERIOD, 1);
                String issue = api.TR_GetOCRFieldStringBuf(TFieldID.ISSUE, 1);
                String allinfo = api.TR_GetOCRStringBuf(1);

                // A null num leaves info null even though recognition reported TR_OK; an empty
                // string still passes.
                if(num!=null){
                    System.currentTimeMillis();
                    byte[] headImgBuf = api.TR_GetHeadImgBuf(1);
                    int headImgBufSize = api.TR_GetHeadImgBufSize(1);

                    Bitmap cardHeadImgBitMap = null;
                    // The head image is decoded only when the engine reports a positive size and a
                    // non-empty buffer, and headImgBufSize rather than the array length is used as
                    // the byte count. Otherwise cardHeadImgBitMap stays null, and that null is
                    // what gets saved and stored below.
                    if(headImgBufSize>0 && headImgBuf!=null && headImgBuf.length>0){
                        //头像
                        cardHeadImgBitMap = BitmapFactory.decodeByteArray(headImgBuf,0,headImgBufSize);
                    }

                    info = new InfoCollection();
                    // Only this preview path records the framing rectangle, as left, top, right,
                    // bottom.
                    info.setFramingRectIntArr(new int[]{rectInPreview.left, rectInPreview.top, rectInPreview.right, rectInPreview.bottom});
                    info.setFieldString(TFieldID.NAME, name);
                    info.setFieldString(TFieldID.SEX, sex);
                    info.setFieldString(TFieldID.FOLK, folk);
                    info.setFieldString(TFieldID.BIRTHDAY, birth);
                    info.setFieldString(TFieldID.ADDRESS, address);
                    info.setFieldString(TFieldID.NUM, num);
                    info.setFieldString(TFieldID.PERIOD, period);
                    info.setFieldString(TFieldID.ISSUE, issue);
                    info.setAllinfo(allinfo);

                    // When isSaveToData is set, the full rotated frame and the head image are
                    // written as PNG at quality 100 under sourceBitmap and smallBitmap.
                    if(captureActivity.isSaveToData){
                        WztUtils.saveBitmapToData(context, dealBitMap, "sourceBitmap", WztUtils.Extension.png, 100);
                        WztUtils.saveBitmapToData(context, cardHeadImgBitMap, "smallBitmap",WztUtils.Extension.png, 100);
                    }
                    // Handed to the activity whatever the save flag is, replacing what a previous
                    // decode left there.
                    captureActivity.takeBitmap = dealBitMap;
                    captureActivity.smallBitmap = cardHeadImgBitMap;
                }
            }
        }

        // Reached on every path after a successful load except the card number state failure,
        // which frees on its own.
        api.TR_FreeImage(1);//释放内存
        return info;
    }

    /**
     * Decodes data directly as an image BitmapFactory can read, rotates it, and may crop it.
     * Engine calls use 0 as their last argument, and there is no border check or card number state
     * check, so a TR_OK from TR_RECOCR is enough to read fields.
     */
    @Override
    public InfoCollection decodeByPicture(byte[] data, int width, int height, Context context, TRECAPI api) {
        info = null; // 初始化为空

        BitmapFactory.Options newopts = new BitmapFactory.Options();
        newopts.inPreferredConfig = Bitmap.Config.RGB_565;
        // 将字节数组转换为Bitmap对象
        Bitmap tempBitMap = BitmapFactory.decodeByteArray(data, 0, data.length, newopts);

        // 旋转后的bitmap
        Bitmap dealBitMap = WztUtils.adjustPhotoRotation(tempBitMap, WztUtils.currentOri);
        // rectWidth and h stay 0 unless the crop below runs.
        int rectWidth = 0;
        int h = 0;

        CaptureActivity captureActivity = (CaptureActivity) context;
        // Cropping needs isDecodeInRect set and a non-null framing rectangle lying inside the
        // rotated bitmap, or createBitmap throws IllegalArgumentException. A rectangle (40, 100,
        // 680, 500) yields a 640 by 400 crop starting at x 40, y 100.
        if (captureActivity.isDecodeInRect) {
            Rect rect = CameraManager.getFramingRectInPreview();
            if (rect != null) {
                rectWidth = rect.right - rect.left;
                h = rect.bottom - rect.top;
                dealBitMap = Bitmap.createBitmap(dealBitMap, rect.left, rect.top, rectWidth, h);// 裁剪图片
            }
        }

        // 加载bitmap 到内存中
        TStatus tStatus = api.TR_LoadMemBitMap(dealBitMap, 0);
        // As in the preview path, only TR_FAIL stops the decode before recognition.
        if(tStatus==TStatus.TR_FAIL){
            DebugLog.i("engine load bitmap faild");
            return info;
        }
        // 开始识别
        TStatus status = api.TR_RECOCR(0);
        // 如果识别结果正确
        if(status!=null && status==TStatus.TR_OK){
            String num = api.TR_GetOCRFieldStringBuf(TFieldID.NUM, 0);
            String name = api.TR_GetOCRFieldStringBuf(TFieldID.NAME, 0);
            String birth = api.TR_GetOCRFieldStringBuf(TFieldID.BIRTHDAY, 0);
            String address = api.TR_GetOCRFieldStringBuf(TFieldID.ADDRESS, 0);
            String folk = api.TR_GetOCRFieldStringBuf(TFieldID.FOLK, 0);
            String sex = api.TR_GetOCRFieldStringBuf(TFieldID.SEX, 0);
            String period = api.TR_GetOCRFieldStringBuf(TFieldID.PERIOD, 0);
            String issue = api.TR_GetOCRFieldStringBuf(TFieldID.ISSUE, 0);
            String allinfo = api.TR_GetOCRStringBuf(0);

            // num alone decides whether a result is built, and this result carries no framing
            // rectangle.
            if (num != null) {
                System.currentTimeMillis();

                Bitmap cardHeadImgBitMap = null; // 身份证头像
                byte[] headImgBuf = api.TR_GetHeadImgBuf(0); // 获取头像
                int headImgBufSize = api.TR_GetHeadImgBufSize(0);// 获取头像尺寸

                // Uses the same guard as the preview path, decoding the head image only from a
                // positive size and a non-empty buffer.
                if (headImgBufSize > 0 && headImgBuf != null && headImgBuf.length > 0) {
                    // 解析头像
                    cardHeadImgBitMap = BitmapFactory.decodeByteArray(headImgBuf,0,headImgBufSize);
                }

                info = new InfoCollection();
                info.setFieldString(TFieldID.NAME, name);
                info.setFieldString(TFieldID.SEX, sex);
                info.setFieldString(TFieldID.FOLK, folk);
                info.setFieldString(TFieldID.BIRTHDAY, birth);
                info.setFieldString(TFieldID.ADDRESS, address);
                info.setFieldString(TFieldID.NUM, num);
                info.setFieldString(TFieldID.PERIOD, period);
                info.setFieldString(TFieldID.ISSUE, issue);
                info.setAllinfo(allinfo);

                // The saved source is the possibly cropped bitmap, written under the same names as
                // in the preview path.
                if (captureActivity.isSaveToData) {
                    WztUtils.saveBitmapToData(context, dealBitMap, "sourceBitmap", WztUtils.Extension.png, 100);
                    WztUtils.saveBitmapToData(context, cardHeadImgBitMap, "smallBitmap", WztUtils.Extension.png, 100);
                }
                // Stored on the activity whether or not saving is enabled.
                captureActivity.takeBitmap = dealBitMap;
                captureActivity.smallBitmap = cardHeadImgBitMap;
            }
        }
        // Freed on every path that passed the load check, using the same 0 argument as the load.
        api.TR_FreeImage(0);//释放内存

        return info;
    }

}
