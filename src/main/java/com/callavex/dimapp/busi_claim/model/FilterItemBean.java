/*
 * Row model for a multi-type list adapter: the type passed to the constructor decides which view
 * the adapter builds, and the row carries up to three CodeValueBean selections set after
 * construction.
 */
package com.callavex.dimapp.busi_claim.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.callavex.lib_core.widget.optionPickView.CodeValueBean;

public class FilterItemBean implements MultiItemEntity {
    /**
     * Even values mark a title row and the next odd value the option rows of the same group, for
     * three groups.
     */
    public static final int ITEM_ONE_TITLE = 0;
    public static final int ITEM_ONE = 1;
    public static final int ITEM_TWO_TITLE = 2;
    public static final int ITEM_TWO = 3;
    public static final int ITEM_THREE_TITLE = 4;
    public static final int ITEM_THREE = 5;

    private CodeValueBean mInserBean;
    private CodeValueBean mTimeBean;
    private CodeValueBean mTaskFromBean;

    public CodeValueBean getmTaskFromBean() {
        return mTaskFromBean;
    }

    public void setmTaskFromBean(CodeValueBean mTaskFromBean) {
        this.mTaskFromBean = mTaskFromBean;
    }

    public CodeValueBean getmInserBean() {
        return mInserBean;
    }

    public void setmInserBean(CodeValueBean mInserBean) {
        this.mInserBean = mInserBean;
    }

    public CodeValueBean getmTimeBean() {
        return mTimeBean;
    }

    public void setmTimeBean(CodeValueBean mTimeBean) {
        this.mTimeBean = mTimeBean;
    }

    /**
     * Fixed at construction and returned by getItemType.
     */
    private int itemType;

    public FilterItemBean(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
