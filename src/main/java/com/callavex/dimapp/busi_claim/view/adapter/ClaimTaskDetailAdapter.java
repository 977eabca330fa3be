/*
 * Fills a claim task's detail list, where items of type 0 become one vehicle and task card built
 * from a RepairDetailBean and items of type 1 become a tracking section backed by a nested
 * TaskDetailFlowAdapter. Each time a card is bound, a repair-analysis request goes out through
 * ClaimRepositoryManager, and its key factors are written into that same holder when the callback
 * arrives. Which badges, rows and buttons the card shows is chosen from status codes on the bean,
 * from the type string given to the constructor, and from lookup maps in ResourceUtil. Clicks are
 * registered on the holder so the adapter's item-child click listener can handle them. Some card
 * views are kept in public fields for the host screen to reach.
 */
package com.callavex.dimapp.busi_claim.view.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.RepairAnalysisBean;
import com.callavex.dimapp.busi_claim.model.RepairDetailBean;
import com.callavex.dimapp.busi_claim.repository.ClaimRepositoryManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.TakePhotoManager;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_resource.ResourceUtil;

import java.util.List;
import java.util.Map;

/**
 * 车辆详情适配器
 */

public class ClaimTaskDetailAdapter extends BaseMultiItemQuickAdapter<RepairDetailBean, BaseViewHolder> {

    /**
     * Task id sent as the key of the repair-analysis request each time a card is bound.
     */
    private String mTaskId;
    /**
     * Screen mode. The value "noPush" hides the analysis panel and the navigation and arrive
     * buttons, and any other value hides the remark and repair rows instead.
     */
    private String type;


    /**
     * Reassigned on every bind of a type 0 item, so these point at the views of the card bound
     * most recently.
     */
    public LinearLayout lRemark, lRepairLine, llNavigationArrive;
    public TextView mTvArriveAddress;
    private TakePhotoManager dialog;
    /**
     * Holds the context passed to the constructor, cast to BaseActivity, so construction throws
     * ClassCastException for any other kind of context.
     */
    protected BaseActivity mActivity;

    public ClaimTaskDetailAdapter(List<RepairDetailBean> data, String mTaskId, String type, Context context) {
        super(data);
        this.mTaskId = mTaskId;
        this.type = type;
        // These type numbers must match the values RepairDetailBean.getItemType returns. 0 selects
        // the car layout and 1 the flow layout.
        addItemType(0, R.layout.taskdetails_car_item);
        addItemType(1, R.layout.taskdetails_flow_item);
        this.mActivity = (BaseActivity) context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RepairDetailBean item) {

        // Any item type other than 0 or 1 falls through the switch and nothing is bound.
        int itemType = item.getItemType();
        switch (itemType) {
            case 0:
                // The card reads the nested bean from getRepairDetailBean, while the flow case
                // below uses the item itself.
                RepairDetailBean mRepairBean = item.getRepairDetailBean();
                initCarDetails(helper, mRepairBean);
                break;

            case 1:
                initFlowDetails(helper, item);
                break;
        }
    }

