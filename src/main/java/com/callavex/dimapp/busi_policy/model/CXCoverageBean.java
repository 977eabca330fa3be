/*
 * Holds one coverage item for a policy quote: its code and name, the sum insured, a selection flag
 * that starts as "0", an optional list of option strings and several loosely typed values kept as
 * Object. Gson reads and writes only the @Expose fields when it is built with
 * excludeFieldsWithoutExposeAnnotation. With that setting, actualPremium, exemptSelext,
 * hasExemptClause and recommondReason stay on the client and are set only through their setters.
 * The two constructors set code and name, and all other fields are filled through setters.
 */
package com.callavex.dimapp.busi_policy.model;

import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.annotations.Expose;

import java.util.Arrays;
import java.util.List;

public class CXCoverageBean {

    /**
     * Typed as Object, so Gson keeps whatever JSON shape arrives: a number becomes a Double, a
     * string a String and an object a map, and callers must check the type before casting.
     */
    @Expose
    private Object quantity;
    @Expose
    private Object selectable;
    @Expose
    private Object canChanged;
    @Expose
    private Object serialNo;
    @Expose
    private Object commissionRate;
    @Expose
    private Object shortName;
    @Expose
    private String code;
    @Expose
    private String name;
    @Expose
    private String sumInsured;
    /**
     * Starts as "0" rather than null, so a bean built by either constructor reports a selection
     * value before any setter runs.
     */
    @Expose
    private String isSelect = "0";
    @Expose
    private List<String> options;
    private String actualPremium;
    private boolean exemptSelext;
    private boolean hasExemptClause;
    private String recommondReason;

    /**
     * Leaves options null, hasExemptClause false and every other field at its default, so callers
     * must null-check getOptions() on beans built this way.
     */
    public CXCoverageBean(String code, String name) {
        this.name = name;
        this.code = code;
    }

    /**
     * A null or zero-length options array leaves options null rather than an empty list, so both
     * cases read back the same. Otherwise Arrays.asList wraps the array without copying it. The
     * list is fixed-size, so add or remove throws UnsupportedOperationException, and writes to the
     * caller's array show through the list.
     */
    public CXCoverageBean(String code, String name, String[] options, boolean hasExemptClause) {
        this.name = name;
        this.code = code;
        if (ObjectUtils.isNotEmpty(options))
        this.options = Arrays.asList(options);
        this.hasExemptClause = hasExemptClause;
    }

    public String getActualPremium() {
        return actualPremium;
    }

    public void setActualPremium(String actualPremium) {
        this.actualPremium = actualPremium;
    }

    public void setRecommondReason(String recommondReason) {
        this.recommondReason = recommondReason;
    }

    public String getRecommondReason() {
        return recommondReason;
    }

    public void setExemptSelext(boolean exemptSelext) {
        this.exemptSelext = exemptSelext;
    }

    public boolean isExemptSelext() {
        return exemptSelext;
    }

    public void setHasExemptClause(boolean hasExemptClause) {
        this.hasExemptClause = hasExemptClause;
    }

    public boolean isHasExemptClause() {
        return hasExemptClause;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSumInsured() {
        return sumInsured;
    }

    public void setSumInsured(String sumInsured) {
        this.sumInsured = sumInsured;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public Object getQuantity() {
        return quantity;
    }

    public void setQuantity(Object quantity) {
        this.quantity = quantity;
    }

    public Object getSelectable() {
        return selectable;
    }

    public void setSelectable(Object selectable) {
        this.selectable = selectable;
    }

    public Object getCanChanged() {
        return canChanged;
    }

    public void setCanChanged(Object canChanged) {
        this.canChanged = canChanged;
    }

    public Object getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(Object serialNo) {
        this.serialNo = serialNo;
    }

    public Object getCommissionRate() {
        return commissionRate;
    }

    public void setCommissionRate(Object commissionRate) {
        this.commissionRate = commissionRate;
    }

    public Object getShortName() {
        return shortName;
    }

    public void setShortName(Object shortName) {
        this.shortName = shortName;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }


}
