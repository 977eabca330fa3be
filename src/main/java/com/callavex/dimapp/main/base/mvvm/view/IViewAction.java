package com.callavex.dimapp.main.base.mvvm.view;

/**
 * 视图事件
 */
public interface IViewAction {
    /**
     * 结束加载
     */
    default void endloading() {

    }
}