    /**
     * 初始化车险理赔案件的状态
     */
    private void initCaseStatus(BaseViewHolder helper, RepairDetailBean.TaskCaseStatusInfoMOBean taskCaseStatusInfoMOBean) {
        // A missing status object leaves all four step views as they are.
        if (taskCaseStatusInfoMOBean == null) {
            return;
        }
        TextView mStepOne = helper.getView(R.id.step_one);
        TextView mStepTwo = helper.getView(R.id.step_two);
        TextView mStepThree = helper.getView(R.id.step_three);
        TextView mStepFour = helper.getView(R.id.step_four);
        String caseStatus = "";

        // A null status is turned into an empty string because a switch on a null String throws
        // NullPointerException. The empty string then matches no case.
        if (TextUtils.isEmpty(taskCaseStatusInfoMOBean.getCaseStatus())) {
            caseStatus = "";
        } else {
            caseStatus = taskCaseStatusInfoMOBean.getCaseStatus();
        }
        // Each status enables its own step and every earlier one, so the steps read as progress.
        // For example, DOCUMENT_COLLECTION enables steps one to three. ASSESSMENT_LOSS and
        // CHECK_LOSS both stop at two, COMPENSATE stops at three, and only END_CASE reaches four.
        // Unknown codes change nothing, and no branch disables a step.
        switch (caseStatus) {
            case "SURVEY":
                //接案
                mStepOne.setEnabled(true);
                break;
            case "ASSESSMENT_LOSS":
                //定损
                mStepOne.setEnabled(true);
                mStepTwo.setEnabled(true);
                break;
            case "CHECK_LOSS":
                //核损
                mStepOne.setEnabled(true);
                mStepTwo.setEnabled(true);
                break;
            case "DOCUMENT_COLLECTION":
                //单证回收
                mStepOne.setEnabled(true);
                mStepTwo.setEnabled(true);
                mStepThree.setEnabled(true);
                break;
            case "COMPENSATE":
                //核赔
                mStepOne.setEnabled(true);
                mStepTwo.setEnabled(true);
                mStepThree.setEnabled(true);
                break;
            case "END_CASE":
                //结案
                mStepOne.setEnabled(true);
                mStepTwo.setEnabled(true);
                mStepThree.setEnabled(true);
                mStepFour.setEnabled(true);
                break;
        }
    }


