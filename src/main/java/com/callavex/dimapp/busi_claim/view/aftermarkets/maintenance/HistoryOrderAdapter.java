/*
 * Binds each order record from a MaintanceOrderListResponse to one row of a BaseQuickAdapter list,
 * filling in the creation time, the applicant's name and phone, the vehicle licence number and a
 * service sub-type label. The sub-type code is translated through ResourceUtil's maintance type
 * map when it has an entry. Clicks on the row view are registered as child clicks, so the hosting
 * list screen receives them through its item-child-click callback.
 */
package com.callavex.dimapp.busi_claim.view.aftermarkets.maintenance;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.MaintanceOrderListResponse;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_resource.ResourceUtil;

import java.util.List;

public class HistoryOrderAdapter extends BaseQuickAdapter<MaintanceOrderListResponse.MaintanceOrderResponseBean, BaseViewHolder> {

    /**
     * Every row inflates maintance_order_item_layout, and data is the initial backing list.
     */
    public HistoryOrderAdapter(@Nullable List<MaintanceOrderListResponse.MaintanceOrderResponseBean> data) {
        super(R.layout.maintance_order_item_layout,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MaintanceOrderListResponse.MaintanceOrderResponseBean item) {
        // A null record is skipped, so none of that row's views are touched.
        if (item == null) return;
        helper.setText(R.id.order_time,TimeUtil.getFormatTimeString(item.getCreateTime()));
        MaintanceOrderListResponse.MaintanceOrderResponseBean.ApplicantBean mApplicant = item.getApplicant();
        // Name and phone are set only when applicant data is present, and the licence number only
        // when vehicle info is present.
        if (mApplicant != null) {
            helper.setText(R.id.custom_name_txt,StringUtil.getTextStr(mApplicant.getName()));
            helper.setText(R.id.custom_phone_txt,StringUtil.getTextStr(mApplicant.getPhone()));
        }
        MaintanceOrderListResponse.MaintanceOrderResponseBean.VehicleInfoBean vehicleInfo = item.getVehicleInfo();
        if (vehicleInfo != null) {
            helper.setText(R.id.custom_lisceno_txt,StringUtil.getTextStr(vehicleInfo.getLicenseNo()));
        }
        String serviceSubType = StringUtil.getTextStr(item.getServiceSubType());
        // A code that has an entry in the map shows the mapped label, and any other code is shown
        // unchanged.
        if (ResourceUtil.getMaintanceTypeMap().containsKey(serviceSubType)) {
            helper.setText(R.id.custom_type_txt,ResourceUtil.getMaintanceTypeMap().get(serviceSubType));
        } else {
            helper.setText(R.id.custom_type_txt,serviceSubType);
        }
        // Registering the child click is what routes a tap on this row to onItemChildClickView in
        // the list activity.
        helper.addOnClickListener(R.id.item_view);
    }
}
