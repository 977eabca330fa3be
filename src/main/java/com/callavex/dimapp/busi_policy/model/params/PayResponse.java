/*
 * Holder for the results of a payment step: a QR image as an Android Bitmap, plus string fields
 * for the code URL, captcha, payment number and QR code. The Bitmap field ties this class to the
 * Android framework. The class is not Serializable.
 */
package com.callavex.dimapp.busi_policy.model.params;

import android.graphics.Bitmap;

public class PayResponse {

    private Bitmap bitmap;
    private String codeUrl;
    private String captcha;
    private String payNo;
    private String qrCode;

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Stores the Bitmap reference as given, with no copy. Recycling the bitmap elsewhere affects
     * what this object holds.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    public void setCodeUrl(String codeUrl) {
        this.codeUrl = codeUrl;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getPayNo() {
        return payNo;
    }

    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
