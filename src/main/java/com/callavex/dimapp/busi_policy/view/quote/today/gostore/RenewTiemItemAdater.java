/*
 * Binds TodayContent rows for the renewal-period tab: plate or VIN, vehicle model, owner name,
 * entry time reformatted from yyyy-MM-dd HH:mm to HH:mm, quote state, policy end date with days
 * remaining and the assigned renewal specialist, and follow-up status. The action button reads 抢单
 * when the row has no task owner and 任务跟进 otherwise. Both item_view and action_btn are registered
 * as child click targets, so the fragment decides what a tap does. onUpdateVecheLisceNo writes a
 * new plate into one row.
 */
package com.callavex.dimapp.busi_policy.view.quote.today.gostore;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.TodayContent;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_resource.ResourceUtil;

import java.util.List;

public class RenewTiemItemAdater extends BaseQuickAdapter<TodayContent, BaseViewHolder> {


    public RenewTiemItemAdater(List<TodayContent> data) {
        super(R.layout.today_store_renew_tiem_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TodayContent item) {
        if (item == null) return;

        //车牌号
        helper.setText(R.id_2.store_tip_item_license,
                StringUtil.isEmpty(item.getLicenseNo())?StringUtil.getTextStr(item.getVin()):item.getLicenseNo());
        //车型别名
        helper.setText(R.id_2.car_alias, StringUtil.getTextStr(item.getVehicleModel()));

        //车主姓名
        helper.setText(R.id_2.owner_name, "车主姓名："+StringUtil.getTextStr(item.getCustomerName()));
        //进店时间
        helper.setText(R.id_2.store_tip_item_data,
                TimeUtil.long2String(TimeUtil.string2Long(item.getLastEnterTime(),"yyyy-MM-dd HH:mm"), "HH:mm"));
        //报价状态
        TextView tvQuote = helper.getView(R.id_2.store_tip_item_quote);
        String quotedFlag = StringUtil.getTextStr(item.getQuotedFlag());
        // Y shows quoted and F shows quote failed; any other value, empty included, shows not
        // quoted.
        if (quotedFlag.equals("Y")){
            tvQuote.setText("已报价");
        }else if (quotedFlag.equals("F")){
            tvQuote.setText("报价失败");
        }else {
            tvQuote.setText("未报价");
        }

        //保险到期 按钮状态
        //taskOwner非空 显示续保专员
        TextView mBtnCreateTask = helper.getView(R.id_2.action_btn);
        // The task owner decides both the button text and color and the specialist suffix appended
        // below.
        String taskOwner = StringUtil.getTextStr(item.getTaskOwner());
        String renewExpertName = "  续保专员：";
        // An empty owner means the task is unassigned: the button offers grabbing in the secondary
        // accent color, and the specialist reads 未分配.
        if (StringUtil.isEmpty(taskOwner)) {
            //未分配
            mBtnCreateTask.setText("抢单");
            mBtnCreateTask.setTextColor(mContext.getResources().getColor(R.color.textColorAccentSecondary));
            renewExpertName += "未分配";
        } else {
            String  taskOwnerName = item.getTaskOwnerName();
            // Prefers the owner's display name and falls back to the owner code when no name is
            // set.
            if (!StringUtil.isEmpty(taskOwnerName)){
                renewExpertName +=  taskOwnerName;
            }else {
                //续保专员code
                renewExpertName += taskOwner;
            }

            mBtnCreateTask.setText("任务跟进");
            mBtnCreateTask.setTextColor(mContext.getResources().getColor(R.color.textColorAccent));
        }

        // For dueDays 30 this builds 保险到期日期：<end date>(30天)  续保专员：<name>. The two leading spaces
        // in renewExpertName separate the specialist from the date.
        helper.setText(R.id_2.store_tip_item_action,
        "保险到期日期：" + StringUtil.getTextStr(item.getEndDate())
                + "(" + StringUtil.getTextStr(item.getDueDays() + "天)") + renewExpertName);

        String status = StringUtil.getTextStr(item.getStatus());
        TextView tvTrackStatus = helper.getView(R.id_2.store_tip_item_task_status);
        //未跟进
        if ("UNPROCESSED".equals(status)) {
            tvTrackStatus.setText("未跟进");
        } else {
            if (ResourceUtil.getRenewStatus().containsKey(status)) {
                CharSequence name = (CharSequence) ResourceUtil.getRenewStatus().get(status);
                tvTrackStatus.setText(name);
            } else {
                tvTrackStatus.setText("未跟进");
            }
        }
        helper.addOnClickListener(R.id_2.item_view);
        // The renewal fragment handles this button as either a grab or a follow-up, based on the
        // task owner.
        helper.addOnClickListener(R.id_2.action_btn);
    }

    /**
     * 同步销售线索车牌号
     */
    public void onUpdateVecheLisceNo(int postion, String cluesNo){
        List<TodayContent> data = getData();
        // Out-of-range positions are ignored. Otherwise the row's plate is replaced in place and
        // only that row redraws.
        if (data.size() > postion){
            TodayContent todayContent = data.get(postion);
            todayContent.setLicenseNo(cluesNo);
            notifyItemChanged(postion);
        }


    }


}