    /**
     * 车辆详情信息
     */
    private void initCarDetails(BaseViewHolder helper, RepairDetailBean mRepairDetailBean) {

        // The request runs on each bind, before the null check below. Its result is applied later
        // to the helper captured here.
        ClaimRepositoryManager.getInstance().requestPushRepair(mTaskId, new ICallBack<RepairAnalysisBean>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, RepairAnalysisBean bean) {
                List<String> list = bean.getListKeyFactor();
                // An empty factor list hides the whole key-factor row. A non-empty list does not
                // show it again here.
                if (list.size() == 0) {
                    helper.getView(R.id.ll_key_factor).setVisibility(View.GONE);
                }
                // The branch taken depends only on list.size(), not on i. For example, two factors
                // fill the first two slots and make the third invisible while keeping its space.
                // More than three factors remove all three slots from the layout.
                for (int i = 0; i < list.size(); i++) {
                    if (list.size() == 1) {
                        helper.setText(R.id.tv_first_text, list.get(0));
                        helper.setVisible(R.id.tv_second_text, false);
                        helper.setVisible(R.id.tv_third_text, false);
                        helper.setVisible(R.id.tv_first_text, true);
                    } else if (list.size() == 2) {
                        helper.setText(R.id.tv_first_text, list.get(0));
                        helper.setText(R.id.tv_second_text, list.get(1));
                        helper.setVisible(R.id.tv_third_text, false);
                        helper.setVisible(R.id.tv_first_text, true);
                        helper.setVisible(R.id.tv_second_text, true);
                    } else if (list.size() == 3) {
                        helper.setText(R.id.tv_first_text, list.get(0));
                        helper.setText(R.id.tv_second_text, list.get(1));
                        helper.setText(R.id.tv_third_text, list.get(2));
                        helper.setVisible(R.id.tv_first_text, true);
                        helper.setVisible(R.id.tv_second_text, true);
                        helper.setVisible(R.id.tv_third_text, true);
                    } else {
                        helper.setGone(R.id.tv_first_text, false);
                        helper.setGone(R.id.tv_second_text, false);
                        helper.setGone(R.id.tv_third_text, false);
                    }
                }
            }

            // On failure nothing is changed, so the key-factor views keep whatever state they
            // already had.
            @Override
            public void onFailure(String code, String errorMsg) {

            }
        });
        // With no bean, only the request above has run, and the rest of the card keeps its
        // previous contents.
        if (mRepairDetailBean == null) {
            return;
        }
        helper.addOnClickListener(R.id.ll_stay_analysis);
        helper.setText(R.id.mTvCarNum, TextUtils.isEmpty(mRepairDetailBean.getLicenseNo()) ? "" : mRepairDetailBean.getLicenseNo());
        // SEND and BACK_TRACK each show the badge with their own label, and any other non-empty
        // value hides it. An empty value leaves the badge untouched.
        String repairNature = mRepairDetailBean.getRepairNature();
        if (!StringUtil.isEmpty(repairNature)) {
            if ("SEND".equals(repairNature)) {
                helper.setVisible(R.id.txt_taskStatus, true);
                helper.setText(R.id.txt_taskStatus, "送修");
            } else if ("BACK_TRACK".equals(repairNature)) {
                helper.setVisible(R.id.txt_taskStatus, true);
                helper.setText(R.id.txt_taskStatus, "返修");
            } else {
                helper.setGone(R.id.txt_taskStatus, false);
            }
        }

        // Only the "Y" case is handled. The badge is shown but never hidden here.
        if ("Y".equals(mRepairDetailBean.getIsLeave())) {
            helper.setVisible(R.id.task_detail_deny, true);
        }
        // A non-empty task result takes priority over the task status. For example, an empty
        // result with status S displays S.
        String repairStatus = "";
        if (ObjectUtils.isEmpty(mRepairDetailBean.getTaskResult())) {
            repairStatus = mRepairDetailBean.getTaskStatus();
        } else {
            repairStatus = mRepairDetailBean.getTaskResult();
        }
        if (!StringUtil.isEmpty(repairStatus)) {
            Map<String, String> repairText = ResourceUtil.getRepairStatus();
            // Codes missing from the label map are displayed raw. The text colour changes only
            // when the colour map has an entry, whose value is used as a colour resource id.
            if (repairText.containsKey(repairStatus)) {
                helper.setText(R.id.taskResult, repairText.get(repairStatus));
            } else {
                helper.setText(R.id.taskResult, repairStatus);
            }
            Integer color = (Integer) ResourceUtil.getRepairStatusTextColor().get(repairStatus);
            if (color != null) {
                helper.setTextColor(R.id.taskResult, mContext.getResources().getColor(color));
            }
        } else {
            helper.setGone(R.id.taskResult, false);
        }

        String vehicleName = StringUtil.getTextStr(mRepairDetailBean.getVehicledetName());
        String vehicleAge = StringUtil.getTextStr(mRepairDetailBean.getVehicleAge());
        // The row is hidden only when both name and age are empty. For example, name A with age 3
        // shows "A  车龄:3", and with an empty age just "A".
        if (TextUtils.isEmpty(vehicleName) && TextUtils.isEmpty(vehicleAge)) {
            helper.setGone(R.id.car_type, false);
        } else {
            helper.setGone(R.id.car_type, true);
            vehicleName = !StringUtil.isEmpty(vehicleAge) ? vehicleName + "  车龄:" + vehicleAge : vehicleName;
            helper.setText(R.id.car_type, vehicleName);
        }

        String accidentLabel = StringUtil.getTextStr(mRepairDetailBean.getAccidentLabel());
        if (StringUtil.isEmpty(accidentLabel)) {
            helper.setGone(R.id.accidentLabel_view, false);
        } else {
            helper.setGone(R.id.accidentLabel_view, true);
            helper.setText(R.id.accidentLabel_txt, accidentLabel);

        }

        helper.setText(R.id.vehContactor, StringUtil.getTxtString(mRepairDetailBean.getVehContactor()));
        //联系电话
        View phoneItem = helper.getView(R.id.call_phone_item);
        // The call row gets a click listener only when a mobile number exists, so an empty number
        // leaves nothing to tap.
        if (StringUtil.isEmpty(mRepairDetailBean.getMobile())) {
            phoneItem.setVisibility(View.GONE);
        } else {
            phoneItem.setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.call_phone_item);
        }

        helper.setText(R.id.reportNo, StringUtil.getTxtString(mRepairDetailBean.getReportNo()));
        helper.setText(R.id.vin, StringUtil.getTextStr(mRepairDetailBean.getVin()));

        //承修单位
        LinearLayout mDealerName = (LinearLayout) helper.getView(R.id.ll_dealer_name);
        // The dealer row is shown only for a non-empty dealer name.
        if (!TextUtils.isEmpty(mRepairDetailBean.getDealerName())) {
            mDealerName.setVisibility(View.VISIBLE);
            helper.setText(R.id.dealerName, StringUtil.getTxtString(mRepairDetailBean.getDealerName()));
        } else {
            mDealerName.setVisibility(View.GONE);
        }
        // All three timestamps go through TimeUtil.getFormatTimeStr for display.
        helper.setText(R.id.reportTime, TimeUtil.getFormatTimeStr(mRepairDetailBean.getReportTime()));
        helper.setText(R.id.lossTime, TimeUtil.getFormatTimeStr(mRepairDetailBean.getLossTime()));
        helper.setText(R.id.pushTime, TimeUtil.getFormatTimeStr(mRepairDetailBean.getPushTime()));
        helper.setText(R.id.remark, mRepairDetailBean.getNoPushReason());
        helper.setText(R.id.remark, mRepairDetailBean.getRemark());
        String lossArea = StringUtil.getTextStr(mRepairDetailBean.getLossArea());
        String distance = StringUtil.getTextStr(mRepairDetailBean.getDistance());
        // A non-empty loss area is shown and made clickable. An empty one hides both the text and
        // the whole risk-location row.
        if (!StringUtil.isEmpty(lossArea)) {
            helper.setGone(R.id.lossArea, true);
            if (!StringUtil.isEmpty(distance)) {
                distance = " " + distance + "km ";
            }
            helper.setText(R.id.lossArea, lossArea);
            helper.addOnClickListener(R.id.lossArea);
        } else {
            helper.setGone(R.id.ll_risk_location, false);
            helper.setGone(R.id.lossArea, false);
        }
        helper.setText(R.id.lossDesc, StringUtil.getTxtString(mRepairDetailBean.getLossDesc()));
        helper.setText(R.id.no_push_type, StringUtil.getTxtString(mRepairDetailBean.getNoPushReason()));
        helper.setText(R.id.remark, StringUtil.getTxtString(mRepairDetailBean.getRemark()));

        RepairDetailBean.TaskCaseStatusInfoMOBean taskCase = mRepairDetailBean.getTaskCaseStatusInfoMO();
        //车险理赔信息
        View claimInfo = helper.getView(R.id.insure_info_view);
        //案件状态和进度
        View caseView = helper.getView(R.id.case_view);
        // A case id of 0 is treated the same as no case, which hides both the insurer block and
        // the progress block.
        if (taskCase == null || taskCase.getCaseId() == 0) {
            claimInfo.setVisibility(View.GONE);
            caseView.setVisibility(View.GONE);
        } else {
            claimInfo.setVisibility(View.VISIBLE);
            caseView.setVisibility(View.VISIBLE);
            initCaseStatus(helper, taskCase);
            String paicCode = StringUtil.getTextStr(mRepairDetailBean.getInsureCode());
            // Falls back to the loss time when the case has no update time. If both are 0, the
            // refresh-time text is not set.
            long updateTime = mRepairDetailBean.getTaskCaseStatusInfoMO().getUpdateTime();
            if (updateTime == 0) {
                updateTime = mRepairDetailBean.getLossTime();
            }
            if (updateTime != 0) {
                helper.setText(R.id.paicRefreshTime, "更新时间：" + TimeUtil.long2String(updateTime, "yyyy-MM-dd HH:mm:ss"));
            }

            // The map values are string resource ids. An insurer code not in the map shows a fixed
            // fallback label.
            Map<String, Integer> insureName = ResourceUtil.getInsurerNameByCode();
            if (insureName.containsKey(paicCode)) {
                helper.setText(R.id.inser_name, mContext.getResources().getString(insureName.get(paicCode)));
            } else {
                helper.setText(R.id.inser_name, "其他");
            }


            // The map value is used as a drawable id. A missing code, or a value ObjectUtils
            // treats as empty, uses the round_other drawable.
            if (ResourceUtil.getResInsurerRoundPic().containsKey(paicCode)) {
                int piCode = (Integer) ResourceUtil.getResInsurerRoundPic().get(paicCode);
                if (ObjectUtils.isNotEmpty(piCode)) {
                    helper.setImageResource(R.id.inser_icon, piCode);
                } else {
                    helper.setImageResource(R.id.inser_icon, R.drawable.round_other);
                }
            } else {
                helper.setImageResource(R.id.inser_icon, R.drawable.round_other);
            }


            //案件状态
            String caseStatus = StringUtil.getTextStr(taskCase.getCaseStatus());
            // The status label is written only for codes found in the map, otherwise it keeps its
            // previous text.
            if (!StringUtil.isEmpty(caseStatus)) {
                Map<String, String> status = ResourceUtil.getCaseStatus();
                if (status.containsKey(caseStatus)) {
                    helper.setText(R.id.case_status, status.get(caseStatus));
                }
            }
            //核损金额
            TextView caseStatusAmount = helper.getView(R.id.case_status_amount);
            // The amount line appears only for CHECK_LOSS, as the pricing amount prefixed with the
            // yuan sign.
            if (caseStatus.equals("CHECK_LOSS")) {
                caseStatusAmount.setVisibility(View.VISIBLE);
                caseStatusAmount.setText("核损金额：¥" + taskCase.getPricingAmount());
            } else {
                caseStatusAmount.setVisibility(View.GONE);
            }
            //查看案件详情
            helper.getView(R.id.insure_info_view).setOnClickListener(v -> {
                // Opens the case details screen through ARouter, passing caseId as a string. The
                // Sensors Data call then records the click for analytics.
                ARouter.getInstance()
                        .build("/claim/CaseDetailsActivity")
                        .withString("caseId", String.valueOf(taskCase.getCaseId()))
                        .navigation();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

        }
        RepairDetailBean.TaskExtensionInfo mTaskExtensionInfo = mRepairDetailBean.getTaskExtensionInfo();
        // With no extension info, the repair badge keeps its previous visibility.
        if (mTaskExtensionInfo != null) {
            String repairTag = mTaskExtensionInfo.getRepairTag();
            //是否送修
            if (!StringUtil.isEmpty(repairTag) && repairTag.equals("Y")) {
                helper.setGone(R.id.txt_task_repair, true);
            } else {
                helper.setGone(R.id.txt_task_repair, false);
            }
        }
        //是否有权益
        TextView txt_task_equity = (TextView) helper.getView(R.id.txt_task_equity);
        TextView txt_repair_allowance = (TextView) helper.getView(R.id.txt_repair_allowance);

        String holdCoupon = mRepairDetailBean.getHoldCoupon();

        // Codes are matched case-insensitively. Y, W and F each show one badge with a different
        // label, and only the combined value "F,W" also shows the allowance badge. The allowance
        // badge is never hidden here, so for other codes it keeps its earlier visibility.
        if (!StringUtil.isEmpty(holdCoupon)) {
            if ("Y".equalsIgnoreCase(holdCoupon)) {
                txt_task_equity.setVisibility(View.VISIBLE);
                txt_task_equity.setText("有权益");
            } else if ("N".equalsIgnoreCase(holdCoupon)) {
                txt_task_equity.setVisibility(View.GONE);
            } else if ("W".equalsIgnoreCase(holdCoupon)) {
                txt_task_equity.setVisibility(View.VISIBLE);
                txt_task_equity.setText("维修补助");
            } else if ("F".equalsIgnoreCase(holdCoupon)) {
                txt_task_equity.setVisibility(View.VISIBLE);
                txt_task_equity.setText("返厂无忧");
            } else if ("F,W".equalsIgnoreCase(holdCoupon)) {
                txt_task_equity.setVisibility(View.VISIBLE);
                txt_repair_allowance.setVisibility(View.VISIBLE);
                txt_task_equity.setText("返厂无忧");
                txt_repair_allowance.setText("维修补助");

            } else {
                txt_task_equity.setVisibility(View.GONE);
            }
        } else {
            txt_task_equity.setVisibility(View.GONE);
        }
        // These public fields are updated on every bind, so the host sees the views of the latest
        // bound card.
        lRepairLine = helper.getView(R.id.repair_detail_type);
        lRemark = helper.getView(R.id.remark_line);
        llNavigationArrive = helper.getView(R.id.ll_navigation_arrive);
        TextView btnOrderSource = helper.getView(R.id.tv_navigation_to_locate);
        TextView btnNavigationToLocate = helper.getView(R.id.tv_navigation_to_locate);
        TextView btnArriveToLocate = helper.getView(R.id.tv_arrive_locate);
        TextView remarkButton = helper.getView(R.id.remark_button);
        mTvArriveAddress = helper.getView(R.id.tv_arrive_address);
        //标记自建单
        TextView tvDetailOwnCreate = helper.getView(R.id.tv_detail_own_create);

        String pushSource = mRepairDetailBean.getPushSource();
        helper.addOnClickListener(R.id.tv_arrive_address);
        LinearLayout push_repair_analysis = (LinearLayout) helper.getView(R.id.ll_push_repair_analysis);
        String isArriveLocale = mRepairDetailBean.getIsArriveLocale();
        // An arrival flag of "Y" shows the arrived address and hides the navigation row. Any other
        // value, including an empty one, shows the navigation row instead.
        if (!TextUtils.isEmpty(isArriveLocale)) {
            if ("Y".equalsIgnoreCase(isArriveLocale)) {
                //到达定位
                mTvArriveAddress.setVisibility(View.VISIBLE);
                llNavigationArrive.setVisibility(View.GONE);
            } else {
                //出发定位
                mTvArriveAddress.setVisibility(View.GONE);
                llNavigationArrive.setVisibility(View.VISIBLE);
            }
        } else {
            mTvArriveAddress.setVisibility(View.GONE);
            llNavigationArrive.setVisibility(View.VISIBLE);
        }
        // The own-created tag is shown whenever a push source is present.
        if (!TextUtils.isEmpty(pushSource)) {
            tvDetailOwnCreate.setVisibility(View.VISIBLE);
        } else {
            tvDetailOwnCreate.setVisibility(View.GONE);
        }

        // In any mode other than "noPush", an arrived task keeps the navigation row hidden. A task
        // with no loss area hides the navigation button, since there is no destination, and
        // otherwise the row is shown. The remark button and the repair and remark rows are always
        // hidden in these modes.
        if (!StringUtil.isEmpty(this.type) && this.type.equals("noPush")) {
            push_repair_analysis.setVisibility(View.GONE);
            btnNavigationToLocate.setVisibility(View.GONE);
            btnArriveToLocate.setVisibility(View.GONE);
        } else {
            if ("Y".equalsIgnoreCase(isArriveLocale)) {
                //已到达隐藏
                llNavigationArrive.setVisibility(View.GONE);

            } else if (StringUtil.isEmpty(lossArea)) {
                //出发定位
                btnOrderSource.setVisibility(View.GONE);
            } else {
                //出发定位显示
                llNavigationArrive.setVisibility(View.VISIBLE);
            }
            remarkButton.setVisibility(View.GONE);
            lRepairLine.setVisibility(View.GONE);
            lRemark.setVisibility(View.GONE);
        }

        //标的性质
        TextView txt_repairVehNature = helper.getView(R.id.txt_repairVehNature);
        String repairVehNature = mRepairDetailBean.getRepairVehNature();
        // OBJECT_VEHICLE and THIRD_VEHICLE each show the nature badge with their own label,
        // matched case-insensitively. Other values, or an empty one, hide it.
        if (!TextUtils.isEmpty(repairVehNature)) {
            if ("OBJECT_VEHICLE".equalsIgnoreCase(repairVehNature)) {
                txt_repairVehNature.setVisibility(View.VISIBLE);
                txt_repairVehNature.setText("标的车");
            } else if ("THIRD_VEHICLE".equalsIgnoreCase(repairVehNature)) {
                txt_repairVehNature.setVisibility(View.VISIBLE);
                txt_repairVehNature.setText("三者车");
            } else {
                txt_repairVehNature.setVisibility(View.GONE);
            }
        } else {
            txt_repairVehNature.setVisibility(View.GONE);
        }

        List<RepairDetailBean.CouponMO> coupons = mRepairDetailBean.getCoupons();
        // A new layout manager and CouponEquityItemAdapter are set on the nested list each time a
        // card with coupons is bound. A null or empty coupon list hides the equity section.
        if (coupons != null && coupons.size() > 0) {
            helper.setGone(R.id.equity_view, true);
            RecyclerView mEquitylist = helper.getView(R.id.equity_list);
            mEquitylist.setLayoutManager(new LinearLayoutManager(mContext));
            mEquitylist.setAdapter(new CouponEquityItemAdapter(coupons));
        } else {
            helper.setGone(R.id.equity_view, false);
        }
        // These registrations only route clicks to the adapter's item-child listener, and the host
        // decides what each click does.
        helper.addOnClickListener(R.id.edit_txt);
        helper.addOnClickListener(R.id.tv_navigation_to_locate);
        helper.addOnClickListener(R.id.tv_arrive_locate);
        helper.addOnClickListener(R.id.remark_button);
        View info_view = helper.getView(R.id.info_view);

        // The work-order entry is clickable only when it is shown.
        if (mRepairDetailBean.isShowWorkOrder()) {
            info_view.setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.info_view);
        } else {
            info_view.setVisibility(View.GONE);
        }

    }

    /**
     * 跟踪
     */
    private void initFlowDetails(BaseViewHolder helper, RepairDetailBean item) {
        // A null item leaves the section as it is, and an empty or null trace list hides the whole
        // flow block. A non-empty list gets a new TaskDetailFlowAdapter, which also receives the
        // item's push source.
        LinearLayout ll_flow_info = (LinearLayout) helper.getView(R.id.ll_flow_info);
        if (item != null) {
            List<RepairDetailBean.TaskTraceListBean> mTackList = item.getTaskTraceList();
            if (mTackList != null && mTackList.size() > 0) {
                RecyclerView mFlowList = helper.getView(R.id.recyleview);
                mFlowList.setLayoutManager(new LinearLayoutManager(mContext));
                mFlowList.setAdapter(new TaskDetailFlowAdapter(mTackList, item.getPushSource()));
            } else {
                ll_flow_info.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Joins distance and loss area into one string. When a distance is given, it colours the
     * distance range and puts the distance icon over the first character. The location icon always
     * goes over the last character. For example, " 3km " plus "AB" gives " 3km AB", coloured over
     * characters 0 to 5, with icons on the leading space and on "B".
     */
    private SpannableStringBuilder getLossAreaContent(String distance, String lossArea) {
        String content = distance + lossArea;
        SpannableStringBuilder richText = new SpannableStringBuilder(content);
        if (!StringUtil.isEmpty(distance)) {

            ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.textColorPrimaryLight));
            richText.setSpan(span, 0, distance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ImageSpan mAreaSpan = new ImageSpan(mContext, R.drawable.distance, ImageSpan.ALIGN_BASELINE);
            richText.setSpan(mAreaSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The end index comes from the joined text, so the location icon always covers the final
        // character whether or not a distance was given.
        String newContent = richText.toString();
        ImageSpan mLocationSpan = new ImageSpan(mContext, R.drawable.location, ImageSpan.ALIGN_BOTTOM);
        richText.setSpan(mLocationSpan, newContent.length() - 1, newContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return richText;
    }
}
