// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk), a cloud recognition service no registry serves.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    /** 服务不可用（没有可连的识别服务） */
    public static final int SERVICE_UNAVAILABLE = 283501;
    /** 图片为空或读不到 */
    public static final int IMAGE_UNREADABLE = 216201;

    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
