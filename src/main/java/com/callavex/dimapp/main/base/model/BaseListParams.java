/*
 * Adds paging to BaseParam's fields: a zero-based page index and a page size that stays 20 unless
 * setSize changes it.
 */
package com.callavex.dimapp.main.base.model;

/**
 * 分页列表请求参数，页码从 0 开始
 */
public class BaseListParams extends BaseParam {

    /**
     * This int is never initialized, so it starts at 0, the first page.
     */
    private int page;
    /**
     * 每页条数，默认 20（各列表接口都用 20）
     */
    private int size = 20;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
