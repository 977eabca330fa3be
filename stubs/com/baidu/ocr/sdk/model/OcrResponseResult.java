// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk), a cloud recognition service no registry serves.
package com.baidu.ocr.sdk.model;

public class OcrResponseResult {
    private String jsonRes;

    public OcrResponseResult() {
    }

    public OcrResponseResult(String jsonRes) {
        this.jsonRes = jsonRes;
    }

    public String getJsonRes() {
        return jsonRes;
    }

    public void setJsonRes(String jsonRes) {
        this.jsonRes = jsonRes;
    }
}
