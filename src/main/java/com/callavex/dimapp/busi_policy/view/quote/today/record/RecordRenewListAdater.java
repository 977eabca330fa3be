/*
 * Binds TodayContent rows into the renew item layout used by the renew list. The plate falls back
 * to the VIN, and when order info is present the row shows the insurer name, order number, amount
 * and a fixed success status. The item_view click is registered so that the fragment receives
 * taps.
 */
package com.callavex.dimapp.busi_policy.view.quote.today.record;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.TodayContent;
import com.callavex.lib_core.util.CodeUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_resource.ResourceUtil;

import java.util.List;

/**
 * 今日续保
 */
public class RecordRenewListAdater extends BaseQuickAdapter<TodayContent, BaseViewHolder> {
    public RecordRenewListAdater(List<TodayContent> data) {
        super(R.layout.today_record_renew_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TodayContent item) {
        if (item == null) {
            return;
        }
        TodayContent.OrderInfo orderInfo = item.getOrderInfo();
        // For example an empty license number with vin "ABC" shows "ABC".
        String lisce = StringUtil.isEmpty(item.getLicenseNo()) ? StringUtil.getTextStr(item.getVin()) : item.getLicenseNo();
        ((TextView) helper.getView(R.id_2.oder_list_license)).setText(lisce);
        // The four order fields are set only when order info exists.
        if (orderInfo != null) {
            String code = StringUtil.getTextStr(orderInfo.getInsurer());
            String insure = "";
            // The insurer code is looked up in ResourceUtil.getInsurerNameByCode(), which maps to
            // a string resource id; an empty or unknown code leaves the name empty, giving
            // "保险公司：".
            if (StringUtil.isEmpty(code) == false && ResourceUtil.getInsurerNameByCode().containsKey(code)) {
                insure = mContext.getResources().getText(ResourceUtil.getInsurerNameByCode().get(code)).toString();
            }
            helper.setText(R.id_2.order_list_insure, "保险公司：" + insure);
            helper.setText(R.id_2.order_list_order_no, "订单编号：" + StringUtil.getTextStr(orderInfo.getOrderNo()));
            helper.setText(R.id_2.order_list_money, "订单金额：¥ " + CodeUtil.getDouble(StringUtil.getTextStr(orderInfo.getTotalPremium())));
            // The status text is the fixed "成功", not read from the data.
            helper.setText(R.id_2.order_list_status, "成功");
        }

        helper.addOnClickListener(R.id_2.item_view);
    }

}
