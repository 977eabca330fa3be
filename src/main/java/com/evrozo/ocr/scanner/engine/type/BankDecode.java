/*
 * Runs bank-card recognition on two kinds of input: live camera preview frames in NV21 form, and
 * still pictures that are already encoded. Each path turns its input into a bitmap rotated by
 * WztUtils.currentOri and loads it into the given TRECAPI engine under one slot index. It then
 * runs recognition, reads the card number, issuer, organisation code, card class and card name,
 * and frees the image. When a card number comes back, it fills an InfoCollection, crops the line
 * region the engine reports, optionally saves both bitmaps, and sets them on CaptureActivity's
 * static fields. The context passed in must be a CaptureActivity, since both methods cast it.
 */
package com.evrozo.ocr.scanner.engine.type;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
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
 * 银行卡解码类
 */
public class BankDecode implements IEngineDecodeType {

    private static final String TAG = BankDecode.class.getSimpleName();
    /**
     * Result of the current decode call. Each method resets it to null first, so a call that reads
     * no card number returns null rather than an earlier call's result.
     */
    InfoCollection info = null;

    /**
     * Decodes one preview frame: data must be an NV21 buffer of width by height. It is
     * JPEG-encoded at quality 100 and decoded back as RGB_565 before recognition. Unlike the
     * picture path, it first asks the engine whether the card edges lie within the framing
     * rectangle, and runs OCR only for certain returned codes.
     */
    @Override
    public InfoCollection decodeByBitmap(byte[] data, int width, int height, Context context, TRECAPI engine) {

        info = null;

        // 将预览帧数据转换为图片
        YuvImage img = new YuvImage(data, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The whole frame is compressed, so the decoded bitmap keeps the preview's width and
        // height until it is rotated.
        img.compressToJpeg(new Rect(0, 0, width, height), 100, baos);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel and no alpha, half the memory of ARGB_8888.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap cropped = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length, opts);

        try {
            // 刷新baos流
            baos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 取得定义的取景框
        Rect framingRect = CameraManager.getFramingRectInPreview();

        // 按设备定向旋转图片
        Bitmap rotationBM = WztUtils.adjustPhotoRotation(cropped, WztUtils.currentOri);


        // 把图片加载到引擎中
        TStatus recStatus = engine.TR_LoadMemBitMap(rotationBM, 1);
        // Only TR_FAIL stops the call here. The same slot index 1 is then used for the margin
        // check, recognition, field reads and the final TR_FreeImage, so these calls must all
        // agree on it.
        if (recStatus == TStatus.TR_FAIL) {
            DebugLog.i("engine load bitmap faild");
            return info;
        }

        // 进行边界检测
        int ret = engine.TR_BankJudgeExist4Margin(framingRect.left, framingRect.top, framingRect.right, framingRect.bottom, 1);
        // The margin-check code goes to the scan box view through setAlignmentLine on every frame,
        // whether or not recognition follows.
        CaptureActivity captureActivity = (CaptureActivity) context;
        captureActivity.getScanBoxView().setAlignmentLine(ret);
        DebugLog.i("finded ret:" + ret);
        // Recognition runs only for these five margin-check codes. Any other code skips straight
        // to freeing the image, so that frame yields null.
        if (ret == 7 || ret == 15 || ret == 11 || ret == 13 || ret == 14) {
            recStatus = engine.TR_RECOCR(1);
            DebugLog.i("recStatus:" + recStatus);
            if (recStatus != null && recStatus == TStatus.TR_OK) {
                // Line-rectangle queries: indexes 1 to 4 give x1, y1, x2 and y2, and index 0 gives
                // the orientation. Together they set the crop taken below.
                int x1 = engine.TR_GetLineRect(1, 1);
                int y1 = engine.TR_GetLineRect(2, 1);
                int x2 = engine.TR_GetLineRect(3, 1);
                int y2 = engine.TR_GetLineRect(4, 1);
                int orientation = engine.TR_GetLineRect(0, 1);

                // 得到识别的银行卡号
                String cardBankNum = engine.TR_GetOCRFieldStringBuf(TFieldID.TBANK_NUM, 1);
                String cardBankName = engine.TR_GetOCRFieldStringBuf(TFieldID.TBANK_NAME, 1);
                String cardBankCode = engine.TR_GetOCRFieldStringBuf(TFieldID.TBANK_ORGCODE, 1);
                String cardBankClass = engine.TR_GetOCRFieldStringBuf(TFieldID.TBANK_CLASS, 1);
                String cardBankCarName = engine.TR_GetOCRFieldStringBuf(TFieldID.TBANK_CARD_NAME, 1);

                // Readable summary stored as allinfo. A field the engine did not return is
                // appended as the text null by string concatenation.
                StringBuffer strDisp = new StringBuffer();
                strDisp.append("银行卡号: " + cardBankNum + "\n");
                strDisp.append("发卡行    : " + cardBankName + "\n");
                strDisp.append("机构代码: " + cardBankCode + "\n");
                strDisp.append("卡种         : " + cardBankClass + "\n");
                strDisp.append("卡名         : " + cardBankCarName + "\n");


                // Only the card number decides success. The other four fields may be null and are
                // stored as returned.
                if (cardBankNum != null) {// 识别到了银行卡号
                    System.currentTimeMillis();

                    Bitmap barcodeBmp = null;
                    // The crop is x2 - x1 wide and y2 - y1 high. For example, x1 = 40, x2 = 560,
                    // y1 = 300 and y2 = 350 give a 520 by 50 crop.
                    if (rotationBM != null && width != 0 && height != 0) {
                        // When orientation is 1, the whole bitmap is first turned 180 degrees and
                        // the rectangle is cut from that turned copy. Otherwise the rectangle is
                        // cut from rotationBM directly.
                        if (orientation != 1) {
                            barcodeBmp = Bitmap.createBitmap(rotationBM, x1, y1, x2 - x1, y2 - y1);
                        } else {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(180);
                            Bitmap rotationBitmap = Bitmap.createBitmap(rotationBM, 0, 0, rotationBM.getWidth(), rotationBM.getHeight(), matrix, true);
                            if (null != rotationBitmap) {
                                barcodeBmp = Bitmap.createBitmap(rotationBitmap, x1, y1, x2 - x1, y2 - y1);
                            }
                        }
                    }

                    // 把识别到的内容传回银行卡扫描项目中
                    info = new InfoCollection();
                    // 设置画框的regin
                    info.setFramingRectIntArr(new int[]{framingRect.left, framingRect.top, framingRect.right, framingRect.bottom});
                    // 设置识别到到银行卡号
                    info.setFieldString(TFieldID.TBANK_NUM, cardBankNum);
                    info.setFieldString(TFieldID.TBANK_NAME, cardBankName);
                    info.setFieldString(TFieldID.TBANK_ORGCODE, cardBankCode);
                    info.setFieldString(TFieldID.TBANK_CLASS, cardBankClass);
                    info.setFieldString(TFieldID.TBANK_CARD_NAME, cardBankCarName);
                    info.setAllinfo(strDisp.toString()); // 全部识别的信息
                    // 保存不同的图像数据到文件
                    // 正常大小的截取出来的信息
                    if (captureActivity.isSaveToData) {
                        // Saving happens only when the activity's isSaveToData flag is set.
                        // barcodeBmp can be null here if rotationBM was null or width or height
                        // was zero.
                        WztUtils.saveBitmapToData(context, rotationBM, "sourceBitmap", WztUtils.Extension.png, 100);
                        WztUtils.saveBitmapToData(context, barcodeBmp, "smallBitmap", WztUtils.Extension.png, 100);
                    }
                    // 显示在预览框中的图像
                    CaptureActivity.takeBitmap = rotationBM;
                    // Both bitmaps go into static fields of CaptureActivity and replace whatever
                    // an earlier successful decode left there.
                    CaptureActivity.smallBitmap = barcodeBmp;

                }
            }
        }

        // Reached on every outcome once loading has succeeded. It frees the slot-1 image before
        // returning info, which is null unless a card number was read.
        engine.TR_FreeImage(1);

        return info;
    }

    /**
     * Decodes an encoded image such as a photo: there is no YUV conversion and no margin check,
     * and recognition runs at once in slot 0. When isDecodeInRect is set, the rotated bitmap is
     * first cut to the framing rectangle, so the line coordinates the engine returns apply to that
     * crop.
     */
    @Override
    public InfoCollection decodeByPicture(byte[] data, int width, int height, Context context, TRECAPI engine) {

        info = null;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap cropped = BitmapFactory.decodeByteArray(data, 0, data.length, opts);

        Bitmap rotationBM = WztUtils.adjustPhotoRotation(cropped, WztUtils.currentOri);

        // 如果选择区域识别，则截取此区域
        CaptureActivity captureActivity = (CaptureActivity) context;
        // The crop uses framingRect as offsets into the rotated picture. A null rectangle leaves
        // the full picture in place.
        if (captureActivity.isDecodeInRect) {
            Rect framingRect = CameraManager.getFramingRectInPreview();
            if (framingRect != null) {
                rotationBM = Bitmap.createBitmap(rotationBM, framingRect.left,
                        framingRect.top, framingRect.right - framingRect.left, framingRect.bottom
                                - framingRect.top);
            }
        }

        // 把图片加载到引擎中
        TStatus recStatus = engine.TR_LoadMemBitMap(rotationBM, 0);
        // Slot index 0 is used from here through TR_FreeImage, apart from the index 1 used by the
        // preview path.
        if (recStatus == TStatus.TR_FAIL) {
            DebugLog.i("engine load bitmap faild");
            return info;
        }
        recStatus = engine.TR_RECOCR(0);
        if (recStatus != null && recStatus == TStatus.TR_OK) {
            int x1 = engine.TR_GetLineRect(1, 0);
            int y1 = engine.TR_GetLineRect(2, 0);
            int x2 = engine.TR_GetLineRect(3, 0);
            int y2 = engine.TR_GetLineRect(4, 0);
            int orientation = engine.TR_GetLineRect(0, 0);

            String cardBankNum = engine.TR_GetOCRFieldStringBuf(TFieldID.TBANK_NUM, 0);
            String cardBankName = engine.TR_GetOCRFieldStringBuf(TFieldID.TBANK_NAME, 0);
            String cardBankCode = engine.TR_GetOCRFieldStringBuf(TFieldID.TBANK_ORGCODE, 0);
            String cardBankClass = engine.TR_GetOCRFieldStringBuf(TFieldID.TBANK_CLASS, 0);
            String cardBankCarName = engine.TR_GetOCRFieldStringBuf(TFieldID.TBANK_CARD_NAME, 0);

            StringBuffer strDisp = new StringBuffer();
            strDisp.append("银行卡号: " + cardBankNum + "\n");
            strDisp.append("发卡行    : " + cardBankName + "\n");
            strDisp.append("机构代码: " + cardBankCode + "\n");
            strDisp.append("卡种         : " + cardBankClass + "\n");
            strDisp.append("卡名         : " + cardBankCarName + "\n");

            if (cardBankNum != null) {// 识别到了银行卡号
                System.currentTimeMillis();

                Bitmap barcodeBmp = null;
                if (rotationBM != null && width != 0 && height != 0) {
                    // Same 180-degree handling as the preview path, with the two branches written
                    // in the other order.
                    if (orientation == 1) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(180);
                        Bitmap rotationBitmap = Bitmap.createBitmap(rotationBM, 0, 0,
                                rotationBM.getWidth(), rotationBM.getHeight(), matrix, true);
                        if (null != rotationBitmap) {
                            barcodeBmp = Bitmap.createBitmap(rotationBitmap, x1, y1, x2 - x1, y2
                                    - y1);
                        }
                    } else {
                        barcodeBmp = Bitmap.createBitmap(rotationBM, x1, y1, x2 - x1, y2 - y1);
                    }
                }

                // 把图片处理的结果返回到银行卡scanner项目中
                info = new InfoCollection();
                // 设置识别到到银行卡号
                info.setFieldString(TFieldID.TBANK_NUM, cardBankNum);
                info.setFieldString(TFieldID.TBANK_NAME, cardBankName);
                info.setFieldString(TFieldID.TBANK_ORGCODE, cardBankCode);
                info.setFieldString(TFieldID.TBANK_CLASS, cardBankClass);
                info.setFieldString(TFieldID.TBANK_CARD_NAME, cardBankCarName);
                info.setAllinfo(strDisp.toString()); // 全部识别的信息
                // 保存识别到的图像信息
                if (captureActivity.isSaveToData) {
                    WztUtils.saveBitmapToData(context, rotationBM, "sourceBitmap", WztUtils.Extension.png, 100);
                    WztUtils.saveBitmapToData(context, barcodeBmp, "smallBitmap", WztUtils.Extension.png, 100);
                }
                // 把当前傳回到扫描器中的图片。
                CaptureActivity.takeBitmap = rotationBM;
                CaptureActivity.smallBitmap = barcodeBmp;
            }
        }
        // Frees slot 0 after recognition, whether or not a card number was found.
        engine.TR_FreeImage(0);

        return info;
    }

}
