/*
 * Mutable holder for one chosen brand and vehicle family, each stored as a code plus a display
 * name. The plain getters and setters do no validation, so any field may be null.
 */
package com.callavex.dimapp.flutter.model;

import java.io.Serializable;

/**
 * flutter 品牌列表选中的车系（车型 RowsBean.vehicleFamily），再次选车时传回 flutter
 */
public class SelectCarBrandResponse implements Serializable {

    /**
     * Code and name are independent fields, so setting one never updates its pair and callers must
     * keep them consistent.
     */
    private String brandCode;
    private String brandName;
    /**
     * The family pair follows the same rule for the vehicle family within the brand.
     */
    private String familyCode;
    private String familyName;

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getFamilyCode() {
        return familyCode;
    }

    public void setFamilyCode(String familyCode) {
        this.familyCode = familyCode;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }
}
