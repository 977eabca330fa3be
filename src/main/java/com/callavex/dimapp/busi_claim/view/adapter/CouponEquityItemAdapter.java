/*
 * Binds coupon entries into rows that show the coupon name and its remaining count, with large
 * counts shown as the unlimited-uses label.
 */
package com.callavex.dimapp.busi_claim.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.RepairDetailBean;
import com.callavex.lib_core.util.StringUtil;

import java.util.List;

public class CouponEquityItemAdapter extends BaseQuickAdapter<RepairDetailBean.CouponMO, BaseViewHolder> {
    public CouponEquityItemAdapter(@Nullable List<RepairDetailBean.CouponMO> data) {
        super(R.layout.cliam_equity_item_layout, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, RepairDetailBean.CouponMO item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.equity_name, StringUtil.getTextStr(item.getCouponName()));
        // 999 is the threshold: 998 prints as ＊998, while 999 or 1000 print 不限次数.
        if (item.getAvailableCount() >= 999) {
            helper.setText(R.id.equity_nums, "不限次数");
        } else {
            helper.setText(R.id.equity_nums, "＊" + item.getAvailableCount());
        }
    }

}
