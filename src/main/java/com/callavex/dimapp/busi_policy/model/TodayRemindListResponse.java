/*
 * Carries the today-reminder summary for the home page: four int counters, each 0 when not set,
 * and a page of TodayContent entries. The counters and the page are separate fields, and nothing
 * here works one out from the other.
 */
package com.callavex.dimapp.busi_policy.model;

import com.callavex.dimapp.main.base.model.response.BaseListResponse;

/**
 * Description 首页-今日提醒合并bean
 */

public class TodayRemindListResponse {


    private int countTodayCanQuote;
    private int countTodayPreVisit;
    private int countTodayPreShop;
    private int countTodayDue;
    private PageResultBean pageResult;

    public int getCountTodayCanQuote() {
        return countTodayCanQuote;
    }

    public void setCountTodayCanQuote(int countTodayCanQuote) {
        this.countTodayCanQuote = countTodayCanQuote;
    }

    public int getCountTodayPreVisit() {
        return countTodayPreVisit;
    }

    public void setCountTodayPreVisit(int countTodayPreVisit) {
        this.countTodayPreVisit = countTodayPreVisit;
    }

    public int getCountTodayPreShop() {
        return countTodayPreShop;
    }

    public void setCountTodayPreShop(int countTodayPreShop) {
        this.countTodayPreShop = countTodayPreShop;
    }

    public int getCountTodayDue() {
        return countTodayDue;
    }

    public void setCountTodayDue(int countTodayDue) {
        this.countTodayDue = countTodayDue;
    }

    public PageResultBean getPageResult() {
        return pageResult;
    }

    public void setPageResult(PageResultBean pageResult) {
        this.pageResult = pageResult;
    }

    /**
     * Subclassing BaseListResponse<TodayContent> records TodayContent as the element type in the
     * class signature. A reflection-based parser needs this, because the generic argument of a
     * plain field type is erased at runtime.
     */
    public static class PageResultBean extends BaseListResponse<TodayContent> {
    }

}
