/*
 * Binds one vehicle model per row: the model name, an optional alias, a one-line configuration
 * summary and the new-car purchase price; row taps reach the host through the adapter's
 * child-click listener on item_view.
 */
package com.callavex.dimapp.busi_policy.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.CarBrandModelBean;
import com.callavex.lib_core.util.CodeUtil;
import com.callavex.lib_core.util.StringUtil;

import java.util.List;

/**
 * 车型列表：车型名称、别名、年款/排量/座位数和新车购置价，整行可点
 */
public class SelectCarBrandAdapter extends BaseQuickAdapter<CarBrandModelBean.PageBean.RowsBean, BaseViewHolder> {

    public SelectCarBrandAdapter(List<CarBrandModelBean.PageBean.RowsBean> data) {
        super(R.layout.select_car_brand_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarBrandModelBean.PageBean.RowsBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.car_brand_model_name, StringUtil.getTextStr(item.getModelName()));
        String alias = StringUtil.getTextStr(item.getVehicleAlias());
        // The alias view is hidden when the alias is empty, so the row keeps no blank line.
        helper.setGone(R.id.car_brand_alias, alias.length() > 0);
        helper.setText(R.id.car_brand_alias, alias);
        // Parts are appended only when present, e.g. year 2020, scale 1.5L and 5 seats give "2020款
        // 1.5L  5座"; trim removes the trailing spaces when the later parts are missing.
        StringBuilder config = new StringBuilder();
        if (!StringUtil.isEmpty(item.getCarYear())) {
            config.append(item.getCarYear()).append("款  ");
        }
        if (!StringUtil.isEmpty(item.getExhaustScale())) {
            config.append(item.getExhaustScale()).append("  ");
        }
        if (item.getSeatCount() > 0) {
            config.append(item.getSeatCount()).append("座");
        }
        helper.setText(R.id.car_brand_config, config.toString().trim());
        helper.setText(R.id.car_brand_price, "新车购置价：¥ " + CodeUtil.getDouble(item.getPurchasePrice()));
        helper.addOnClickListener(R.id.item_view);
    }
}
