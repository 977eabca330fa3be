/*
 * Holds the text for a result view in one of two shapes: a success pair of title and description,
 * or a failure set with title, description, right-button label and whether the cancel button
 * shows. Each constructor fills only its own group through the setters, so the other group stays
 * null, and the flag false, until set later.
 */
package com.callavex.lib_core.statelayout.bean;

public class DataItem {

    private String sucessTitleTip;
    private String sucessDescTip;

    private String failTitleTip;
    private String failDescTip;
    private String rightBtnStr;
    private boolean visiableCancleBtn;

    /**
     * Failure form; both success fields stay null.
     */
    public DataItem(String failTitleTip,String failDescTip,String rightBtnStr,boolean visiableCancleBtn){
        setFailTitleTip(failTitleTip);
        setFailDescTip(failDescTip);
        setRightBtnStr(rightBtnStr);
        setVisiableCancleBtn(visiableCancleBtn);
    }

    /**
     * Success form; the failure strings stay null and visiableCancleBtn keeps its default of
     * false.
     */
    public DataItem(String sucessTitleTip,String sucessDescTip){
        setSucessTitleTip(sucessTitleTip);
        setSucessDescTip(sucessDescTip);
    }


    public boolean isVisiableCancleBtn() {
        return visiableCancleBtn;
    }

    public void setVisiableCancleBtn(boolean visiableCancleBtn) {
        this.visiableCancleBtn = visiableCancleBtn;
    }

    public String getSucessTitleTip() {
        return sucessTitleTip;
    }

    public void setSucessTitleTip(String sucessTitleTip) {
        this.sucessTitleTip = sucessTitleTip;
    }

    public String getSucessDescTip() {
        return sucessDescTip;
    }

    public void setSucessDescTip(String sucessDescTip) {
        this.sucessDescTip = sucessDescTip;
    }

    public String getFailTitleTip() {
        return failTitleTip;
    }

    public void setFailTitleTip(String failTitleTip) {
        this.failTitleTip = failTitleTip;
    }

    public String getFailDescTip() {
        return failDescTip;
    }

    public void setFailDescTip(String failDescTip) {
        this.failDescTip = failDescTip;
    }

    public String getRightBtnStr() {
        return rightBtnStr;
    }

    public void setRightBtnStr(String rightBtnStr) {
        this.rightBtnStr = rightBtnStr;
    }
}
