/*
 * One entry tile, set in full by its only constructor; the setters let a tile be changed after it
 * is built.
 */
package com.callavex.dimapp.busi_claim.model;

/**
 * 售后首页的功能入口：id 区分入口（writeoff、maintenance、shopClue），icon 为图标资源
 */
public class AftermarkItemBean {

    private String id;
    private String name;
    private int icon;
    /**
     * Stores the arguments as given, with no checks, so a null id or name stays null.
     */
    public AftermarkItemBean(String id, String name, int icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
