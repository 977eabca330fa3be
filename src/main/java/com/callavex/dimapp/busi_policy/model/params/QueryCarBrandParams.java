/*
 * Filters for searching vehicle models: fuzzy name and series matches, an alias list, a model
 * code, a year, a purchase price range and paging. Every field is optional at this level, and ints
 * read 0 when unset.
 */
package com.callavex.dimapp.busi_policy.model.params;

import com.callavex.dimapp.main.base.model.BaseParam;

public class QueryCarBrandParams extends BaseParam {

    /**
     * A free string. This class does not constrain it to any set of codes.
     */
    private String insurer;
    private String modelName;  //车型名称 模糊匹配
    private int page;
    /**
     * The class does not check that priceBeg is at most priceEnd. Unset, both read 0, giving a
     * range of 0 to 0.
     */
    private int priceBeg; //新车购置价范围 开始
    private int priceEnd; //新车购置价范围 结束
    private String seriesName; //车型系列名称 模糊匹配
    private int size;
    /**
     * Holds several aliases in one string, separated by spaces, for example "a b" for two aliases.
     * Splitting is left to whoever reads it.
     */
    private String vehicleAlias; //别名,多个以空格分隔
    private String vehicleId;  //车型编码
    /**
     * Kept as a string, so a year such as "2019" passes through without any numeric check.
     */
    private String year;

    public String getInsurer() {
        return insurer;
    }

    public void setInsurer(String insurer) {
        this.insurer = insurer;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPriceBeg() {
        return priceBeg;
    }

    public void setPriceBeg(int priceBeg) {
        this.priceBeg = priceBeg;
    }

    public int getPriceEnd() {
        return priceEnd;
    }

    public void setPriceEnd(int priceEnd) {
        this.priceEnd = priceEnd;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getVehicleAlias() {
        return vehicleAlias;
    }

    public void setVehicleAlias(String vehicleAlias) {
        this.vehicleAlias = vehicleAlias;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
