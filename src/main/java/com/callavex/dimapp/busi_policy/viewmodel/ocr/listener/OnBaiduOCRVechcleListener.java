/*
 * Callback pair that delivers a parsed OcrScanResultResponse when recognition succeeds, or an
 * integer error code and a description when it fails.
 */
package com.callavex.dimapp.busi_policy.viewmodel.ocr.listener;

import com.callavex.dimapp.busi_policy.viewmodel.ocr.model.OcrScanResultResponse;

public interface OnBaiduOCRVechcleListener {
    void  onBaiduOCRSucess(OcrScanResultResponse ocrScanResultResponse);

    void  onBaiduOCRFail(int errorCode, String desc);

}
