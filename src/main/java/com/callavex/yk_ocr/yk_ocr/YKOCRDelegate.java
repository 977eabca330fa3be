/*
 * Callbacks a QR scan uses to report a scanned string or a failure.
 */
package com.callavex.yk_ocr.yk_ocr;

public interface YKOCRDelegate {
    void scanQRSucess(String url);
    void scanQRFailure();
}
