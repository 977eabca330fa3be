/*
 * One zero-based page of a paged list. More data remains while pageNumber + 1 < totalPage; for
 * example, totalPage 3 means pages 0, 1 and 2.
 */
package com.callavex.dimapp.main.base.model.response;

import java.util.List;

/**
 * 分页列表数据，页码从 0 开始
 */
public class BaseListResponse<T> {

    private int pageNumber;
    private int totalPage;
    private List<T> content;

    public int getPageNumber() {
        return pageNumber;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<T> getContent() {
        return content;
    }
}
