/*
 * Callback pair that reports a recognized number string on success, or an error code with a
 * description on failure.
 */
package com.callavex.dimapp.busi_policy.viewmodel.ocr.listener;

public interface OnBaiduOCRBasicListener {
    void  onBaiduOCRSucess(String ocrNo);

    void  onBaiduOCRFail(int errorCode, String desc);

}
