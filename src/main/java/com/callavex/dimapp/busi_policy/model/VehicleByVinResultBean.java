/*
 * Models the reply to a vehicle lookup by VIN: a status string, error and warning messages, and a
 * list of ResultBean candidates. Each candidate describes one matching vehicle model with codes,
 * names, weights, seat count, price and package data. Every field carries @Expose, so a Gson built
 * with excludeFieldsWithoutExposeAnnotation maps all of them. Several ResultBean fields are
 * declared as Object, so their runtime type depends on the JSON value and callers must check it
 * before use.
 */
package com.callavex.dimapp.busi_policy.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * @Description VIN查询车辆bean
 */

public class VehicleByVinResultBean {


    @Expose
    private String errorMessges;
    @Expose
    private String warningMessage;
    @Expose
    private String status;
    /**
     * Null when the reply leaves out result, so check for null and for size zero before reading an
     * element.
     */
    @Expose
    private List<ResultBean> result;

    public String getErrorMessges() {
        return errorMessges;
    }

    public void setErrorMessges(String errorMessges) {
        this.errorMessges = errorMessges;
    }

    public String getWarningMessage() {
        return warningMessage;
    }

    public void setWarningMessage(String warningMessage) {
        this.warningMessage = warningMessage;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One candidate vehicle from the lookup. It is a static nested class, so it can be created and
     * parsed without an enclosing instance. Under Gson's default handling, each Object-typed field
     * takes its type from the JSON value: a string stays a String, a number becomes a Double, a
     * JSON object becomes a map, and null stays null. The Object-typed fields are purchasePrice,
     * fuelType, carYear, modelAlias, vehicleType and deductionDueCode.
     */
    public static class ResultBean {
        /**
         * 客户预计购车价
         */
        @Expose
        private Object purchasePrice;
        /**
         * 动力系统类型
         */
        @Expose
        private Object fuelType;
        /**
         * 车辆国别性质
         */
        @Expose
        private String countryNature;
        @Expose
        private String exhaustScale;
        @Expose
        private String vin;
        /**
         * Primitive long, so a missing value reads as 0. makeDateStr holds a separate text form,
         * and this class does not keep the two consistent.
         */
        @Expose
        private long makeDate;
        @Expose
        private String makeDateStr;
        @Expose
        private String modelCode;
        @Expose
        private String modelName;
        @Expose
        private String brandCode;
        @Expose
        private String seriesCode;
        @Expose
        private String vehicleVariety;
        @Expose
        private String insurercode;
        /**
         * seatCount, emptyWeight and carryingWeight are Strings, so numeric use needs parsing that
         * copes with null or non-numeric text.
         */
        @Expose
        private String seatCount;
        @Expose
        private String emptyWeight;
        @Expose
        private String carryingWeight;
        @Expose
        private String packageId;
        @Expose
        private String productId;
        @Expose
        private String prodcutName;
        @Expose
        private String packageName;
        /**
         * Declared as a String, whereas purchasePrice is an Object, so code reading both prices
         * needs different handling for each.
         */
        @Expose
        private String purchasePriceTax;
        @Expose
        private String jySeriesName;
        @Expose
        private String jyBrandName;
        /**
         * Typed as Object: a year sent as the number 2018 arrives as Double 2018.0 and prints as
         * "2018.0", while a quoted "2018" stays a String.
         */
        @Expose
        private Object carYear;
        @Expose
        private String oemModelCode;
        @Expose
        private Object modelAlias;
        @Expose
        private Object vehicleType;
        @Expose
        private Object deductionDueCode;
        @Expose
        private String engineNo;

        /**
         * Returns the parsed value as it is, so a caller comparing it with a String must also
         * handle a Double, a map or null.
         */
        public Object getFuelType() {
            return fuelType;
        }

        public void setFuelType(Object fuelType) {
            this.fuelType = fuelType;
        }

        public String getSeatCount() {
            return seatCount;
        }

        public void setSeatCount(String seatCount) {
            this.seatCount = seatCount;
        }

        public String getEmptyWeight() {
            return emptyWeight;
        }

        public void setEmptyWeight(String emptyWeight) {
            this.emptyWeight = emptyWeight;
        }

        public String getCarryingWeight() {
            return carryingWeight;
        }

        public void setCarryingWeight(String carryingWeight) {
            this.carryingWeight = carryingWeight;
        }

        public String getExhaustScale() {
            return exhaustScale;
        }

        public void setExhaustScale(String exhaustScale) {
            this.exhaustScale = exhaustScale;
        }

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }

        public long getMakeDate() {
            return makeDate;
        }

        public void setMakeDate(long makeDate) {
            this.makeDate = makeDate;
        }

        public String getMakeDateStr() {
            return makeDateStr;
        }

        public void setMakeDateStr(String makeDateStr) {
            this.makeDateStr = makeDateStr;
        }

        public String getEngineNo() {
            return engineNo;
        }

        public void setEngineNo(String engineNo) {
            this.engineNo = engineNo;
        }

        public String getVehicleVariety() {
            return vehicleVariety;
        }

        public void setVehicleVariety(String vehicleVariety) {
            this.vehicleVariety = vehicleVariety;
        }

        public String getInsurercode() {
            return insurercode;
        }

        public void setInsurercode(String insurercode) {
            this.insurercode = insurercode;
        }

        public String getModelCode() {
            return modelCode;
        }

        public void setModelCode(String modelCode) {
            this.modelCode = modelCode;
        }

        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public String getBrandCode() {
            return brandCode;
        }

        public void setBrandCode(String brandCode) {
            this.brandCode = brandCode;
        }

        public String getSeriesCode() {
            return seriesCode;
        }

        public void setSeriesCode(String seriesCode) {
            this.seriesCode = seriesCode;
        }

        public String getPackageId() {
            return packageId;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProdcutName() {
            return prodcutName;
        }

        public void setProdcutName(String prodcutName) {
            this.prodcutName = prodcutName;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getCountryNature() {
            return countryNature;
        }

        public void setCountryNature(String countryNature) {
            this.countryNature = countryNature;
        }

        /**
         * Returns the raw parsed Object; test instanceof before casting, because its type follows
         * the JSON value.
         */
        public Object getDeductionDueCode() {
            return deductionDueCode;
        }

        public void setDeductionDueCode(Object deductionDueCode) {
            this.deductionDueCode = deductionDueCode;
        }

        /**
         * For example, a price sent as 120000 comes back as Double 120000.0, so cast only after an
         * instanceof check.
         */
        public Object getPurchasePrice() {
            return purchasePrice;
        }

        public void setPurchasePrice(Object purchasePrice) {
            this.purchasePrice = purchasePrice;
        }

        public String getPurchasePriceTax() {
            return purchasePriceTax;
        }

        public void setPurchasePriceTax(String purchasePriceTax) {
            this.purchasePriceTax = purchasePriceTax;
        }

        public String getJySeriesName() {
            return jySeriesName;
        }

        public void setJySeriesName(String jySeriesName) {
            this.jySeriesName = jySeriesName;
        }

        public String getJyBrandName() {
            return jyBrandName;
        }

        public void setJyBrandName(String jyBrandName) {
            this.jyBrandName = jyBrandName;
        }

        /**
         * Cast only after an instanceof check, because a numeric year is a Double and not an
         * Integer.
         */
        public Object getCarYear() {
            return carYear;
        }

        public void setCarYear(Object carYear) {
            this.carYear = carYear;
        }

        public String getOemModelCode() {
            return oemModelCode;
        }

        public void setOemModelCode(String oemModelCode) {
            this.oemModelCode = oemModelCode;
        }

        public Object getModelAlias() {
            return modelAlias;
        }

        public void setModelAlias(Object modelAlias) {
            this.modelAlias = modelAlias;
        }

        public Object getVehicleType() {
            return vehicleType;
        }

        public void setVehicleType(Object vehicleType) {
            this.vehicleType = vehicleType;
        }
    }
}
