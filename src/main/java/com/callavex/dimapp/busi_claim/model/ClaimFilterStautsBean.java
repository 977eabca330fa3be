/*
 * One status filter option with its label, count and selected flag, set in full by the
 * constructor.
 */
package com.callavex.dimapp.busi_claim.model;

/**
 * 全部线索页的状态筛选项：type 为上送的状态码，num 为该状态的数量
 */
public class ClaimFilterStautsBean {

    private String type;
    private String name;
    private int num;
    /**
     * Nothing here keeps only one option selected at a time; setting one leaves the others
     * unchanged.
     */
    private boolean select;
    public ClaimFilterStautsBean(String type, String name, int num, boolean select) {
        this.type = type;
        this.name = name;
        this.num = num;
        this.select = select;
    }
    
    /**
     * Prints every field, e.g. ClaimFilterStautsBean{type=1, name=All, num=3, select=true}; a null
     * field prints as null.
     */
    @Override
    public String toString() {
        return "ClaimFilterStautsBean{type=" + type + ", name=" + name + ", num=" + num + ", select=" + select + "}";
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
