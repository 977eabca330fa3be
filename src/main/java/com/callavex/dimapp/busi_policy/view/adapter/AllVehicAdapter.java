/*
 * Binds vehicle entries to list rows that show the plate number, entry date, an optional alias
 * with model year, a repair marker and coupon tags. Row clicks go through the adapter's
 * child-click callback, and onUpdateVecheLisceNo lets the owner replace one row's plate number and
 * redraw only that row.
 */
package com.callavex.dimapp.busi_policy.view.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.AllVehicleResponse;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.widget.CustomFlowTagView;

import java.util.List;

public class AllVehicAdapter extends BaseQuickAdapter<AllVehicleResponse.ContentBean, BaseViewHolder> {

    public AllVehicAdapter(List<AllVehicleResponse.ContentBean> data) {
        super(R.layout.all_vehicle_today_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllVehicleResponse.ContentBean item) {
        if (item == null) return;

        helper.setText(R.id.all_vehicle_today_license, item.getPlateNo());//车牌号
        helper.setText(R.id.all_vehicle_today_date, item.getEnterDate());

        String vinAlias = item.getVehicleAlias();
        if(!StringUtil.isEmpty(vinAlias)){
            // The alias line reads alias + year + "款". With this adapter's setGone, true shows the
            // view and false hides it.
            helper.setText(R.id.car_alias, vinAlias+ StringUtil.getTxtString(item.getCarYear())+"款");
            helper.setGone(R.id.car_alias,true);
        }else{
            helper.setGone(R.id.car_alias,false);
        }



        String state = item.getEnterType();
        // The marker is shown only when the entry type is exactly "REPAIR"; null or empty hides
        // it.
        if (!TextUtils.isEmpty(state) && state.equals("REPAIR")) {
            helper.setGone(R.id.state,true);
        }else{
            helper.setGone(R.id.state,false);
        }

        CustomFlowTagView flowTagView = helper.getView(R.id.flowtag_view);
        List<String> list = item.getCoupon();
        if (list != null && list.size() > 0) {//设置标签
            int count = list.size();
            flowTagView.setVisibility(View.VISIBLE);
            // The coupon strings are copied into an array because the tag view takes its data as
            // String[].
            String[] beans = new String[count];
            for (int i = 0; i < count; i++) {
                String str = list.get(i);
                beans[i] = str;
            }
            flowTagView.datas(beans)
                    .textColor(Color.parseColor("#5373C6"), Color.parseColor("#5373C6"))
                    .backgroundColor(Color.parseColor("#f5f5f5"), Color.parseColor("#f5f5f5"))
                    .textSize(SizeUtils.sp2px(11))
                    .itemHeight(SizeUtils.dp2px(22))
                    .commit();
        } else {
            // Hidden when the coupon list is null or empty, so a recycled row drops tags left over
            // from another vehicle.
            flowTagView.setVisibility(View.GONE);
        }

        // Registers the view for the adapter's child-click callback, so the owner's child-click
        // listener receives taps on it.
        helper.addOnClickListener(R.id.item_view);//设置item中的控件响应点击事件

    }

    /**
     * 修改车牌号
     *
     * @param position
     * @param licsence
     */
    public void onUpdateVecheLisceNo(int position, String licsence) {
        // A position at or past the list size is ignored; otherwise the bean is changed in place
        // and only that row is rebound.
        List<AllVehicleResponse.ContentBean> list = getData();
        if (list.size() > position) {
            AllVehicleResponse.ContentBean contentBean = list.get(position);
            contentBean.setPlateNo(licsence);
            notifyItemChanged(position);
        }
    }
}
