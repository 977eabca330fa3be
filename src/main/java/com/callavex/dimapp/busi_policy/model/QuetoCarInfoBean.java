/*
 * Carries a quote task's vehicle data: an int task id, a QuetoVehicleBean, the owner string and a
 * list of insurers, each with a name, code, short name and int sort value. Every field is marked
 * @Expose, and the class has only getters and setters.
 */
package com.callavex.dimapp.busi_policy.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class QuetoCarInfoBean {
    /**
     * An int, so a missing task id reads as 0 and can't be told apart from a real id of 0.
     */
    @Expose
    private int taskId;
    @Expose
    private QuetoVehicleBean vehicle;
    @Expose
    private String vehicleOwner;
    @Expose
    private List<InsurerMOListBean> insurerMOList;

    public void setVehicleOwner(String vehicleOwner) {
        this.vehicleOwner = vehicleOwner;
    }

    public String getVehicleOwner() {
        return vehicleOwner;
    }

    public QuetoVehicleBean getVehicle() {
        return vehicle;
    }

    public void setVehicle(QuetoVehicleBean vehicle) {
        this.vehicle = vehicle;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public List<InsurerMOListBean> getInsurerMOList() {
        return insurerMOList;
    }

    public void setInsurerMOList(List<InsurerMOListBean> insurerMOList) {
        this.insurerMOList = insurerMOList;
    }

    /**
     * Static nested, so instances need no outer QuetoCarInfoBean. sort is kept as received, and
     * nothing in this class orders insurerMOList by it.
     */
    public static class InsurerMOListBean {

        @Expose
        private String insurerName;
        @Expose
        private String insurerCode;
        @Expose
        private int sort;
        @Expose
        private String insurerShortName;

        public String getInsurerCode() {
            return insurerCode;
        }

        public void setInsurerCode(String insurerCode) {
            this.insurerCode = insurerCode;
        }

        public String getInsurerName() {
            return insurerName;
        }

        public void setInsurerName(String insurerName) {
            this.insurerName = insurerName;
        }

        public String getInsurerShortName() {
            return insurerShortName;
        }

        public void setInsurerShortName(String insurerShortName) {
            this.insurerShortName = insurerShortName;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }
}
