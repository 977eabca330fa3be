/*
 * Binds one settlement claim task row from its item. It fills the plate, owner, model, schedule
 * time, report number, handler, vehicle and repair tags, insurer logo and action buttons, showing
 * or hiding each from the item's fields. Most rules depend on taskStatus, a string code: it
 * decides which amounts appear, whether the video and submit buttons show, and how the status line
 * is built. Buttons are only registered as child clicks, so the owning screen handles them through
 * the base adapter's child-click listener.
 */
package com.callavex.dimapp.busi_claim.view.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.SettlementClaimListBean;
import com.callavex.lib_core.util.CodeUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_resource.ResourceUtil;

import java.util.List;
import java.util.Map;

public class SettlementClaimItemAdapter extends BaseQuickAdapter<SettlementClaimListBean.SettlementClaimDetailsBean, BaseViewHolder> {

    public SettlementClaimItemAdapter(List<SettlementClaimListBean.SettlementClaimDetailsBean> data){
        super(R.layout.settlement_claim_item_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SettlementClaimListBean.SettlementClaimDetailsBean item) {

        if (item ==null){
            return;
        }
        helper.setText(R.id.txt_licenseNo, StringUtil.getTextStr(item.getPlateNo()));
        helper.setText(R.id.txt_vehContactor, StringUtil.getTextStr(item.getCarOwnerName()));

        String vehicledetailName = item.getModelInfo();
        // Empty model info sets the line to GONE, so the row closes up instead of leaving a blank
        // gap.
        if (StringUtil.isEmpty(vehicledetailName)) {
            helper.setGone(R.id.txt_vehicledetName, false);
        } else {
            helper.setGone(R.id.txt_vehicledetName, true);
            helper.setText(R.id.txt_vehicledetName, vehicledetailName);

        }
        String taskStatus = item.getTaskStatus();
        View amountView =helper.getView(R.id.verifyamount_view);
        View amountView2 =helper.getView(R.id.assessAmount_view);
        View recordView =helper.getView(R.id.go_video_activity);
        Log.e("shit:",item.getInsurer() +"," + taskStatus +","+item.getCaseStatusName());
        // The video button shows only for one insurer code with task status "1" or "2". Otherwise
        // it is INVISIBLE, which keeps its space so nearby views don't move.
        if ("picc".equals(item.getInsurer()) && ("1".equals(taskStatus) || "2".equals(taskStatus))) {

            recordView.setVisibility(View.VISIBLE);
        } else {

           recordView.setVisibility(View.INVISIBLE);
        }

        // Status "2" shows only the assessed amount, and "4" or "9" show both assessed and
        // verified amounts. Any other status, including null, hides both. Amounts are formatted
        // through CodeUtil.getDouble.
        if ("2".equals(taskStatus)) {
            amountView2.setVisibility(View.VISIBLE);
            amountView.setVisibility(View.GONE);
            helper.setText(R.id.assessAmount_txt, CodeUtil.getDouble(item.getAssessAmount()));
        } else if ("4".equals(taskStatus) || "9".equals(taskStatus)) {
            amountView2.setVisibility(View.VISIBLE);
            amountView.setVisibility(View.VISIBLE);
            helper.setText(R.id.assessAmount_txt, CodeUtil.getDouble(item.getAssessAmount()));
            helper.setText(R.id.verifyAmount_txt, CodeUtil.getDouble(item.getVerifyAmount()));
        } else {
            amountView.setVisibility(View.GONE);
            amountView2.setVisibility(View.GONE);
        }
        helper.setText(R.id.txt_applytime, TimeUtil.getFormatTimeString(item.getScheduleTime()));

        String reportNo = item.getReportNo();
        if (StringUtil.isEmpty(reportNo)) {
            helper.setGone(R.id.reportno_view, false);
        } else {
            helper.setGone(R.id.reportno_view, true);
            helper.setText(R.id.reportno_txt, reportNo);
        }
        String settlePerson = item.getHandlerName();
        TextView txtSettPerson = helper.getView(R.id.settlment_person_txt);
        txtSettPerson.setText(StringUtil.getTextStr(settlePerson));
        ImageView settPersionTelView = helper.getView(R.id.hanlder_tel_img);
        // The handler area becomes a click target only when a phone number exists, together with
        // the phone icon.
        if (StringUtil.isEmpty(item.getHandlerTel())) {
            settPersionTelView.setVisibility(View.GONE);
        } else {
            settPersionTelView.setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.settlment_person_view);
        }
        String repairFlag = item.getRepairFlag();
        // An empty repair flag hides the tag view.
        if (!StringUtil.isEmpty(repairFlag)) {
            // Repair flag "1" shows the send tag in the accent colour and "2" the return tag in
            // the secondary accent. Any other value hides the tag.
            if ("1".equals(repairFlag)) {
                helper.setVisible(R.id.txt_taskStatus, true);
                helper.setText(R.id.txt_taskStatus, "送");
                helper.setTextColor(R.id.txt_taskStatus,mContext.getResources().getColor(R.color.textColorAccent));
            } else if ("2".equals(repairFlag)) {
                helper.setVisible(R.id.txt_taskStatus, true);
                helper.setText(R.id.txt_taskStatus, "返");
                helper.setTextColor(R.id.txt_taskStatus,mContext.getResources().getColor(R.color.textColorAccentSecondary));
            } else {
                helper.setGone(R.id.txt_taskStatus, false);
            }
        } else {
            helper.setGone(R.id.txt_taskStatus, false);
        }
        //任务状态为12时拼接案件状态
        if (!StringUtil.isEmpty(taskStatus)) {
            helper.setGone(R.id.txt_caseStatus, true);
            String caseStatuname = "";
            // Example: type name "A", status name "B", status "12" and case name "C" give "A|B|C".
            // Any other status gives "A|B".
            if ("12".equals(taskStatus) && !StringUtil.isEmpty(item.getCaseStatusName())) {
                caseStatuname = "|" + item.getCaseStatusName();
            }
            helper.setText(R.id.txt_caseStatus, StringUtil.getTxtString(item.getTaskTypeName()) + "|" + item.getTaskStatusName() + caseStatuname);
        } else {
            helper.setGone(R.id.txt_caseStatus, false);
        }

        String type = StringUtil.getTxtString(item.getLossVehicleType());
        TextView biaodiView = helper.getView(R.id.txt_car_type);
        // Loss vehicle type "1" shows the insured-vehicle tag and "0" the third-party tag, each
        // with its own colour and background. Any other value hides the view.
        if (type.equals("1")) {
            biaodiView.setVisibility(View.VISIBLE);
            biaodiView.setText("标的车");
            biaodiView.setTextColor(mContext.getResources().getColor(R.color.textColorAccentSecondary2));
            biaodiView.setBackgroundResource(R.drawable.f0f9eb_round_bg);
        } else if (type.equals("0")) {
            biaodiView.setVisibility(View.VISIBLE);
            biaodiView.setTextColor(mContext.getResources().getColor(R.color.textColorAccentSecondary3));
            biaodiView.setText("三者车");
            biaodiView.setBackgroundResource(R.drawable.ecf5ff_round_bg);
        } else {
            biaodiView.setVisibility(View.GONE);
        }

        String comments = item.getCommissioner();
        // With no commissioner the text is cleared.
        if (!StringUtil.isEmpty(comments)) {
            helper.setText(R.id.txt_name, "专员：" + item.getCommissioner());
        } else {
            helper.setText(R.id.txt_name, "");
        }

        // The coupon label shows only when isRetFacFlag is true.
        if (item.isRetFacFlag()) {
            helper.setGone(R.id.coupon_txt, true);
        } else {
            helper.setGone(R.id.coupon_txt, false);
        }
        String insurer  = StringUtil.getTxtString(item.getInsurer());
        // The logo is set only when the insurer code maps to a non-empty drawable. Otherwise this
        // bind does not touch the icon.
        if(!StringUtil.isEmpty(insurer)){
            Map<String, Integer>  insurerMaps = ResourceUtil.getResInsurerRoundPic();
            if(insurerMaps.containsKey(insurer)){
                int imageRes = insurerMaps.get(insurer);
                if(ObjectUtils.isNotEmpty(imageRes)){
                    helper.setImageResource(R.id.insure_icon,imageRes);
                }
            }
        }
        //仅任务状态为2且非只读时可提交
        View submitTaskTxt = helper.getView(R.id.submit_task);
        // Read-only must be exactly "0" to allow submitting, and any other value counts as
        // read-only.
        String readOnly =StringUtil.getTextStr(item.getReadOnly());
        if ("2".equals(taskStatus) && readOnly.equals("0")){
            submitTaskTxt.setVisibility(View.VISIBLE);
        }else {
            submitTaskTxt.setVisibility(View.INVISIBLE);
        }

        // These four child clicks are registered on every bind, whatever the row's state.
        helper.addOnClickListener(R.id.upload_pic);
        helper.addOnClickListener(R.id.go_video_activity);
        helper.addOnClickListener(R.id.submit_task);
        helper.addOnClickListener(R.id.item_view);

    }
}
