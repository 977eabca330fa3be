/*
 * Collects the fields of one edit to a renewal task: the task to change, the kind of change, the
 * vehicle details, the contact person, the two policy end dates and a list of coverages. Every
 * field is independent and null until set. Nothing here ties a group of fields to a particular
 * modifyType, so the class carries only whatever the caller filled in. CoverageMOsBean has the
 * same layout as QuetoParams.CoveragesBean, except that it keeps the premium in premium rather
 * than value and has no serviceItems.
 */
package com.callavex.dimapp.busi_policy.model;

import com.callavex.dimapp.main.base.model.BaseParam;

import java.io.Serializable;
import java.util.List;

/**
 * 修改续保任务信息（app/renew/updateRenewInfo）。modifyType 表示修改的是车辆信息还是联系人/到期日等
 */
public class UpdateTaskParams extends BaseParam implements Serializable {
    /**
     * Identifies the renewal task being edited; there is no default, so a request built without
     * setTaskId carries null.
     */
    private String taskId;
    public String getTaskId() {
        return taskId;
    }
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
    /**
     * Free text with no check here; which field group matters for a given modifyType is decided by
     * the code that reads the request.
     */
    private String modifyType;
    public String getModifyType() {
        return modifyType;
    }
    public void setModifyType(String modifyType) {
        this.modifyType = modifyType;
    }
    private String licenseNo;
    public String getLicenseNo() {
        return licenseNo;
    }
    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }
    private String vin;
    public String getVin() {
        return vin;
    }
    public void setVin(String vin) {
        this.vin = vin;
    }
    private String engineNo;
    public String getEngineNo() {
        return engineNo;
    }
    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }
    private String modelCode;
    public String getModelCode() {
        return modelCode;
    }
    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }
    private String modelName;
    public String getModelName() {
        return modelName;
    }
    public void setModelName(String modelName) {
        this.modelName = modelName;
    }
    private String vehicleAlias;
    public String getVehicleAlias() {
        return vehicleAlias;
    }
    public void setVehicleAlias(String vehicleAlias) {
        this.vehicleAlias = vehicleAlias;
    }
    private String carYear;
    public String getCarYear() {
        return carYear;
    }
    public void setCarYear(String carYear) {
        this.carYear = carYear;
    }
    private String registerDate;
    public String getRegisterDate() {
        return registerDate;
    }
    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }
    private String transferDate;
    public String getTransferDate() {
        return transferDate;
    }
    public void setTransferDate(String transferDate) {
        this.transferDate = transferDate;
    }
    private String chgOwnerFlag;
    public String getChgOwnerFlag() {
        return chgOwnerFlag;
    }
    public void setChgOwnerFlag(String chgOwnerFlag) {
        this.chgOwnerFlag = chgOwnerFlag;
    }
    private String usage;
    public String getUsage() {
        return usage;
    }
    public void setUsage(String usage) {
        this.usage = usage;
    }
    private String contactsName;
    public String getContactsName() {
        return contactsName;
    }
    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }
    private String contactsMobile;
    public String getContactsMobile() {
        return contactsMobile;
    }
    public void setContactsMobile(String contactsMobile) {
        this.contactsMobile = contactsMobile;
    }
    /**
     * bizEndDate and ctpEndDate are separate strings, with no format or ordering check between
     * them.
     */
    private String bizEndDate;
    public String getBizEndDate() {
        return bizEndDate;
    }
    public void setBizEndDate(String bizEndDate) {
        this.bizEndDate = bizEndDate;
    }
    private String ctpEndDate;
    public String getCtpEndDate() {
        return ctpEndDate;
    }
    public void setCtpEndDate(String ctpEndDate) {
        this.ctpEndDate = ctpEndDate;
    }
    /**
     * Stored and returned by reference, so changes made to the list after setCoverageMOs show up
     * in this object; it is null until set, not an empty list.
     */
    private List<CoverageMOsBean> coverageMOs;
    public List<CoverageMOsBean> getCoverageMOs() {
        return coverageMOs;
    }
    public void setCoverageMOs(List<CoverageMOsBean> coverageMOs) {
        this.coverageMOs = coverageMOs;
    }
    /**
     * One coverage line of the edit: code, display names, insured sum, quantity and premium, all
     * strings, so amounts keep the caller's formatting.
     */
    public static class CoverageMOsBean implements Serializable {
        private String code;
        public String getCode() {
            return code;
        }
        public void setCode(String code) {
            this.code = code;
        }
        private String name;
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        private String shortName;
        public String getShortName() {
            return shortName;
        }
        public void setShortName(String shortName) {
            this.shortName = shortName;
        }
        private String sumInsured;
        public String getSumInsured() {
            return sumInsured;
        }
        public void setSumInsured(String sumInsured) {
            this.sumInsured = sumInsured;
        }
        private String quantity;
        public String getQuantity() {
            return quantity;
        }
        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }
        /**
         * Premium for this line; QuetoParams.CoveragesBean keeps the premium in its value field,
         * so converting between the two beans must map premium to value.
         */
        private String premium;
        public String getPremium() {
            return premium;
        }
        public void setPremium(String premium) {
            this.premium = premium;
        }
    }

}

