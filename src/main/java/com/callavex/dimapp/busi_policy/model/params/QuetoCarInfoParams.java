/*
 * Parameters for looking up a vehicle's details by VIN and insurer, with the dealer code and, in
 * some cases, the plate number.
 */
package com.callavex.dimapp.busi_policy.model.params;

import com.callavex.dimapp.main.base.model.BaseParam;

public class QuetoCarInfoParams extends BaseParam {

    private String vin;//车辆识别号
    private String insurer;//保司
    private String dealerCode;
    /**
     * Whether this field is required depends on an index kept outside this class. Nothing here
     * enforces the requirement.
     */
    private String plantNo;//NTP: index > 0时必填 (车牌)

    public String getInsurer() {
        return insurer;
    }

    public void setInsurer(String insurer) {
        this.insurer = insurer;
    }

    public String getDealerCode() {
        return dealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public String getPlantNo() {
        return plantNo;
    }

    public void setPlantNo(String plantNo) {
        this.plantNo = plantNo;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
