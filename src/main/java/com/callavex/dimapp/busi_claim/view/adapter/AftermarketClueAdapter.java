/*
 * Binds after-sales lead rows (AftermarketBean) into a BaseQuickAdapter list, showing plate, model
 * and formatted entrance time. It hides a status view for leads whose source type is "INSURE", and
 * renders coupon names as flow tags. Taps on each row's item_view go to the adapter's child-click
 * listener.
 */
package com.callavex.dimapp.busi_claim.view.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.AftermarketBean;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_core.widget.CustomFlowTagView;

import java.util.List;

/*
*
* 售后的线索Adapter
* */
public class AftermarketClueAdapter extends BaseQuickAdapter<AftermarketBean, BaseViewHolder> {
    public AftermarketClueAdapter(@Nullable List<AftermarketBean> data) {
        super(R.layout.new_aftermarket_clue_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AftermarketBean item) {
        if (null == item) {
            return;
        }
        helper.setText(R.id.store_license,  StringUtil.getTextStr(item.getLicenseNo()));
        helper.setText(R.id.car_alias,  StringUtil.getTextStr(item.getModelName()));
        // The entrance time is formatted by TimeUtil before display.
        helper.setText(R.id.store_time, TimeUtil.getFormatTimeString(item.getEntranceTime()));

        // setGone(id, true) hides the view, so store_status is shown for every source type except
        // "INSURE".
        if("INSURE".equals(StringUtil.getTextStr(item.getSourceType()))){
            helper.setGone(R.id.store_status,true);
        }else{
            helper.setGone(R.id.store_status,false);
        }

        // Registers item_view so the owner gets the tap through the adapter's child-click callback
        // with the row position.
        helper.addOnClickListener(R.id.item_view);

        CustomFlowTagView llTag = helper.getView(R.id.flowtag_view);
        List<AftermarketBean.CouponListBean> couponList = item.getCouponList();
        // A null or empty coupon list hides the tag view, so a recycled row never keeps the
        // previous lead's tags.
        if(couponList!=null &&couponList.size()>0){
            int size = couponList.size();
            llTag.setVisibility(View.VISIBLE);
            // One tag per coupon, in list order: two coupons produce a two-element array of their
            // names, committed in one call with fixed colors and sp/dp sizes converted to px.
            String[] datas  = new String[size];
            for (int i = 0; i < size; i++) {
                datas[i] = couponList.get(i).getCouponName();
            }

            llTag.datas(datas)
                    .textColor(Color.parseColor("#5373C6"), Color.parseColor("#5373C6"))
                    .backgroundColor(Color.parseColor("#f5f5f5"), Color.parseColor("#f5f5f5"))
                    .textSize(SizeUtils.sp2px(11))
                    .itemHeight(SizeUtils.dp2px(22))
                    .commit();
        }else{
            llTag.setVisibility(View.GONE);
        }

    }

}
