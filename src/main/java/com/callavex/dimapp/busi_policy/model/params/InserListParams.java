/*
 * Parameters for requesting an insurer list for a vehicle: policy start dates, which coverages are
 * selected, the owner and the vehicle. The two selection getters fall back to "1" when the stored
 * value is empty, so a selection left unset reads as selected. The class is Serializable, so the
 * referenced QuetoVehicleBean must be Serializable as well for Java serialization of an instance
 * to succeed.
 */
package com.callavex.dimapp.busi_policy.model.params;

import com.callavex.dimapp.busi_policy.model.QuetoVehicleBean;
import com.callavex.dimapp.main.base.model.BaseParam;
import com.callavex.lib_core.util.StringUtil;

import java.io.Serializable;

public class InserListParams extends BaseParam implements Serializable {

    private String ctpStartDate;//	交强险起保日期 （如 yyy-MM-dd）
    private String bizStartDate;//	商业险起保日期 （如 yyy-MM-dd）
    private String isSelectedBIZ;//	商业险是否已选择 1-是 2-否
    private String isSelectedCTP;//	交强险是否已选择 1-是 2-否
    private String vehicleOwner;//	车主
    /**
     * An unconstrained string. Nothing in this class gives its values a meaning.
     */
    private String isUpdate;
    private String taskId;
    private String dealerCode;
    private QuetoVehicleBean vehicle;
    /**
     * If StringUtil.isEmpty reports the stored value as empty, the getter returns "1". For
     * example, an unset field reads "1", while a stored "2" reads "2". The default lives only in
     * this getter, so code that reads the field directly sees the raw value.
     */
    public String getIsSelectedCTP() {
        if (StringUtil.isEmpty(isSelectedCTP)) {
            return "1";
        }
        return isSelectedCTP;
    }

    public void setIsSelectedCTP(String isSelectedCTP) {
        this.isSelectedCTP = isSelectedCTP;
    }

    /**
     * Applies the same fallback as getIsSelectedCTP: an empty stored value reads as "1", and any
     * other value is returned unchanged.
     */
    public String getIsSelectedBIZ() {
        if (StringUtil.isEmpty(isSelectedBIZ)) {
            return "1";
        }
        return isSelectedBIZ;
    }

    public void setIsSelectedBIZ(String isSelectedBIZ) {
        this.isSelectedBIZ = isSelectedBIZ;
    }



    public String getBizStartDate() {
        return bizStartDate;
    }

    public void setBizStartDate(String bizStartDate) {
        this.bizStartDate = bizStartDate;
    }

    public String getCtpStartDate() {
        return ctpStartDate;
    }

    public void setCtpStartDate(String ctpStartDate) {
        this.ctpStartDate = ctpStartDate;
    }

    public String getDealerCode() {
        return dealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public QuetoVehicleBean getVehicle() {
        return vehicle;
    }

    public void setVehicle(QuetoVehicleBean vehicle) {
        this.vehicle = vehicle;
    }

    public String getVehicleOwner() {
        return vehicleOwner;
    }

    public void setVehicleOwner(String vehicleOwner) {
        this.vehicleOwner = vehicleOwner;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
