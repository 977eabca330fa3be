/*
 * Contract for views that can show and hide a loading indicator.
 */
package com.callavex.dimapp.main.base.mvvm.view;

/**
 * View层基类接口，定义一些通用的方法。
 */

public interface IView {

    void showProgress();

    void dismissProgress();
}
