/*
 * Binds TodayContent rows into today_record_item for both the quote and the follow lists, choosing
 * the extra fields from the fromType string passed at construction. Every row shows the plate or
 * VIN, the model, the owner name and the expiry date with its due days. "Queto" adds a price,
 * while "Follow" hides the price and shows a follow status and an optional next follow date. The
 * item_view click is registered so that the owning fragment's onItemChildClick receives taps.
 */
package com.callavex.dimapp.busi_policy.view.quote.today.record;

import android.view.View;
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
 * 今日跟进和报价
 */
public class RecordItemListAdater extends BaseQuickAdapter<TodayContent, BaseViewHolder> {
    /**
     * Only "Queto" and "Follow" are acted on in convert; any other value leaves the price and
     * follow views as the layout or the last bind left them.
     */
    private String mCurrentType = "";

    public RecordItemListAdater(List<TodayContent> data, String fromType) {
        super(R.layout.today_record_item, data);
        mCurrentType = fromType;
    }

    @Override
    protected void convert(BaseViewHolder helper, TodayContent item) {
        if (item == null) {
            return;
        }
        // Falls back to the VIN when the license number is empty; for example licenseNo "" and vin
        // "ABC" shows "ABC".
        String lisce = StringUtil.isEmpty(item.getLicenseNo()) ? StringUtil.getTextStr(item.getVin()) : item.getLicenseNo();
        helper.setText(R.id_2.store_license_txt, lisce);
        helper.setText(R.id_2.car_alias, StringUtil.getTextStr(item.getVehicleModel()));
        helper.setText(R.id_2.owner_name, "车主姓名：" + StringUtil.getTextStr(item.getCustomerName()));
        helper.setText(R.id_2.store_tip_item_action, "保险到期日期：" + StringUtil.getTextStr(item.getEndDate()) + "("
                + StringUtil.getTextStr(item.getDueDays() + "天)"));
        if ("Queto".equals(mCurrentType)) {
            helper.setText(R.id_2.queto_price_txt, "¥ " + CodeUtil.getDouble(StringUtil.getTextStr(item.getPrice())));
            // In BaseQuickAdapter the setGone flag means visible, so true shows the price here and
            // false in the follow branch hides it.
            helper.setGone(R.id_2.queto_price_txt, true);
        } else if ("Follow".equals(mCurrentType)) {
            helper.setGone(R.id_2.queto_price_txt, false);
            TextView mStautsTxt = helper.getView(R.id_2.stauts_txt);
            String follow = StringUtil.getTextStr(item.getStatus());
            // Both "UNPROCESSED" and any status missing from ResourceUtil.getRenewStatus() show
            // the unfollowed label; other statuses show their mapped text.
            if ("UNPROCESSED".equals(follow)) {
                mStautsTxt.setText("未跟进");
            } else {
                if (ResourceUtil.getRenewStatus().containsKey(follow)) {
                    mStautsTxt.setText(ResourceUtil.getRenewStatus().get(follow));
                } else {
                    mStautsTxt.setText("未跟进");
                }
            }
            TextView nextTimeTxt = helper.getView(R.id_2.follow_time_txt);
            String nextDate = StringUtil.getTextStr(item.getNextTrackDate());
            // Visibility is set in both branches because view holders are recycled and would
            // otherwise keep the previous row's state.
            if (StringUtil.isEmpty(nextDate)) {
                nextTimeTxt.setVisibility(View.GONE);
            } else {
                nextTimeTxt.setVisibility(View.VISIBLE);
                nextTimeTxt.setText(nextDate);
            }
        }
        // Registered for every row so child clicks reach the fragment's onItemChildClick.
        helper.addOnClickListener(R.id_2.item_view);
    }

}
