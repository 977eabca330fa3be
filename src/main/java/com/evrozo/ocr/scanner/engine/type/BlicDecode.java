/*
 * Runs business-licence recognition on camera preview frames and on encoded still pictures. Both
 * paths follow the bank-card decoder's sequence on a TRECAPI engine slot: load, recognise, read,
 * free. It reads nine named licence fields plus the engine's formatted full text, and counts a
 * result as found when the registration code or the company name is non-null. Results go into an
 * InfoCollection, and the rotated source bitmap is set on CaptureActivity.takeBitmap and may also
 * be saved; no line-region crop is made. The context must be a CaptureActivity.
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
 * 营业执照解码类
 */
public class BlicDecode implements IEngineDecodeType {

    private static final String TAG = BlicDecode.class.getSimpleName();
    /**
     * Result of the current decode. It is reset to null at the start of each call, so a failed
     * call never returns an earlier licence.
     */
    InfoCollection info = null;

    /**
     * Preview-frame path: NV21 data of width by height is JPEG-encoded, decoded as RGB_565 and
     * rotated. It is then loaded into slot 1 and margin-checked against the framing rectangle
     * before any recognition.
     */
    @Override
    public InfoCollection decodeByBitmap(byte[] data, int width, int height, Context context, TRECAPI engine) {

        info = null;

        // 将预览帧数据转换为图片
        YuvImage img = new YuvImage(data, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        img.compressToJpeg(new Rect(0, 0, width, height), 100, baos);
        BitmapFactory.Options opts = new BitmapFactory.Options();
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
        // Slot index 1 must match across the load, margin check, recognition, state check, field
        // reads and TR_FreeImage.
        if (recStatus == TStatus.TR_FAIL) {
            DebugLog.i("engine load bitmap faild");
            return info;
        }

        // 进行边界检测
        int ret = engine.TR_BankJudgeExist4Margin(framingRect.left, framingRect.top, framingRect.right, framingRect.bottom, 1);
        // The licence path uses the same engine margin call as the bank-card path, and its code is
        // shown on the scan box every frame.
        CaptureActivity captureActivity = (CaptureActivity) context;
        captureActivity.getScanBoxView().setAlignmentLine(ret);
        DebugLog.i("finded ret:" + ret);
        // Four codes are accepted here. Code 14, which the bank-card path accepts, is not, so such
        // a frame is freed and returns null.
        if (ret == 15 || ret == 7 || ret == 11 || ret == 13) {
            recStatus = engine.TR_RECOCR(1);
            DebugLog.i("recStatus:" + recStatus);
            // 取出错误码
            TStatus nRet = engine.TR_GetCardNumState(1);
            // A TR_FAIL state ends the call early with its own TR_FreeImage, before the
            // recognition status is examined.
            if (nRet == TStatus.TR_FAIL) {
                DebugLog.i("status check faild");
                engine.TR_FreeImage(1);
                return info;
            }
            if (recStatus != null && recStatus == TStatus.TR_OK) {
                // 营业执照一共有十个相关的字段，得到各个字段字符串，判断是字符串是否为空
                String bLicenseCode = engine.TR_GetOCRFieldStringBuf(TFieldID.BLIC_CODE, 1); // 注册号
                String bLicenseName = engine.TR_GetOCRFieldStringBuf(TFieldID.BLIC_NAME, 1); // 企业名称
                String bLicenseType = engine.TR_GetOCRFieldStringBuf(TFieldID.BLIC_TYPE, 1);// 企业类型
                String bLicenseAddr = engine.TR_GetOCRFieldStringBuf(TFieldID.BLIC_ADDR, 1);// 地址
                String bLicensePerson = engine.TR_GetOCRFieldStringBuf(TFieldID.BLIC_PERSON, 1);// 法定代表人
                String bLicenseCapital = engine.TR_GetOCRFieldStringBuf(TFieldID.BLIC_CAPTIAL, 1);// 注册资本
                String bLicenseDate = engine.TR_GetOCRFieldStringBuf(TFieldID.BLIC_DATE, 1);// 成立日期
                String bLicensePeriod = engine.TR_GetOCRFieldStringBuf(TFieldID.BLIC_PERIOD, 1);// 营业期限
                String bLicenseIssue = engine.TR_GetOCRFieldStringBuf(TFieldID.BLIC_ISSUE, 1);// 登记机关
                // Formatted text from the engine, used as allinfo instead of a summary built from
                // the fields.
                String boffInfo = engine.TR_GetOCRStringBuf(1); // 带格式的信息

                // Either field is enough. The other seven may be null and are stored as returned.
                if (bLicenseCode != null || bLicenseName != null) {// 识别到了注册号或企业名称
                    System.currentTimeMillis();
                    // 把识别到的内容传回营业执照照片中
                    info = new InfoCollection();
                    // 设置画框的regin
                    info.setFramingRectIntArr(new int[]{framingRect.left, framingRect.top, framingRect.right, framingRect.bottom});
                    info.setFieldString(TFieldID.BLIC_CODE, bLicenseCode);
                    info.setFieldString(TFieldID.BLIC_NAME, bLicenseName);
                    info.setFieldString(TFieldID.BLIC_TYPE, bLicenseType);
                    info.setFieldString(TFieldID.BLIC_ADDR, bLicenseAddr);
                    info.setFieldString(TFieldID.BLIC_PERSON, bLicensePerson);
                    info.setFieldString(TFieldID.BLIC_CAPTIAL, bLicenseCapital);
                    info.setFieldString(TFieldID.BLIC_DATE, bLicenseDate);
                    info.setFieldString(TFieldID.BLIC_PERIOD, bLicensePeriod);
                    info.setFieldString(TFieldID.BLIC_ISSUE, bLicenseIssue);
                    info.setAllinfo(boffInfo); // 全部识别的信息
                    // 正常大小的截取出来的信息
                    if (captureActivity.isSaveToData) {
                        // Only the full rotated bitmap is saved and published. This decoder makes
                        // no line crop and does not touch CaptureActivity.smallBitmap.
                        WztUtils.saveBitmapToData(context, rotationBM, "sourceBitmap", WztUtils.Extension.png, 100);
                    }
                    // 显示在预览框中的图像
                    CaptureActivity.takeBitmap = rotationBM;
                }
            }
        }

        // Frees slot 1 on every path that got past loading, except the state-check exit, which
        // frees on its own.
        engine.TR_FreeImage(1);

        return info;
    }

    /**
     * Still-picture path: it decodes the encoded bytes directly and may cut them to the framing
     * rectangle. It then recognises in slot 0 with no margin or state check.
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
        // With isDecodeInRect set, the picture is cut using framingRect's left, top, width and
        // height. For a rectangle of 100, 200, 700, 600 that is a 600 by 400 region starting at
        // 100, 200.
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
        if (recStatus == TStatus.TR_FAIL) {
            DebugLog.i("engine load bitmap faild");
            return info;
        }
        recStatus = engine.TR_RECOCR(0);
        // Only TR_OK leads to field reads. Any other status falls through to TR_FreeImage and
        // returns null.
        if (recStatus != null && recStatus == TStatus.TR_OK) {
            // 营业执照一共有十个相关的字段，得到各个字段字符串，判断是字符串是否为空
            String bLicenseCode = engine.TR_GetOCRFieldStringBuf(TFieldID.BLIC_CODE, 0); // 注册号
            String bLicenseName = engine.TR_GetOCRFieldStringBuf(TFieldID.BLIC_NAME, 0); // 企业名称
            String bLicenseType = engine.TR_GetOCRFieldStringBuf(TFieldID.BLIC_TYPE, 0);// 企业类型
            String bLicenseAddr = engine.TR_GetOCRFieldStringBuf(TFieldID.BLIC_ADDR, 0);// 地址
            String bLicensePerson = engine.TR_GetOCRFieldStringBuf(TFieldID.BLIC_PERSON, 0);// 法定代表人
            String bLicenseCapital = engine.TR_GetOCRFieldStringBuf(TFieldID.BLIC_CAPTIAL, 0);// 注册资本
            String bLicenseDate = engine.TR_GetOCRFieldStringBuf(TFieldID.BLIC_DATE, 0);// 成立日期
            String bLicensePeriod = engine.TR_GetOCRFieldStringBuf(TFieldID.BLIC_PERIOD, 0);// 营业期限
            String bLicenseIssue = engine.TR_GetOCRFieldStringBuf(TFieldID.BLIC_ISSUE, 0);// 登记机关
            // 带格式的信息
            String boffInfo = engine.TR_GetOCRStringBuf(0);

            // As on the preview path, either the registration code or the company name counts as a
            // hit, even if all other fields are null.
            if (bLicenseCode != null || bLicenseName != null) {// 识别到了注册号或企业名称
                System.currentTimeMillis();
                // 把识别到的内容传回营业执照照片中
                info = new InfoCollection();
                // 设置识别到的各个字段
                info.setFieldString(TFieldID.BLIC_CODE, bLicenseCode);
                info.setFieldString(TFieldID.BLIC_NAME, bLicenseName);
                info.setFieldString(TFieldID.BLIC_TYPE, bLicenseType);
                info.setFieldString(TFieldID.BLIC_ADDR, bLicenseAddr);
                info.setFieldString(TFieldID.BLIC_PERSON, bLicensePerson);
                info.setFieldString(TFieldID.BLIC_CAPTIAL, bLicenseCapital);
                info.setFieldString(TFieldID.BLIC_DATE, bLicenseDate);
                info.setFieldString(TFieldID.BLIC_PERIOD, bLicensePeriod);
                info.setFieldString(TFieldID.BLIC_ISSUE, bLicenseIssue);
                info.setAllinfo(boffInfo); // 全部识别的信息
                // 保存识别到的图像信息
                if (captureActivity.isSaveToData) {
                    WztUtils.saveBitmapToData(context, rotationBM, "sourceBitmap", WztUtils.Extension.png, 100);
                }
                // 把当前傳回到扫描器中的图片。
                CaptureActivity.takeBitmap = rotationBM;
            }
        }

        // Frees slot 0 whatever recognition returned.
        engine.TR_FreeImage(0);

        return info;
    }

}
