/*
 * Request parameters for creating a write-off, extending BaseParam with dealer, verification, VIN,
 * product and settlement identifiers, claim and loss details, claimant contact, a total-loss flag,
 * a licence number and a list of resource files. Every field is a plain value with a getter and
 * setter and no validation. Each resource entry pairs a file path with a sort key. Only
 * settlementId is numeric; the rest are text or the list, and all start null until set.
 */
package com.callavex.dimapp.busi_claim.model.writeoff;

import com.callavex.dimapp.main.base.model.BaseParam;

import java.util.List;

public class WriteoffCreateParams extends BaseParam {

    /**
     * 渠道代码
     */
    private String dealerCode;

    /**
     * 验证码
     */
    private String verificationCode;

    /**
     * vin
     */
    private String vin;

    /**
     * 保险公司产品编码
     */
    private String productCategory;

    /**
     * 核销主键ID
     */
    private int settlementId;

    /**
     * 核销码
     */
    private String writeCode;

    /**
     * 报案号
     */
    private String claimNo;

    /**
     * 出险日期
     */
    private String lossDate;

    /**
     * 报案金额	保险公司传入金额
     */
    private String lossPrice;

    /**
     * 出险人/被保险人	保险公司传入的出险人/被保险人
     */
    private String claimantName;

    /**
     * 出险人联系电话
     */
    private String claimantMobile;

    /**
     * 是否推定全损
     */
    private String totalLossFlag;

    /**
     * 车牌号	保险公司传入车牌
     */
    private String licenseNo;

    /**
     * 影像资料	{“fileNamePath”:””,"sort":“”}
     */
    private List<SettlementResourceListBean> settlementResourceList;

    public String getDealerCode() {
        return dealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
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

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public int getSettlementId() {
        return settlementId;
    }

    /**
     * settlementId is a primitive int, so a request whose id is never set holds 0; it cannot be
     * left absent.
     */
    public void setSettlementId(int settlementId) {
        this.settlementId = settlementId;
    }

    public String getWriteCode() {
        return writeCode;
    }

    public void setWriteCode(String writeCode) {
        this.writeCode = writeCode;
    }

    public String getClaimNo() {
        return claimNo;
    }

    public void setClaimNo(String claimNo) {
        this.claimNo = claimNo;
    }

    public String getLossDate() {
        return lossDate;
    }

    public void setLossDate(String lossDate) {
        this.lossDate = lossDate;
    }

    public String getLossPrice() {
        return lossPrice;
    }

    /**
     * The loss amount is kept as a String, so no numeric format is enforced here;
     * WriteoffOrderBean holds its lossPrice as Object, so moving a value between the two needs an
     * explicit conversion.
     */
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

    /**
     * The flag is text, not a boolean, and any string is accepted; the order listing's doc comment
     * shows a value of 1 for the same field.
     */
    public void setTotalLossFlag(String totalLossFlag) {
        this.totalLossFlag = totalLossFlag;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    /**
     * Returns the stored list itself, null until set, so changes made through the returned list
     * alter this request.
     */
    public List<SettlementResourceListBean> getSettlementResourceList() {
        return settlementResourceList;
    }

    public void setSettlementResourceList(List<SettlementResourceListBean> settlementResourceList) {
        this.settlementResourceList = settlementResourceList;
    }

    /**
     * A static nested class, so entries can be built without an enclosing WriteoffCreateParams
     * instance.
     */
    public static class SettlementResourceListBean {

        /**
         * fileNamePath : oss/minadata/bill/cf29d1468c9f909efba9517715932a7a.pdf
         * sort : 1
         */

        private String fileNamePath;
        /**
         * The sort key is text, as in the doc comment above; compared as strings, 10 orders before
         * 2, so numeric ordering needs the values parsed first.
         */
        private String sort;

        public String getFileNamePath() {
            return fileNamePath;
        }

        public void setFileNamePath(String fileNamePath) {
            this.fileNamePath = fileNamePath;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }
    }
}
