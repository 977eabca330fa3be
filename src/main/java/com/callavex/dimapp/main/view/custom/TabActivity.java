/*
 * Empty BaseActivity with layout id 0 and view and data hooks that do nothing.
 */
package com.callavex.dimapp.main.view.custom;

import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;

public class TabActivity extends BaseActivity {
    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void mInitView() {

    }

    @Override
    protected void initData() {

    }
}
