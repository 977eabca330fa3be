/*
 * Parameters for checking which coupons are valid for a vehicle. The request gives the VIN, the
 * insured date, the manufacturer type and the dealer, plus the coupons already chosen. All values
 * are strings, with no format or range checks.
 */
package com.callavex.dimapp.busi_policy.model.params;

import com.callavex.dimapp.main.base.model.BaseParam;

import java.util.List;

public class ValidCouponParams extends BaseParam {
    private String vin;                 //VIN号
    private String insuredTime;         //投保时间 fmt:yyy-MM-dd
    private String manufacture;         //厂家 类型：1-长安 2-河北
    private String dealerCode;          //经销商代码
    /**
     * The setter stores the caller's list by reference and the getter returns that same list, so
     * changes to it made on either side are visible here. An empty list and null are kept as
     * distinct values.
     */
    private List<String> selectedCouponNoList;      //已选中的优惠券number

    public String getDealerCode() {
        return dealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public String getInsuredTime() {
        return insuredTime;
    }

    public void setInsuredTime(String insuredTime) {
        this.insuredTime = insuredTime;
    }

    public String getManufacture() {
        return manufacture;
    }

    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }

    public List<String> getSelectedCouponNoList() {
        return selectedCouponNoList;
    }

    public void setSelectedCouponNoList(List<String> selectedCouponNoList) {
        this.selectedCouponNoList = selectedCouponNoList;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
