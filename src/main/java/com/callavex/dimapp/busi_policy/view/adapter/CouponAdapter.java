/*
 * Shows coupons as checkable titles and tracks which ones the user has picked. Tapping a title
 * toggles that coupon in mSelectCouponse, then recomputes which coupons stay enabled from the
 * picked coupons' compatibility lists, and redraws. getValidCoupParams turns the picked list into
 * a validation request, and getAllCoupons indexes every row by coupon number. The picked list
 * stays null until the first toggle.
 */
package com.callavex.dimapp.busi_policy.view.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.CouponResponse;
import com.callavex.dimapp.busi_policy.model.params.ValidCouponParams;
import com.callavex.lib_core.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponAdapter extends BaseQuickAdapter<CouponResponse, BaseViewHolder> {
    /**
     * 当前选中的卡劵
     */
    private List<CouponResponse> mSelectCouponse;

    /**
     * When false, titles get no click listener, so the list cannot be changed by taps.
     */
    private boolean isSelect = true;

    public List<CouponResponse> getmSelectCouponse() {
        return mSelectCouponse;
    }

    public CouponAdapter(List<CouponResponse> datas) {
        super(R.layout.coupon_item_layout, datas);
    }

    public CouponAdapter(List<CouponResponse> datas, boolean isSelect) {
        super(R.layout.coupon_item_layout, datas);
        this.isSelect = isSelect;
    }

    @Override
    protected void convert(final BaseViewHolder helper, CouponResponse item) {
        if (item == null) return;
        TextView title = helper.getView(R.id.title);
        CheckBox checkBox = (CheckBox) helper.getView(R.id.select);

        title.setText(StringUtil.getTxtString(item.getCouponName()));

        // The background follows the selection, while the checked state below follows the enable
        // flag.
        if (item.isSelect()) {
            checkBox.setBackgroundResource(R.drawable.check);
        } else {
            checkBox.setBackgroundResource(R.color.transparent);
        }

        title.setEnabled(item.isEnable());
        checkBox.setChecked(item.isEnable());
        if (isSelect) {
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's position is read at tap time, so it stays correct after the
                    // view is recycled or rows move.
                    notifyData(helper.getAdapterPosition());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }

    /**
     * Toggles only the coupon at index in both the bean and the picked list; an out-of-range index
     * toggles nothing but still recomputes the enable flags.
     */
    public void notifyData(int index) {
        if (mSelectCouponse == null) {
            mSelectCouponse = new ArrayList<CouponResponse>();
        }
        List<CouponResponse> couponResponses = getData();

        for (int i = 0; i < couponResponses.size(); i++) {
            CouponResponse couponResponse = couponResponses.get(i);
            if (i == index) {
                if (couponResponse.isSelect()) {
                    mSelectCouponse.remove(couponResponse);
                } else {
                    mSelectCouponse.add(couponResponse);
                }
                couponResponse.setSelect(!couponResponse.isSelect());
            }

        }

        notifyDataSetChange();

    }


    /**
     * The enabled set is the intersection of the picked coupons' compatibility lists, with each
     * coupon's own code added after its list is merged. Example: A lists [B,C] and B lists [A,C];
     * after A the set is [B,C,A], and after B the retainAll gives [C,A], then adding B gives
     * [C,A,B]. A picked coupon with a null or empty list adds nothing, not even its own code.
     */
    private void notifyDataSetChange() {
        List<String> valid_code = new ArrayList<String>();
        if (mSelectCouponse != null && mSelectCouponse.size() > 0) {
            for (CouponResponse response : mSelectCouponse) {
                String code = response.getCouponDefNo();
                List<String> list = response.getCompatibleCouponDefNoList();
                if (list != null && list.size() > 0) {
                    if (valid_code.size() == 0) {
                        valid_code.addAll(list);
                    } else {
                        valid_code.retainAll(list);
                    }
                    valid_code.add(code);
                }
            }
        }
        List<CouponResponse> couponResponses = getData();
        for (CouponResponse response : couponResponses) {
            // When the set is empty, every coupon is enabled.
            if (valid_code.size() > 0) {
                if (valid_code.contains(response.getCouponDefNo())) {
                    response.setEnable(true);
                } else {
                    response.setEnable(false);
                }
            } else {
                response.setEnable(true);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Keyed by coupon number; rows that share a number keep only the last one.
     */
    public Map<String, CouponResponse> getAllCoupons() {
        Map<String, CouponResponse> coupon = new HashMap<String, CouponResponse>();
        List<CouponResponse> couponResponses = getData();
        for (CouponResponse response : couponResponses) {
            coupon.put(response.getCouponNo(), response);
        }
        return coupon;

    }

    /**
     * Coupon numbers are listed in the order they were picked, each passed through
     * StringUtil.getTextStr; the list is empty when nothing was picked.
     */
    public ValidCouponParams getValidCoupParams(String vin, String dealerCode) {

        ValidCouponParams vaildCoupNo = new ValidCouponParams();
        List<String> couponCodeList = new ArrayList<String>();
        if (mSelectCouponse != null) {
            for (CouponResponse couponResponse : mSelectCouponse) {
                couponCodeList.add(StringUtil.getTextStr(couponResponse.getCouponNo()));
            }
        }
        vaildCoupNo.setSelectedCouponNoList(couponCodeList);
        vaildCoupNo.setDealerCode(dealerCode);
        vaildCoupNo.setVin(vin);
        return vaildCoupNo;
    }


}
