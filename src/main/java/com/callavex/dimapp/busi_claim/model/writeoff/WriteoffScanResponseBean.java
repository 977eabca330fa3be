/*
 * Carries the fields of one write-off voucher settlement as plain get/set properties: claimant and
 * bank account details, vehicle and insurer data, voucher codes, loss figures and image-upload
 * settings. AftermarketRepositoryManager.querySettlementDetail names it as its callback type, and
 * its writeCode, verificationCode and settlementId have the same names and types as the parameters
 * of uploadFile. No method checks or converts a value; every getter returns the stored field and
 * every setter replaces it. Two non-static inner classes describe the entries of the itemMOs and
 * settlementResourceList lists.
 */
package com.callavex.dimapp.busi_claim.model.writeoff;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without declaring serialVersionUID, so the runtime derives one from the
 * class shape; adding, removing or retyping a field changes it, and forms serialized before the
 * change no longer read back.
 */
public class WriteoffScanResponseBean implements Serializable {

    private String accountBankCode;
    private String accountName;
    private String accountNo;
    private String claimantMobile;
    private String claimantName;
    private String claimNo;
    private String effectiveDate;
    private String expiryDate;
    private String insurer;
    /**
     * A long, unlike effectiveDate and expiryDate, which are strings; dateDesc is a separate text
     * field, and no method here keeps it in step with lossDate. An unset lossDate reads as 0.
     */
    private long lossDate;
    private String dateDesc;
    /**
     * Held as text, while caleIndemnityAmount takes lossPrice as a double, so a caller must parse
     * this value before the trial calculation; parValue is text in the same way.
     */
    private String lossPrice;
    private String parValue;
    private String productCategory;
    private String totalLossFlag;
    private String vin;
    /**
     * writeCode and verificationCode are passed, together with settlementId, as separate arguments
     * to uploadFile.
     */
    private String verificationCode;
    private String writeCode;
    private String vouchersName;
    private String vouchersDesc;
    private String licenseNo;
    private String dealerCode;
    private String comboPack;
    private String shortModelName;
    private String activityType;
    /**
     * Both int fields read 0 until set; settlementId is the int key taken by
     * querySettlementDetail, queryReturnReason and uploadFile, while writeoffToBill takes
     * settlement ids as strings.
     */
    private int settlementId;
    private int requiredImageCount;
    private List<String> uploadText;
    /**
     * itemMosStr and itemMOs are independent fields: setting one does not fill or clear the other.
     */
    private String itemMosStr;
    private String productNo;
    private List<ItemMOsBean> itemMOs;
    /**
     * Reads false until set; the accessor keeps the spelling cliamNo, so any property name derived
     * from isCliamNoEdit carries that spelling too.
     */
    private boolean cliamNoEdit;
    private List<ResourceBean> settlementResourceList;

    public String getItemMosStr() {
        return itemMosStr;
    }

    public void setItemMosStr(String itemMosStr) {
        this.itemMosStr = itemMosStr;
    }

    public String getProductNo() {
        return productNo;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result change this
     * bean; the same holds for uploadText and settlementResourceList.
     */
    public List<ItemMOsBean> getItemMOs() {
        return itemMOs;
    }

    public void setItemMOs(List<ItemMOsBean> itemMOs) {
        this.itemMOs = itemMOs;
    }

    public boolean isCliamNoEdit() {
        return cliamNoEdit;
    }

    public void setCliamNoEdit(boolean cliamNoEdit) {
        this.cliamNoEdit = cliamNoEdit;
    }

    public String getComboPack() {
        return comboPack;
    }

    public void setComboPack(String comboPack) {
        this.comboPack = comboPack;
    }

    public String getShortModelName() {
        return shortModelName;
    }

    public void setShortModelName(String shortModelName) {
        this.shortModelName = shortModelName;
    }

    public String getAccountBankCode() {
        return accountBankCode;
    }

    public void setAccountBankCode(String accountBankCode) {
        this.accountBankCode = accountBankCode;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getDateDesc() {
        return dateDesc;
    }

    public void setDateDesc(String dateDesc) {
        this.dateDesc = dateDesc;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getInsurer() {
        return insurer;
    }

    public void setInsurer(String insurer) {
        this.insurer = insurer;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getDealerCode() {
        return dealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public String getParValue() {
        return parValue;
    }

    public void setParValue(String parValue) {
        this.parValue = parValue;
    }

    public List<ResourceBean> getSettlementResourceList() {
        return settlementResourceList;
    }

    public void setSettlementResourceList(List<ResourceBean> settlementResourceList) {
        this.settlementResourceList = settlementResourceList;
    }

    public String getClaimNo() {
        return claimNo;
    }

    public void setClaimNo(String claimNo) {
        this.claimNo = claimNo;
    }

    public long getLossDate() {
        return lossDate;
    }

    public void setLossDate(long lossDate) {
        this.lossDate = lossDate;
    }

    public String getLossPrice() {
        return lossPrice;
    }

    public void setLossPrice(String lossPrice) {
        this.lossPrice = lossPrice;
    }

    public String getClaimantName() {
        return claimantName;
    }

    public void setClaimantName(String claimantName) {
        this.claimantName = claimantName;
    }

    public String getClaimantMobile() {
        return claimantMobile;
    }

    public void setClaimantMobile(String claimantMobile) {
        this.claimantMobile = claimantMobile;
    }

    public String getTotalLossFlag() {
        return totalLossFlag;
    }

    public void setTotalLossFlag(String totalLossFlag) {
        this.totalLossFlag = totalLossFlag;
    }

    public String getWriteCode() {
        return writeCode;
    }

    public void setWriteCode(String writeCode) {
        this.writeCode = writeCode;
    }

    public String getVouchersName() {
        return vouchersName;
    }

    public void setVouchersName(String vouchersName) {
        this.vouchersName = vouchersName;
    }

    public String getVouchersDesc() {
        return vouchersDesc;
    }

    public void setVouchersDesc(String vouchersDesc) {
        this.vouchersDesc = vouchersDesc;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public int getSettlementId() {
        return settlementId;
    }

    public void setSettlementId(int settlementId) {
        this.settlementId = settlementId;
    }

    public int getRequiredImageCount() {
        return requiredImageCount;
    }

    public void setRequiredImageCount(int requiredImageCount) {
        this.requiredImageCount = requiredImageCount;
    }

    public List<String> getUploadText() {
        return uploadText;
    }

    public void setUploadText(List<String> uploadText) {
        this.uploadText = uploadText;
    }

    /**
     * Non-static, so an instance can only be created from an enclosing bean (outer.new
     * ItemMOsBean()) and carries a hidden reference to it; serializing an item therefore also
     * writes its enclosing WriteoffScanResponseBean.
     */
    public class ItemMOsBean implements Serializable {
        private String code;
        private String name;
        private String value;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing
     * WriteoffScanResponseBean. It implements Serializable so an outer bean with a non-empty
     * settlementResourceList can be serialized.
     */
    public class ResourceBean implements Serializable {
        /**
         * sort reads 0 until set; no method here orders settlementResourceList by it, so the list
         * keeps whatever order it was set with.
         */
        private int sort;
        private String fileNamePath;

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getFileNamePath() {
            return fileNamePath;
        }

        public void setFileNamePath(String fileNamePath) {
            this.fileNamePath = fileNamePath;
        }
    }
}
