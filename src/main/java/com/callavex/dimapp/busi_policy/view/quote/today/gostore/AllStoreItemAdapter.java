/*
 * Binds TodayContent rows for the all-entries tab of the today's store-entry screen. convert shows
 * the plate, the last entry time, an optional vehicle model line and a repair marker, and
 * registers item_view as a child click target so the fragment handles taps. onUpdateVecheLisceNo
 * lets the owning fragment write a new plate into one row and redraw only that row.
 */
package com.callavex.dimapp.busi_policy.view.quote.today.gostore;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.TodayContent;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.widget.CustomFlowTagView;

import java.util.List;

/**
 * 今日进店tab二：全部进店
 */
public class AllStoreItemAdapter extends BaseQuickAdapter<TodayContent, BaseViewHolder> {

    public AllStoreItemAdapter(List<TodayContent> data) {
        super(R.layout.all_vehicle_today_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TodayContent item) {
        if (item == null) return;
        // Shows the plate, or the VIN when the plate is empty.
        helper.setText(R.id_2.all_vehicle_today_license,
                StringUtil.isEmpty(item.getLicenseNo())?StringUtil.getTextStr(item.getVin()):item.getLicenseNo());
        helper.setText(R.id_2.all_vehicle_today_date, StringUtil.getTextStr(item.getLastEnterTime()));
        String Alias = StringUtil.getTextStr(item.getVehicleModel());
        if (!StringUtil.isEmpty(Alias)) {
            helper.setText(R.id_2.car_alias, Alias);
            // In BaseQuickAdapter, setGone(id, true) makes the view visible; with no model text
            // the line becomes GONE and the row collapses.
            helper.setGone(R.id_2.car_alias,true);
        } else {
            helper.setGone(R.id_2.car_alias,false);
        }
        String enterType = item.getEnterType();
        // Only the exact value REPAIR shows the state marker. setVisible(false) makes it
        // INVISIBLE, so its space is kept and the row does not shift.
        if (!TextUtils.isEmpty(enterType) && enterType.equals("REPAIR")) {
            helper.setVisible(R.id_2.state, true);
        } else {
            helper.setVisible(R.id_2.state, false);

        }

        CustomFlowTagView flowTagView  =helper.getView(R.id_2.flowtag_view);
        // Hidden on every bind, recycled holders included, so this tab never shows tags.
        flowTagView.setVisibility(View.GONE);
        helper.addOnClickListener(R.id_2.item_view);
    }

    /**
     * 同步销售线索车牌号
     */
    public void onUpdateVecheLisceNo(int postion, String cluesNo){
        List<TodayContent> data = getData();
        // Positions past the end are ignored. Otherwise the row object is changed in place and
        // only that position is rebound.
        if (data.size() > postion){
            TodayContent todayContent = data.get(postion);
            todayContent.setLicenseNo(cluesNo);
            notifyItemChanged(postion);
        }
    }



}
