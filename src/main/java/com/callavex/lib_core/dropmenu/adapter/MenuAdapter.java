package com.callavex.lib_core.dropmenu.adapter;

import android.view.View;
import android.widget.FrameLayout;

/**
 * 下拉筛选菜单的数据源: one tab and one drop-down view per menu.
 */
public interface MenuAdapter {
    /** Number of menus (tabs). */
    int getMenuCount();

    /** The tab title of a menu. */
    String getMenuTitle(int position);

    /** Space, in px, left free under a menu's drop-down view (the dimmed area that closes it). */
    int getBottomMargin(int position);

    /** The drop-down view of a menu; parentContainer is the frame the views are shown in. */
    View getView(int position, FrameLayout parentContainer);
}
