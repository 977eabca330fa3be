/*
 * Wraps the today-record summary: three int counters for renew, quote and track records, each 0
 * when not set, plus one page of TodayContent entries.
 */
package com.callavex.dimapp.busi_policy.model;

import com.callavex.dimapp.main.base.model.response.BaseListResponse;

/**
 * Description 首页-今日记录合并bean
 */

public class TodayRecordListResponse {

    private int countRenew;

    public int getCountRenew() {
        return countRenew;
    }

    public void setCountRenew(int countRenew) {
        this.countRenew = countRenew;
    }

    private int countQuote;
    private int countTrack;
    /**
     * Typed with TodayStoreListResponse's page class, which also extends
     * BaseListResponse<TodayContent>, so the entries are read as TodayContent.
     */
    private TodayStoreListResponse.PageResultBean pageResult;

    public int getCountQuote() {
        return countQuote;
    }

    public void setCountQuote(int countQuote) {
        this.countQuote = countQuote;
    }

    public int getCountTrack() {
        return countTrack;
    }

    public void setCountTrack(int countTrack) {
        this.countTrack = countTrack;
    }

    public TodayStoreListResponse.PageResultBean getPageResult() {
        return pageResult;
    }

    public void setPageResult(TodayStoreListResponse.PageResultBean pageResult) {
        this.pageResult = pageResult;
    }

    /**
     * Extending BaseListResponse with a concrete type argument keeps TodayContent in the class
     * signature, where reflection-based parsers can still find it after erasure.
     */
    public static class PageResultBean extends BaseListResponse<TodayContent> {

    }

}
