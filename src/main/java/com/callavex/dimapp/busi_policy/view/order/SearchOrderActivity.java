/*
 * Reuses the inherited order list, payment flow and filter drawer unchanged; it only renames the
 * action bar and opens the right-hand filter drawer as soon as the page is shown.
 */
package com.callavex.dimapp.busi_policy.view.order;

import android.view.Gravity;

import com.callavex.dimapp.R;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.widget.CustomDrawerLayout;

/**
 * 订单查询（路由 /policy/OrderListActivity）：与"我的订单"同一套列表、支付和筛选抽屉，
 * 打开时直接展开筛选抽屉，确定后按条件查询当前标签页的订单。
 * 是 OrderListActivity 的子类，因为订单列表页签把宿主当作 OrderListActivity 来发起支付与分享
 */
public class SearchOrderActivity extends OrderListActivity {

    @Override
    protected void mInitView() {
        super.mInitView();
        CustomActionBar actionBar = findViewById(R.id.topNavBar);
        actionBar.setTitle("订单查询");
        final CustomDrawerLayout drawerLayout = findViewById(R.id.drawerLayout);
        // Posting defers the open until the drawer has been attached and laid out by
        // super.mInitView(), instead of opening it mid-initialization.
        drawerLayout.post(() -> drawerLayout.openDrawer(Gravity.RIGHT));
    }
}
