/*
 * Holds the result of a query for one task: its id, the owner text, and nested beans for the
 * vehicle, the parties and the insurer options. Nothing is derived or defaulted, so every getter
 * returns exactly what was set, null included.
 */
package com.callavex.dimapp.busi_policy.model;

public class QuoteQueryResponse {

    private int taskId;
    private String vehicleOwner;
    private QuetoVehicleBean vehicleMO;
    private VehicleInfoBean.PartiesBean parties;
    /**
     * A RenewInsureBean carries its own taskId, which is not kept in step with the taskId field
     * here.
     */
    private RenewInsureBean insurers;

    public QuetoVehicleBean getVehicleMO() {
        return vehicleMO;
    }

    public void setVehicleMO(QuetoVehicleBean vehicleMO) {
        this.vehicleMO = vehicleMO;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getVehicleOwner() {
        return vehicleOwner;
    }

    public void setVehicleOwner(String vehicleOwner) {
        this.vehicleOwner = vehicleOwner;
    }

    public RenewInsureBean getInsurers() {
        return insurers;
    }

    public void setInsurers(RenewInsureBean insurers) {
        this.insurers = insurers;
    }

    public VehicleInfoBean.PartiesBean getParties() {
        return parties;
    }

    public void setParties(VehicleInfoBean.PartiesBean parties) {
        this.parties = parties;
    }
}
