/*
 * Claim-handling task page: BaseListResponse carries the paging wrapper and each row is a
 * SettlementClaimDetailsBean. A row holds case keys, vehicle and owner, status codes beside their
 * display names, the handler's contact, amounts and several flags. Rows are Serializable so one
 * can be passed whole in another screen's extras. Nothing here ties fields together; each is
 * stored and returned exactly as set.
 */
package com.callavex.dimapp.busi_claim.model;

import com.callavex.dimapp.main.base.model.response.BaseListResponse;
import java.io.Serializable;

/**
 * 理赔（案件处理）任务分页列表
 */
public class SettlementClaimListBean extends BaseListResponse<SettlementClaimListBean.SettlementClaimDetailsBean> {


    /**
     * Static, so a row holds no reference to the page that contained it and can be serialized on
     * its own.
     */
    public static class SettlementClaimDetailsBean implements Serializable {

        /**
         * businessNo and reportNo are both kept, and nothing here derives one from the other.
         */
        private String businessNo;
        private String vin;
        private String plateNo;
        private String reportNo;
        private String carOwnerName;
        private String modelInfo;
        /**
         * taskStatus is the code and taskStatusName its display text; the two are set separately
         * and can disagree if only one is changed.
         */
        private String taskStatus;
        private String taskStatusName;
        private String taskTypeName;
        private String insurer;
        private String caseStatusName;
        private String handlerName;
        /**
         * Text, so leading zeros and a plus sign survive.
         */
        private String handlerTel;
        /**
         * repairFlag is a string while retFacFlag and edit are booleans, so a missing boolean
         * reads false and a missing string reads null.
         */
        private String repairFlag;
        private String lossVehicleType;
        private String commissioner;
        /**
         * "0" 可编辑
         */
        private String readOnly;
        /**
         * Not derived from readOnly; the two are set independently, so code that relies on both
         * has to keep them consistent itself.
         */
        private boolean edit;
        /**
         * Both amounts are text; parse them with BigDecimal before arithmetic so that cents are
         * not lost to double rounding.
         */
        private String assessAmount;
        private String verifyAmount;
        /**
         * A long that reads 0 when absent; a 0 formatted as a time shows the epoch rather than
         * blank.
         */
        private long scheduleTime;
        private boolean retFacFlag;

        public String getBusinessNo() {
            return businessNo;
        }

        public void setBusinessNo(String businessNo) {
            this.businessNo = businessNo;
        }

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }

        public String getPlateNo() {
            return plateNo;
        }

        public void setPlateNo(String plateNo) {
            this.plateNo = plateNo;
        }

        public String getReportNo() {
            return reportNo;
        }

        public void setReportNo(String reportNo) {
            this.reportNo = reportNo;
        }

        public String getCarOwnerName() {
            return carOwnerName;
        }

        public void setCarOwnerName(String carOwnerName) {
            this.carOwnerName = carOwnerName;
        }

        public String getModelInfo() {
            return modelInfo;
        }

        public void setModelInfo(String modelInfo) {
            this.modelInfo = modelInfo;
        }

        public String getTaskStatus() {
            return taskStatus;
        }

        public void setTaskStatus(String taskStatus) {
            this.taskStatus = taskStatus;
        }

        public String getTaskStatusName() {
            return taskStatusName;
        }

        public void setTaskStatusName(String taskStatusName) {
            this.taskStatusName = taskStatusName;
        }

        public String getTaskTypeName() {
            return taskTypeName;
        }

        public void setTaskTypeName(String taskTypeName) {
            this.taskTypeName = taskTypeName;
        }

        public String getInsurer() {
            return insurer;
        }

        public void setInsurer(String insurer) {
            this.insurer = insurer;
        }

        public String getCaseStatusName() {
            return caseStatusName;
        }

        public void setCaseStatusName(String caseStatusName) {
            this.caseStatusName = caseStatusName;
        }

        public String getHandlerName() {
            return handlerName;
        }

        public void setHandlerName(String handlerName) {
            this.handlerName = handlerName;
        }

        public String getHandlerTel() {
            return handlerTel;
        }

        public void setHandlerTel(String handlerTel) {
            this.handlerTel = handlerTel;
        }

        public String getRepairFlag() {
            return repairFlag;
        }

        public void setRepairFlag(String repairFlag) {
            this.repairFlag = repairFlag;
        }

        public String getLossVehicleType() {
            return lossVehicleType;
        }

        public void setLossVehicleType(String lossVehicleType) {
            this.lossVehicleType = lossVehicleType;
        }

        public String getCommissioner() {
            return commissioner;
        }

        public void setCommissioner(String commissioner) {
            this.commissioner = commissioner;
        }

        public String getReadOnly() {
            return readOnly;
        }

        public void setReadOnly(String readOnly) {
            this.readOnly = readOnly;
        }

        public boolean isEdit() {
            return edit;
        }

        public void setEdit(boolean edit) {
            this.edit = edit;
        }

        public String getAssessAmount() {
            return assessAmount;
        }

        public void setAssessAmount(String assessAmount) {
            this.assessAmount = assessAmount;
        }

        public String getVerifyAmount() {
            return verifyAmount;
        }

        public void setVerifyAmount(String verifyAmount) {
            this.verifyAmount = verifyAmount;
        }

        public long getScheduleTime() {
            return scheduleTime;
        }

        public void setScheduleTime(long scheduleTime) {
            this.scheduleTime = scheduleTime;
        }

        public boolean isRetFacFlag() {
            return retFacFlag;
        }

        public void setRetFacFlag(boolean retFacFlag) {
            this.retFacFlag = retFacFlag;
        }
    }
}
