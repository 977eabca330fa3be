/*
 * Request body for saving one OCR result: the image path, user and dealer codes, a property, the
 * OCR type and supplier, and the recognized content, all as Strings with plain accessors. Fields
 * that are never set stay null.
 */
package com.callavex.dimapp.busi_policy.viewmodel.ocr.model;

import com.callavex.dimapp.main.base.model.BaseParam;

/**
 * Any common fields come from BaseParam; this class adds only the OCR-specific ones.
 */
public class SaveOcrInfoParams extends BaseParam{

    private  String imagePath;
    private  String userCode;
    private  String dealerCode;
    private  String property;
    private  String ocrType;
    private String ocrSupplier;
    /**
     * Recognized content is carried as one String, so structured results must be serialized by the
     * caller.
     */
    private String ocrContent;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getDealerCode() {
        return dealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getOcrType() {
        return ocrType;
    }

    public void setOcrType(String ocrType) {
        this.ocrType = ocrType;
    }

    public String getOcrSupplier() {
        return ocrSupplier;
    }

    public void setOcrSupplier(String ocrSupplier) {
        this.ocrSupplier = ocrSupplier;
    }

    public String getOcrContent() {
        return ocrContent;
    }

    public void setOcrContent(String ocrContent) {
        this.ocrContent = ocrContent;
    }
}
