/*
 * Overdue task list page: BaseListResponse carries the paging wrapper and each row is a
 * ContentBean. The field names have no mapping annotations, so a reflective JSON parser binds them
 * by these exact names, vehicledetName included.
 */
package com.callavex.dimapp.busi_claim.model;

import com.callavex.dimapp.main.base.model.response.BaseListResponse;

/**
 * 逾期（预警）任务分页列表
 */
public class OverTaskListBean extends BaseListResponse<OverTaskListBean.ContentBean> {


    public static class ContentBean {

        /**
         * An int, so a row without a task id reads 0.
         */
        private int taskId;
        /**
         * 推修时间（毫秒）
         */
        private long pushTime;
        /**
         * The insurer code as sent; nothing here maps it to a name.
         */
        private String insureCode;
        private String licenseNo;
        private String vin;
        private String vehicledetName;

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        /**
         * Zero when the server leaves it out, which formats as the epoch rather than as blank.
         */
        public long getPushTime() {
            return pushTime;
        }

        public void setPushTime(long pushTime) {
            this.pushTime = pushTime;
        }

        public String getInsureCode() {
            return insureCode;
        }

        public void setInsureCode(String insureCode) {
            this.insureCode = insureCode;
        }

        public String getLicenseNo() {
            return licenseNo;
        }

        public void setLicenseNo(String licenseNo) {
            this.licenseNo = licenseNo;
        }

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }

        public String getVehicledetName() {
            return vehicledetName;
        }

        public void setVehicledetName(String vehicledetName) {
            this.vehicledetName = vehicledetName;
        }
    }
}
