package com.callavex.lib_core.dropmenu.interfaces;

/**
 * 筛选列表的条目点击: gets the item the user picked.
 */
public interface OnFilterItemClickListener<T> {
    void onItemClick(T item);
}
