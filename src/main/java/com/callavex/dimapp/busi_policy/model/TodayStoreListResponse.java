/*
 * Holds the today-store-entry summary: a total count, a renew-time count and a page of
 * TodayContent entries. TodayRecordListResponse also uses its nested page class.
 */
package com.callavex.dimapp.busi_policy.model;

import com.callavex.dimapp.main.base.model.response.BaseListResponse;

/**
 * Description 首页-今日进店
 */

public class TodayStoreListResponse {


    private int countAll;
    private int countRenewTime;

    public int getCountRenewTime() {
        return countRenewTime;
    }

    public void setCountRenewTime(int countRenewTime) {
        this.countRenewTime = countRenewTime;
    }

    private PageResultBean pageResult;

    public int getCountAll() {
        return countAll;
    }

    public void setCountAll(int countAll) {
        this.countAll = countAll;
    }

    public PageResultBean getPageResult() {
        return pageResult;
    }

    public void setPageResult(PageResultBean pageResult) {
        this.pageResult = pageResult;
    }

    /**
     * A concrete subclass, so that TodayContent survives erasure as the element type when the page
     * is parsed.
     */
    public static class PageResultBean extends BaseListResponse<TodayContent> {
    }

}
