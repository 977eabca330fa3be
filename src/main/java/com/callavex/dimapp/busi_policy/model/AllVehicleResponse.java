/*
 * Types one page of today's vehicles: it fixes BaseListResponse's element type to ContentBean,
 * whose fields are filled straight from the response JSON. All of ContentBean's fields can be
 * absent; the Strings and the coupon list are then null, and taskId is 0.
 */
package com.callavex.dimapp.busi_policy.model;

import com.callavex.dimapp.main.base.model.response.BaseListResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 所有到店车辆分页列表（app/renew/queryAllVehicleForToday），页码从 0 开始
 */
public class AllVehicleResponse extends BaseListResponse<AllVehicleResponse.ContentBean> {
    /**
     * Serializable, so a whole item can be put into an Intent or Bundle.
     */
    public static class ContentBean implements Serializable {
        // 续保任务 id，0 表示还没有续保任务
        private int taskId;
        /**
         * As an int, taskId reads 0 when the JSON leaves it out, which is the same as "no renewal
         * task".
         */
        public int getTaskId() {
            return taskId;
        }
        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }
        private String vin;
        public String getVin() {
            return vin;
        }
        public void setVin(String vin) {
            this.vin = vin;
        }
        private String plateNo;
        public String getPlateNo() {
            return plateNo;
        }
        public void setPlateNo(String plateNo) {
            this.plateNo = plateNo;
        }
        // 进店日期
        private String enterDate;
        public String getEnterDate() {
            return enterDate;
        }
        public void setEnterDate(String enterDate) {
            this.enterDate = enterDate;
        }
        private String vehicleAlias;
        public String getVehicleAlias() {
            return vehicleAlias;
        }
        public void setVehicleAlias(String vehicleAlias) {
            this.vehicleAlias = vehicleAlias;
        }
        /**
         * carYear is kept as a String, so it is passed through exactly as received.
         */
        private String carYear;
        public String getCarYear() {
            return carYear;
        }
        public void setCarYear(String carYear) {
            this.carYear = carYear;
        }
        // 进店类型，REPAIR 为维修进店
        private String enterType;
        public String getEnterType() {
            return enterType;
        }
        public void setEnterType(String enterType) {
            this.enterType = enterType;
        }
        // 可用的优惠券名称
        private List<String> coupon;
        /**
         * coupon is null, not an empty list, when the JSON leaves it out.
         */
        public List<String> getCoupon() {
            return coupon;
        }
        public void setCoupon(List<String> coupon) {
            this.coupon = coupon;
        }
    }

}

