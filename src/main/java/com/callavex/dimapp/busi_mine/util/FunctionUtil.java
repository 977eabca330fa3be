package com.callavex.dimapp.busi_mine.util;

/**
 * 用户功能权限相关
 */
public class FunctionUtil {

    /**
     * 主页类型，决定底部导航的 tab 及其顺序（见 BottomNavigationActivity.getItemIndex）
     */
    public enum MainViewType {
        /**
         * 首页、理赔、我的
         */
        REPORT_CLAIM,
        /**
         * 首页、理赔、我的
         */
        POLICY_CLAIM,
        /**
         * 首页、保险、我的
         */
        REPORT_POLICY,
        /**
         * 首页、保险、理赔、我的
         */
        ALL,
        /**
         * 与 ALL 相同的四个 tab
         */
        NONE
    }
}
