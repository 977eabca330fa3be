/*
 * Data holder for eight int counters plus a page of TaskDetailBean results, read and written
 * through plain accessors. Each counter is 0 until its setter runs, and pageResult stays null
 * until set.
 */
package com.callavex.dimapp.busi_claim.model;

import com.callavex.dimapp.main.base.model.response.BaseListResponse;

public class ClaimHomeBean   {

    private int countClose;
    private int countCall;
    private int countTrack;
    private int countArriving;
    private int countArrive;
    private int counFail;
    private int countSuccess;
    private int countPickUp;
    private PageResultBean pageResult;

    public int getCountClose() {
        return countClose;
    }

    public void setCountClose(int countClose) {
        this.countClose = countClose;
    }

    public int getCountCall() {
        return countCall;
    }

    public void setCountCall(int countCall) {
        this.countCall = countCall;
    }

    public int getCountTrack() {
        return countTrack;
    }

    public void setCountTrack(int countTrack) {
        this.countTrack = countTrack;
    }

    public int getCountArriving() {
        return countArriving;
    }

    public void setCountArriving(int countArriving) {
        this.countArriving = countArriving;
    }

    /**
     * This accessor pair is named CountArrived while the field it reads and writes is countArrive,
     * so code that goes by field names rather than accessors sees the shorter name.
     */
    public int getCountArrived() {
        return countArrive;
    }

    public void setCountArrived(int countArrive) {
        this.countArrive = countArrive;
    }

    public int getCounFail() {
        return counFail;
    }

    public void setCounFail(int counFail) {
        this.counFail = counFail;
    }

    public int getCountSuccess() {
        return countSuccess;
    }

    public void setCountSuccess(int countSuccess) {
        this.countSuccess = countSuccess;
    }

    public int getCountPickUp(){
        return countPickUp;
    }

    public void setCountPickUp(int countPickUp){
        this.countPickUp =  countPickUp;
    }

    public PageResultBean getPageResult() {
        return pageResult;
    }

    public void setPageResult(PageResultBean pageResult) {
        this.pageResult = pageResult;
    }

    /**
     * Static nested class, so it can be created without an outer ClaimHomeBean; it only binds the
     * list element type to TaskDetailBean.
     */
    public static class PageResultBean extends BaseListResponse<TaskDetailBean>{
    }
}
