/*
 * Binds the coverage lines of an order detail. Exempt coverages show only their premium in a
 * separate layout, with the normal layout hidden. All other coverages show a name, the premium,
 * and a value text built from the coverage code, sum insured and quantity.
 */
package com.callavex.dimapp.busi_policy.view.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.OrderDetailBean;
import com.callavex.lib_core.util.CodeUtil;
import com.callavex.lib_core.util.StringUtil;

import java.util.List;

/**
 * 订单详情险种适配器
 */

public class OrderDetailCoverageAdapter extends BaseQuickAdapter<OrderDetailBean.ResultBean.CoverageBean, BaseViewHolder> {


    public OrderDetailCoverageAdapter(List<OrderDetailBean.ResultBean.CoverageBean> data) {
        super(R.layout.order_detail_coverage_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailBean.ResultBean.CoverageBean item) {
        if (item == null) {
            return;
        }
        View coverageLayout = helper.getView(R.id.coveage_item);
        TextView valueTxt = helper.getView(R.id.order_detail_coverage_value);
        // The short name is preferred; an empty one falls back to the full name.
        String name = StringUtil.getTextStr(item.getShortName());
        if (StringUtil.isEmpty(name)) {
            name = StringUtil.getTextStr(item.getName());
        }

        if (item.isExempt()) {
            coverageLayout.setVisibility(View.GONE);
            helper.setGone(R.id.order_detail_coverage_exempt_layout, true);
            // The premium is shown as "¥ " followed by the double from CodeUtil.getDouble.
            helper.setText(R.id.order_detail_coverage_exempt_premium, "¥ " + CodeUtil.getDouble(item.getActualPremium()));
        } else {
            helper.setGone(R.id.order_detail_coverage_exempt_layout, false);
            coverageLayout.setVisibility(View.VISIBLE);
            helper.setText(R.id.order_detail_coverage_name, name);
            helper.setText(R.id.order_detail_coverage_premium, "¥ " + CodeUtil.getDouble(item.getActualPremium()));

            String sumInsured = StringUtil.getTextStr(item.getSumInsured());
            String quantity = StringUtil.getTextStr(item.getQuantity());
            String code = StringUtil.getTextStr(item.getCode());
            // Cleared first so the value stays blank when no branch below sets it.
            valueTxt.setText("");
            // Service clauses show a count, for example quantity "3" shows "3次". A decimal
            // such as "3.0" is read as a number and shown as its whole part.
            if ("ROAD_RESCUE_CLAUSE".equalsIgnoreCase(code) || "DESIGNATED_DETECTION_CLAUSE".equalsIgnoreCase(code)
                    || "VEHICLE_SAFETY_DETECTION_CLAUSE".equalsIgnoreCase(code) || "DESIGNATED_DRIVE_CLAUSE".equalsIgnoreCase(code)) {
                // A non-numeric quantity makes Double.valueOf throw NumberFormatException; a zero
                // or negative one shows nothing.
                if (!StringUtil.isEmpty(quantity) && Double.valueOf(quantity) > 0) {
                    int quantityInt = Double.valueOf(quantity).intValue();
                    valueTxt.setText(quantityInt + "次");
                }

            } else if (!StringUtil.isEmpty(sumInsured)) {
                // Seats and repair days get a unit after the count. For example, INCAR_PASSENGER
                // with quantity "4" shows the getUnitWan form of the sum followed by "*4座", while
                // other codes show just "*4".
                if (!StringUtil.isEmpty(quantity) && Double.valueOf(quantity) > 0) {
                    int quantityInt = Double.valueOf(quantity).intValue();
                    if ("INCAR_PASSENGER".equalsIgnoreCase(code)) {
                        valueTxt.setText(CodeUtil.getUnitWan(sumInsured) + "*" + quantityInt + "座");

                    } else if ("REPAIR_PERIOD_CLAUSE".equalsIgnoreCase(code)) {
                        valueTxt.setText(CodeUtil.getUnitWan(sumInsured) + "*" + quantityInt + "天");

                    } else {
                        valueTxt.setText(CodeUtil.getUnitWan(sumInsured) + "*" + quantityInt);
                    }
                } else {
                    // Without a positive quantity, only the converted sum insured is shown.
                    valueTxt.setText(CodeUtil.getUnitWan(sumInsured));
                }
            }
        }
    }
}
