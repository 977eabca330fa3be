/*
 * Serializable holder for the fields read from a vehicle certificate, with one plain getter and
 * setter per field and no parsing or checks. Every value is kept as a String, numbers and dates
 * included, so callers convert units and formats themselves. The sample in the class comment shows
 * that fields may arrive as null. Field names use the same capitalized spelling as the keys in
 * that sample, so keep the two identical when renaming.
 */
package com.callavex.dimapp.busi_policy.viewmodel.ocr.model;

import java.io.Serializable;

public class    OCRBaiduVechicleCerfificateResponse implements Serializable {

    /**
     * Power : 1000kW
     * Manufacturer : null
     * CertificateDate : 20070312
     * CarBrand : USKLA
     * CarName : intelligent
     * CarColor : null
     * EngineType : 双增压
     * FuelType : 汽油
     * Displacement : 7.9
     * EmissionStandard : 欧Ⅳ
     * TyreNum : 4
     * Wheelbase : 2500
     * AxleNum : 2
     * SteeringType : 转向盘
     * TotalWeight : 2000
     * SaddleMass : 10
     * LimitPassenger : 25
     * SpeedLimit : 4000
     * ManufactureDate : 200901
     * VinNo : sdgfdg456541exgsgd11
     * CertificationNo : 11111
     * EngineNo : null
     * CarModel : null
     */

    private String Power;
    /**
     * May be null, as Manufacturer is in the sample.
     */
    private String Manufacturer;
    /**
     * Date as digits with no separators, year first, like the sample 20070312.
     */
    private String CertificateDate;
    private String CarBrand;
    private String CarName;
    private String CarColor;
    private String EngineType;
    private String FuelType;
    /**
     * Decimal number kept as text, such as 7.9; parse it before doing arithmetic.
     */
    private String Displacement;
    private String EmissionStandard;
    /**
     * Count kept as text, such as 4; the same holds for AxleNum and LimitPassenger.
     */
    private String TyreNum;
    private String Wheelbase;
    private String AxleNum;
    private String SteeringType;
    private String TotalWeight;
    private String SaddleMass;
    private String LimitPassenger;
    private String SpeedLimit;
    /**
     * Shorter than CertificateDate: year and month only, like the sample 200901.
     */
    private String ManufactureDate;
    /**
     * Kept exactly as read; no length or character check is made here.
     */
    private String VinNo;
    private String CertificationNo;
    /**
     * May be null, as in the sample.
     */
    private String EngineNo;
    private String CarModel;

    /**
     * Getters return the stored reference as it is, null included.
     */
    public String getPower() {
        return Power;
    }

    /**
     * The parameter shares the field's capitalized name, so the this. prefix is what makes the
     * assignment reach the field.
     */
    public void setPower(String Power) {
        this.Power = Power;
    }

    public String getManufacturer() {
        return Manufacturer;
    }

    public void setManufacturer(String Manufacturer) {
        this.Manufacturer = Manufacturer;
    }

    public String getCertificateDate() {
        return CertificateDate;
    }

    public void setCertificateDate(String CertificateDate) {
        this.CertificateDate = CertificateDate;
    }

    public String getCarBrand() {
        return CarBrand;
    }

    public void setCarBrand(String CarBrand) {
        this.CarBrand = CarBrand;
    }

    public String getCarName() {
        return CarName;
    }

    public void setCarName(String CarName) {
        this.CarName = CarName;
    }

    public String getCarColor() {
        return CarColor;
    }

    public void setCarColor(String CarColor) {
        this.CarColor = CarColor;
    }

    public String getEngineType() {
        return EngineType;
    }

    public void setEngineType(String EngineType) {
        this.EngineType = EngineType;
    }

    public String getFuelType() {
        return FuelType;
    }

    public void setFuelType(String FuelType) {
        this.FuelType = FuelType;
    }

    public String getDisplacement() {
        return Displacement;
    }

    public void setDisplacement(String Displacement) {
        this.Displacement = Displacement;
    }

    public String getEmissionStandard() {
        return EmissionStandard;
    }

    public void setEmissionStandard(String EmissionStandard) {
        this.EmissionStandard = EmissionStandard;
    }

    public String getTyreNum() {
        return TyreNum;
    }

    public void setTyreNum(String TyreNum) {
        this.TyreNum = TyreNum;
    }

    public String getWheelbase() {
        return Wheelbase;
    }

    public void setWheelbase(String Wheelbase) {
        this.Wheelbase = Wheelbase;
    }

    public String getAxleNum() {
        return AxleNum;
    }

    public void setAxleNum(String AxleNum) {
        this.AxleNum = AxleNum;
    }

    public String getSteeringType() {
        return SteeringType;
    }

    public void setSteeringType(String SteeringType) {
        this.SteeringType = SteeringType;
    }

    public String getTotalWeight() {
        return TotalWeight;
    }

    public void setTotalWeight(String TotalWeight) {
        this.TotalWeight = TotalWeight;
    }

    public String getSaddleMass() {
        return SaddleMass;
    }

    public void setSaddleMass(String SaddleMass) {
        this.SaddleMass = SaddleMass;
    }

    public String getLimitPassenger() {
        return LimitPassenger;
    }

    public void setLimitPassenger(String LimitPassenger) {
        this.LimitPassenger = LimitPassenger;
    }

    public String getSpeedLimit() {
        return SpeedLimit;
    }

    public void setSpeedLimit(String SpeedLimit) {
        this.SpeedLimit = SpeedLimit;
    }

    public String getManufactureDate() {
        return ManufactureDate;
    }

    public void setManufactureDate(String ManufactureDate) {
        this.ManufactureDate = ManufactureDate;
    }

    public String getVinNo() {
        return VinNo;
    }

    public void setVinNo(String VinNo) {
        this.VinNo = VinNo;
    }

    public String getCertificationNo() {
        return CertificationNo;
    }

    public void setCertificationNo(String CertificationNo) {
        this.CertificationNo = CertificationNo;
    }

    public String getEngineNo() {
        return EngineNo;
    }

    public void setEngineNo(String EngineNo) {
        this.EngineNo = EngineNo;
    }

    public String getCarModel() {
        return CarModel;
    }

    /**
     * Same pattern as every setter: the value is stored without trimming or validation.
     */
    public void setCarModel(String CarModel) {
        this.CarModel = CarModel;
    }
}
