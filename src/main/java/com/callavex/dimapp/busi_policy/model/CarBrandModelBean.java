/*
 * Carries one page of vehicle model search results together with the year, brand and family-name
 * lists offered as filters. The outer bean holds a PageBean, which holds the page counters and a
 * list of RowsBean; each row describes one model with its codes, names, seat count and prices.
 * Accessor names differ from field names: getPage maps to insurerModelPage, getBrandLst to
 * brandNameList and getSeriesLst to familyNameList. The JSON keys follow the field names, because
 * Gson reads fields rather than getters. Five row getters turn null into "" or "0", so callers
 * always receive a non-null string from them.
 */
package com.callavex.dimapp.busi_policy.model;

import com.google.gson.annotations.Expose;
import com.callavex.dimapp.flutter.model.SelectCarBrandResponse;

import java.io.Serializable;
import java.util.List;

public class CarBrandModelBean {

    /**
     * Reached through getPage and setPage, but the JSON key Gson matches is insurerModelPage, not
     * page.
     */
    @Expose
    private PageBean insurerModelPage;
    @Expose
    private List<String> yearList;
    @Expose
    private List<String> brandNameList;
    /**
     * Exposed through getSeriesLst and setSeriesLst, although the JSON key is familyNameList.
     */
    @Expose
    private List<String> familyNameList;

    public PageBean getPage() {
        return insurerModelPage;
    }

    public void setPage(PageBean insurerModelPage) {
        this.insurerModelPage = insurerModelPage;
    }

    public List<String> getYearLst() {
        return yearList;
    }

    public void setYearLst(List<String> yearList) {
        this.yearList = yearList;
    }

    public List<String> getBrandLst() {
        return brandNameList;
    }

    public void setBrandLst(List<String> BrandLst) {
        this.brandNameList = BrandLst;
    }

    public List<String> getSeriesLst() {
        return familyNameList;
    }

    public void setSeriesLst(List<String> seriesList) {
        this.familyNameList = seriesList;
    }

    /**
     * page, totalPage and total are ints, so a missing key reads as 0. An empty result and an
     * absent one both show zero totals, so callers must check rows for null as well.
     */
    public static class PageBean {

        @Expose
        private int page;
        @Expose
        private int totalPage;
        @Expose
        private int total;
        @Expose
        private List<RowsBean> rows;

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * Static nested and Serializable, so Java serialization writes the row and its
         * non-transient fields, including vehicleFamily, without pulling in any outer instance.
         */
        public static class RowsBean implements Serializable {

            @Expose
            private String modelCode;
            private String isFuzzyQuery;
            @Expose
            private String modelName;
            @Expose
            private String vehicleAlias;
            @Expose
            private String remark;
            @Expose
            private String exhaustScale;
            @Expose
            private int seatCount;
            @Expose
            private String seriesCode;
            @Expose
            private String seriesName;
            @Expose
            private String brandName;
            /**
             * A double, so a missing key reads as 0.0. purchasePriceTax, by contrast, stays a
             * string whose getter falls back to "0".
             */
            @Expose
            private double purchasePrice;
            @Expose
            private String purchasePriceTax;
            @Expose
            private String carYear;

            public SelectCarBrandResponse getVehicleFamily() {
                return vehicleFamily;
            }

            public void setVehicleFamily(SelectCarBrandResponse vehicleFamily) {
                this.vehicleFamily = vehicleFamily;
            }

            private SelectCarBrandResponse vehicleFamily;

            public String getIsFuzzyQuery() {
                return isFuzzyQuery;
            }

            public void setIsFuzzyQuery(String isFuzzyQuery) {
                this.isFuzzyQuery = isFuzzyQuery;
            }

            public String getModelCode() {
                return modelCode;
            }

            public void setModelCode(String modelCode) {
                this.modelCode = modelCode;
            }

            /**
             * Returns "" instead of null, so callers can show or concatenate the name without a
             * null check. getRemark, getExhaustScale and getCarYear follow the same rule.
             */
            public String getModelName() {
                if (modelName == null) {
                    return "";
                } else {
                    return modelName;
                }
                
            }

            public void setModelName(String modelName) {
                this.modelName = modelName;
            }


            public String getVehicleAlias() {
                return vehicleAlias;
            }

            public void setVehicleAlias(String vehicleAlias) {
                this.vehicleAlias = vehicleAlias;
            }

            public String getRemark() {
                if (remark == null) {
                    return "";
                } else {
                    return remark;
                }
                
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getExhaustScale() {
                if (exhaustScale == null) {
                    return "";
                } else {
                    return exhaustScale;
                }
                
            }

            public void setExhaustScale(String exhaustScale) {
                this.exhaustScale = exhaustScale;
            }

            public int getSeatCount() {
                return seatCount;
            }

            public void setSeatCount(int seatCount) {
                this.seatCount = seatCount;
            }

            public String getSeriesCode() {
                return seriesCode;
            }

            public void setSeriesCode(String seriesCode) {
                this.seriesCode = seriesCode;
            }

            public String getSeriesName() {
                return seriesName;
            }

            public void setSeriesName(String seriesName) {
                this.seriesName = seriesName;
            }

            public String getBrandName() {
                return brandName;
            }

            public void setBrandName(String brandName) {
                this.brandName = brandName;
            }

            public double getPurchasePrice() {
                return purchasePrice;
            }

            public void setPurchasePrice(double purchasePrice) {
                this.purchasePrice = purchasePrice;
            }

            /**
             * Falls back to "0" rather than "", so a missing tax price still parses as a number: a
             * null field returns "0", which Double.parseDouble reads as 0.0.
             */
            public String getPurchasePriceTax() {
                if (purchasePriceTax == null) {
                    return "0";
                } else {
                    return purchasePriceTax;
                }
                
            }

            public void setPurchasePriceTax(String purchasePriceTax) {
                this.purchasePriceTax = purchasePriceTax;
            }

            public String getCarYear() {
                if (carYear == null) {
                    return "";
                } else {
                    return carYear;
                }
                
            }

            public void setCarYear(String carYear) {
                this.carYear = carYear;
            }
        }
    }
}
