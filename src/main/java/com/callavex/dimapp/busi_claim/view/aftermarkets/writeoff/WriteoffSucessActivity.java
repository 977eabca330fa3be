/*
 * Confirms a finished write-off. On creation it posts "updateOrderList" on the default EventBus,
 * then shows the service name from the "name" extra. A single button's label and destination
 * depend on whether the "productType" extra equals VERIFICATION.
 */
package com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff.order.OrderListManagerActivity;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 核销成功
 */
public class WriteoffSucessActivity extends BaseActivity {


    @Override
    protected int getLayoutResId() {
        return R.layout.writeoff_sucess_layout;
    }

    @Override
    protected void mInitView() {
        EventBus.getDefault().post("updateOrderList");
        CustomActionBar customActionBar = findViewById(R.id.topNavBar);
        customActionBar.setTitle("核销成功");
    }

    @Override
    protected void initData() {
        String name = getIntent().getStringExtra("name");
        String productType = getIntent().getStringExtra("productType");
        // A null or empty name leaves the layout's own text in place.
        if (!StringUtil.isEmpty(name)) {
            ((TextView) findViewById(R.id.name)).setText("服务内容：" + name);
        }
        TextView orderBtn = findViewById(R.id.order_btn);

        // The same VERIFICATION check sets the label here and picks the target in the click
        // handler, so the label and the action always match.
        if ("VERIFICATION".equals(productType)){
            orderBtn.setText("关闭");
        }else {
            orderBtn.setText("订单服务");
        }
        orderBtn.setOnClickListener(view -> {
            if ("VERIFICATION".equals(productType)){
                UserManager.getInstance().onJumpMainActivity();
            }else {
                Intent intent = new Intent(this, OrderListManagerActivity.class);
                // CLEAR_TOP clears any activities above an existing order list in the task instead
                // of stacking a new one on top; this screen then finishes either way.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }
}
