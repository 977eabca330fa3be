/*
 * Binds each claim task to one row of a list: plate, contact, tags, distance, insurer logo, status
 * text and a row of action buttons. convert() runs per row and sets every view both ways (shown
 * and hidden), because BaseQuickAdapter reuses row views. setTaskTrackStatus() and
 * setStatusVisiable() pick which action buttons show from taskResult, falling back to taskStatus.
 * The mCurrentType value "noPush" switches rows to a read-only look. Public methods let the screen
 * change the bound TaskDetailBean objects (phone number, repair-analysis flag) or flip the shared
 * isStopAnimation flag and redraw.
 */
package com.callavex.dimapp.busi_claim.view.adapter;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.PaicMobleResponse;
import com.callavex.dimapp.busi_claim.model.TaskDetailBean;
import com.callavex.dimapp.main.view.custom.AnimatedGradientButton;
import com.callavex.lib_core.util.CodeUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_core.widget.ColorEvaluator;
import com.callavex.lib_resource.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 案件列表适配器
 * FileName: ClaimItemAdapter
 */
public class ClaimItemAdapter extends BaseQuickAdapter<TaskDetailBean, BaseViewHolder> {

    private List<Boolean> isClicks;
    List<TaskDetailBean> mTaskDetailBean;
    /**
     * Reassigned on every convert() call, so it holds the repair-analysis view of whichever row
     * was bound most recently, not of any fixed row.
     */
    public AnimatedGradientButton mTvRepairAnalysis;
    //记录是否停止点击动画
    private boolean isStopAnimation = false;
    //案件状态类型
    private String mCurrentType;

    /**
     * Leaves mCurrentType null. "noPush".equals(null) is false, so rows bound by this adapter
     * always take the active, non-archived layout.
     */
    public ClaimItemAdapter(List<TaskDetailBean> data) {
        super(R.layout.claim_item_layout, data);
    }

    /**
     * Pass "noPush" as currentTaskType to get the archived layout: no action bar, no phone icon
     * and no repair-analysis animation view. Any other value gives the active layout.
     */
    public ClaimItemAdapter(List<TaskDetailBean> data, String currentTaskType) {
        super(R.layout.claim_item_layout, data);
        this.mCurrentType = currentTaskType;
    }

    /**
     * 填充数据、事件绑定 均在这里
     */
    @Override
    protected void convert(BaseViewHolder helper, TaskDetailBean item) {
        // Rows for null items keep whatever their recycled views last showed, since nothing below
        // runs.
        if (item == null) {
            return;
        }
        /**
         * 车牌、车牌归属地
         */
        helper.setText(R.id.txt_licenseNo, StringUtil.getTextStr(item.getLicenseNo()));

        /**
         * 联系人姓名
         */
        String vehContactor = StringUtil.getTextStr(item.getVehContactor());
        helper.setText(R.id.txt_vehContactor, vehContactor);


        /**
         * 案件标签
         */
        TextView accidentLabelTxt = helper.getView(R.id.accidentLabel_txt);
        String accidentLabel = StringUtil.getTextStr(item.getAccidentLabel());
        if (StringUtil.isEmpty(accidentLabel)) {
            accidentLabelTxt.setVisibility(View.GONE);
        } else {
            accidentLabelTxt.setVisibility(View.VISIBLE);
            accidentLabelTxt.setText(accidentLabel);
        }

        /**
         * 车型
         */
        String vehicledetName = item.getVehicledetName();
        if (StringUtil.isEmpty(vehicledetName)) {
            // BaseViewHolder.setGone(id, visible) sets VISIBLE when the flag is true and GONE when
            // it is false, so false here hides the model label.
            helper.setGone(R.id.txt_vehicledetName, false);
        } else {
            helper.setGone(R.id.txt_vehicledetName, true);
            helper.setText(R.id.txt_vehicledetName, vehicledetName);
        }


        /**
         * 停车位置信息：距离 + 描述
         */
        String lossArea = StringUtil.getTextStr(item.getLossArea());//停车位置描述
        String distance = StringUtil.getTextStr(item.getDistance());//distance单位km
        if (!StringUtil.isEmpty(lossArea)) {
            helper.setGone(R.id.txt_lossArea, true);
            if (StringUtil.isEmpty(distance)) {
                helper.setText(R.id.txt_lossArea, lossArea);
            } else {
                // The leading space in " 3.2km " is not padding: getLossAreaContent() covers index
                // 0 with the distance icon, so the icon replaces that space.
                helper.setText(R.id.txt_lossArea, getLossAreaContent(" " + distance + "km ", lossArea));
            }
        } else {
            helper.setGone(R.id.txt_lossArea, false);
        }
        /**
         * 送修返修标签
         */
        String repairNature = item.getRepairNature();
        TextView txtRepairNature = helper.getView(R.id.txt_taskStatus);
        if (!StringUtil.isEmpty(repairNature)) {
            // The match is exact and case-sensitive. Any value other than "SEND" or "BACK_TRACK"
            // hides the label, just like an empty value.
            if ("SEND".equals(repairNature)) {
                txtRepairNature.setVisibility(View.VISIBLE);
                txtRepairNature.setText("送修");

            } else if ("BACK_TRACK".equals(repairNature)) {
                txtRepairNature.setVisibility(View.VISIBLE);
                txtRepairNature.setText("返修");
            } else {
                txtRepairNature.setVisibility(View.GONE);
            }
        } else {
            txtRepairNature.setVisibility(View.GONE);
        }
        //已到达
        TextView tvArrived = helper.getView(R.id.tv_address_arrive);

        String isLeave = item.getIsLeave();

        //无论是否查实都显示已到达
        if ("Y".equalsIgnoreCase(item.getIsArriveLocale())) {
            tvArrived.setVisibility(View.VISIBLE);
        } else {
            tvArrived.setVisibility(View.GONE);
        }
        /**
         * 停抢
         */
        ImageView disableQuery = helper.getView(R.id.disable_query);
        TextView denyCome = helper.getView(R.id.deny_come);

        // The grey styling, the stop-grab icon and the decline label are applied when isLeave is
        // "Y", and reset to the layout's look otherwise, since rows are recycled.
        if ("Y".equalsIgnoreCase(isLeave)) {
            //1.灰化车牌号、联系人、时间、距离标签
            helper.setTextColor(R.id.txt_licenseNo, Color.parseColor("#9B9B9B"));
            helper.setTextColor(R.id.txt_vehContactor, Color.parseColor("#9B9B9B"));
            helper.setTextColor(R.id.txt_losstime, Color.parseColor("#9B9B9B"));
            helper.setTextColor(R.id.txt_pushtime2, Color.parseColor("#9B9B9B"));
            helper.setTextColor(R.id.txt_lossArea, Color.parseColor("#9B9B9B"));
            helper.setTextColor(R.id.contacts_name_title, Color.parseColor("#9B9B9B"));
            helper.setTextColor(R.id.time_title, Color.parseColor("#9B9B9B"));
            helper.setTextColor(R.id.time_title2, Color.parseColor("#9B9B9B"));
            helper.setTextColor(R.id.title_position, Color.parseColor("#9B9B9B"));

            //2.灰化背景
            helper.setBackgroundColor(R.id.item_view, Color.parseColor("#E6E9EA"));

            //3.显示停抢
            disableQuery.setVisibility(View.VISIBLE);

            // The click is registered only for leaving rows. The other branch hides the icon, so
            // the click cannot fire there.
            helper.addOnClickListener(R.id.disable_query);

            //4.显示拒绝接单
            denyCome.setVisibility(View.VISIBLE);
        } else {
            helper.setTextColor(R.id.txt_licenseNo, Color.parseColor("#333333"));
            helper.setTextColor(R.id.txt_vehContactor, Color.parseColor("#333333"));
            helper.setTextColor(R.id.txt_losstime, Color.parseColor("#333333"));
            helper.setTextColor(R.id.txt_pushtime2, Color.parseColor("#333333"));
            helper.setTextColor(R.id.txt_lossArea, Color.parseColor("#333333"));
            helper.setTextColor(R.id.contacts_name_title, Color.parseColor("#333333"));
            helper.setTextColor(R.id.time_title, Color.parseColor("#333333"));
            helper.setTextColor(R.id.time_title2, Color.parseColor("#333333"));
            helper.setTextColor(R.id.title_position, Color.parseColor("#333333"));
            helper.setBackgroundColor(R.id.item_view, Color.parseColor("#FFFFFF"));
            disableQuery.setVisibility(View.GONE);
            denyCome.setVisibility(View.GONE);
        }

        TextView tvOwnCreation = helper.getView(R.id.tv_own_store_creation);

        // Any non-empty pushSource shows the label. Its text comes from the layout and is not set
        // here.
        if (!TextUtils.isEmpty(item.getPushSource())) {
            tvOwnCreation.setVisibility(View.VISIBLE);
        } else {
            tvOwnCreation.setVisibility(View.GONE);
        }

        /**
         * 本地门店指定车型
         */
        TextView tvRepairVehNature = helper.getView(R.id.tv_repair_veh_nature);

        String repairVehNature = item.getRepairVehNature();

        if(!TextUtils.isEmpty(repairVehNature)){
            tvRepairVehNature.setText(repairVehNature);
            tvRepairVehNature.setVisibility(View.VISIBLE);
        }else{
            tvRepairVehNature.setVisibility(View.GONE);
        }
        /**
         * taskResult字段标识 PICKED 已提车 UNPICKED 未提车 FAIL 维修失败
         * 当taskResult为空时，按taskStatus展示 反之按taskResult展示
         */
        String currentStatus;
        // Chooses the key used for the status text below, taking taskResult first. For example,
        // taskResult "PICKED" with taskStatus "ARRIVING" gives "PICKED". Empty taskResult with
        // "ARRIVING" gives "ARRIVING".
        if (ObjectUtils.isEmpty(item.getTaskResult())) {
             currentStatus = item.getTaskStatus();
        } else {
            currentStatus = item.getTaskResult();
        }
        // Gets the raw fields, not currentStatus, and applies the same precedence itself. If both
        // fields are empty, neither branch inside runs and the action views keep their current
        // visibility.
        setTaskTrackStatus(helper, item.getTaskResult(), item.getTaskStatus());

        TextView txtCaseStatus = helper.getView(R.id.txt_caseStatus);//案件状态+颜色
        item.isRepairAnalysis();
        mTvRepairAnalysis = helper.getView(R.id.tv_repair_analysis);//维修分析动画

        TextView repairAnalysis2 = helper.getView(R.id.tv_repair_analysis2);
        // Whatever is set here, both branches of the mCurrentType check below set
        // mTvRepairAnalysis to GONE. repairAnalysis2 keeps this value only in the "noPush" case.
        if (isStopAnimation) {
            mTvRepairAnalysis.setVisibility(View.GONE);
            repairAnalysis2.setVisibility(View.VISIBLE);

        } else {
            mTvRepairAnalysis.setVisibility(View.VISIBLE);
            repairAnalysis2.setVisibility(View.GONE);
        }


        // A new listener is attached on each bind. It only reports the click to the analytics SDK.
        mTvRepairAnalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if (!StringUtil.isEmpty(currentStatus)) {
            // The three map lookups are independent. A status missing from one map leaves that
            // attribute (text, color or left icon) as the view last had it.
            if (ResourceUtil.getRepairStatus().containsKey(currentStatus)) {
                txtCaseStatus.setText(ResourceUtil.getRepairStatus().get(currentStatus));
            }
            if (ResourceUtil.getRepairStatusTextColor().containsKey(currentStatus)) {
                txtCaseStatus.setTextColor(mContext.getResources().getColor(ResourceUtil.getRepairStatusTextColor().get(currentStatus)));
            }
            if (ResourceUtil.getRepairStatusDrawableleft().containsKey(currentStatus)) {
                txtCaseStatus.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(ResourceUtil.getRepairStatusDrawableleft().get(currentStatus)), null, null, null);
            }
        } else {

            //案件状态 不显示
            helper.setGone(R.id.txt_caseStatus, false);


        }
        //出险时间、推修时间

        TextView timeTv = helper.getView(R.id.time_title);
        TextView losstimeTv = helper.getView(R.id.txt_losstime);
        TextView pushTimeTv = helper.getView(R.id.txt_pushtime);
        View cutLine = helper.getView(R.id.cut_line);

        TextView timeTitle2Tv = helper.getView(R.id.time_title2);
        TextView pushTimeTv2 = helper.getView(R.id.txt_pushtime2);
        LinearLayout pushTimeView2 = helper.getView(R.id.push_time_view2);

        // "noPush" marks archived rows. Both branches show the second time line and hide the
        // divider. They differ only in the repair-analysis views and a trailing space in the
        // titles.
        if ("noPush".equals(mCurrentType)) {

            //无需动画
            mTvRepairAnalysis.setVisibility(View.GONE);

            pushTimeView2.setVisibility(View.VISIBLE);


            timeTv.setText("出险时间:");
            timeTitle2Tv.setText("推修时间:");
            losstimeTv.setText(TimeUtil.getFormatTimeString(item.getLossTime()));
            pushTimeTv2.setText(TimeUtil.getFormatTimeString(item.getPushTime()));


            cutLine.setVisibility(View.GONE);


        } else {

            mTvRepairAnalysis.setVisibility(View.GONE);
            // Outside the archive, the static repairAnalysis2 view always shows, whatever
            // isStopAnimation says.
            repairAnalysis2.setVisibility(View.VISIBLE);

            pushTimeView2.setVisibility(View.VISIBLE);

            timeTv.setText("出险时间: ");
            timeTitle2Tv.setText("推修时间: ");
            losstimeTv.setText(TimeUtil.getFormatTimeString(item.getLossTime()));
            pushTimeTv2.setText(TimeUtil.getFormatTimeString(item.getPushTime()));


            cutLine.setVisibility(View.GONE);
        }

        /**
         * 保险公司logo
         */
        String insureCode = StringUtil.getTxtString(item.getInsureCode());
        // The logo is set only for insurer codes present in the resource map. Otherwise the
        // placeholder from the layout is shown.
        helper.setImageResource(R.id.insure_icon, R.drawable.claim_placeholder_icon);
        // The placeholder is set first on every bind, so a recycled row cannot keep another
        // insurer's logo when the code is not in the map.
        if (ResourceUtil.getResInsurerSquarePic().containsKey(insureCode)) {
            int resId = ResourceUtil.getResInsurerSquarePic().get(insureCode);
            if (ObjectUtils.isNotEmpty(resId)) {
                helper.setImageResource(R.id.insure_icon, resId);
            }
        }
        //已到店状态时显示待维修的文案
        TextView taskArrded = helper.getView(R.id.task_arred);
        // On its first bind, the button's own layout text is stored in a tag keyed by its id.
        // Later binds can then restore it after showing "待维修".
        if (taskArrded.getTag(R.id.task_arred) == null) {
            taskArrded.setTag(R.id.task_arred, taskArrded.getText());
        }
        // && binds tighter than ||, so this reads: taskStatus is "ARRIVING", or taskResult is
        // "FAIL". For example, status "CLOSED" with result "FAIL" still shows "待维修".
        if (!TextUtils.isEmpty(item.getTaskStatus()) && item.getTaskStatus().equals("ARRIVING") || !TextUtils.isEmpty(item.getTaskResult()) && item.getTaskResult().equals("FAIL")) {
            taskArrded.setText("待维修");
        } else {
            taskArrded.setText((CharSequence) taskArrded.getTag(R.id.task_arred));
        }

        //权益
        TextView txt_task_equity = helper.getView(R.id.txt_task_equity);
        //维修补助
        TextView txt_repair_allowance = helper.getView(R.id.txt_repair_allowance);
        // Hidden by default on each bind. Only the exact "F,W" value below shows it again.
        txt_repair_allowance.setVisibility(View.GONE);
        //推送信息中的是否持有返厂无忧或维修补助，按取值显示对应的文本提示
        String holdCoupon = item.getHoldCoupon();
        // The coupon codes are compared ignoring case, but the combined code must be exactly
        // "F,W". "W,F" or "F, W" reaches the final else and hides the label.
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

        /**
         * 返修是否
         */
        String repairTag = item.getRepairTag();

        // Unlike isLeave and holdCoupon, this comparison is case-sensitive, so "y" hides the
        // repair tag.
        if (!StringUtil.isEmpty(repairTag) && repairTag.equals("Y")) {
            helper.setGone(R.id.txt_task_repair, true);
        } else {
            helper.setGone(R.id.txt_task_repair, false);
        }



        /**
         * 价格
         */
        helper.setText(R.id.txt_price, CodeUtil.getPrice(String.valueOf(item.getRepairValue())));


        /**
         * 归档状态下，只显示查看，不显示打电话和维修状态
         */
        helper.addOnClickListener(R.id.item_view);
        // 历史(已归档)数据ActionView下的所有数据不要显示
        ImageView callPhoneItem = helper.getView(R.id.call_phone_item);
        if ("noPush".equals(mCurrentType)) {
            helper.setGone(R.id.action_view, false);
            // INVISIBLE, not GONE, so the icon still takes its layout space in archived rows.
            callPhoneItem.setVisibility(View.INVISIBLE);

        } else {
            helper.setGone(R.id.action_view, true);
            /**
             * 有电话时显示拨打电话按钮，否则隐藏
             */
            if (StringUtil.isEmpty(item.getMobile())) {
                callPhoneItem.setVisibility(View.INVISIBLE);
            } else {
                callPhoneItem.setVisibility(View.VISIBLE);
                // The phone icon's click is registered only when a number exists. After
                // setPaicMobile() fills the number and the row is rebound, the icon appears and
                // becomes clickable.
                helper.addOnClickListener(R.id.call_phone_item);
            }
            helper.addOnClickListener(R.id.task_fail);
            helper.addOnClickListener(R.id.tv_repair_analysis);
            helper.addOnClickListener(R.id.tv_repair_analysis2);
            helper.addOnClickListener(R.id.task_wait_store);
            helper.addOnClickListener(R.id.task_arring);
            helper.addOnClickListener(R.id.task_pickup);
            helper.addOnClickListener(R.id.task_arred);
            helper.addOnClickListener(R.id.task_finish);
            helper.addOnClickListener(R.id.more_action);
        }
    }

    /**
     * 点击一次 全部item取消背景色
     */
    public void onClickChangeBg(boolean isStopAnimation) {
        // convert() reads this flag on every bind, so it only takes effect after
        // notifyDataSetChanged() below rebinds all rows.
        this.isStopAnimation = isStopAnimation;


        if (mTaskDetailBean == null) {
            mTaskDetailBean = new ArrayList<>();
        }

        mTaskDetailBean.clear();
        List<TaskDetailBean> data = getData();
        // Clears the repair-analysis flag on every loaded item, not just on visible rows.
        for (TaskDetailBean taskDetailBean : data) {
            taskDetailBean.setRepairAnalysis(false);
        }

        notifyDataSetChanged();
    }

    public void startAlphaAnimation(TextView tvRepairAnalysis) {
        // Animates the view's background between two ARGB colors, reversing forever with one
        // second per direction. The ArgbEvaluator set next replaces the ColorEvaluator passed
        // here.
        ObjectAnimator colorAnim = ObjectAnimator.ofObject(tvRepairAnalysis, "backgroundColor",
                new ColorEvaluator(), 0xFFF5A623, 0xFFF55823);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.setRepeatCount(ValueAnimator.INFINITE);
        colorAnim.setRepeatMode(ValueAnimator.REVERSE);
        colorAnim.setDuration(1000);

        colorAnim.cancel();
    }

    /**
     * taskResult字段标识 PICKED 已提车 UNPICKED 未提车 FAIL 维修失败
     * 当taskResult为空时，按taskStatus展示 反之按taskResult展示
     * <p>
     * 处理的taskStatus：NO_CONTACT 未联系上车主 CONFIRMING 待车主确认
     * PICK_UP_CAR 待提车 ARRIVE 待接车 ARRIVING 维修中 CLOSED 已结案
     */
    private void setTaskTrackStatus(BaseViewHolder helper, String taskResult, String taskStatus) {

        View finishPriceView = helper.getView(R.id.finish_price_view);
        // A non-empty taskResult always wins over taskStatus. "FAIL" shows its own button set. Any
        // other result (for example "PICKED") shows the finished-price view and hides all seven
        // action views.
        if (!StringUtil.isEmpty(taskResult)) {
            if ("FAIL".equals(taskResult)) {
                finishPriceView.setVisibility(View.GONE);
                //维修失败按正常状态展示
                setStatusVisiable(helper, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
            } else {
                //已提车、未提车时显示价格，隐藏所有操作
                finishPriceView.setVisibility(View.VISIBLE);
                setStatusVisiable(helper, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
            }
        } else if (!StringUtil.isEmpty(taskStatus)) {
            finishPriceView.setVisibility(View.GONE);
            // The seven flags map, in order, to task_fail, task_wait_store, task_arring,
            // task_pickup, task_arred, task_finish and more_action. For example, "NO_CONTACT"
            // shows task_fail, task_wait_store, task_arred and more_action.
            if ("NO_CONTACT".equals(taskStatus) || "CONFIRMING".equals(taskStatus)) {
                //待车主确认
                setStatusVisiable(helper, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
            } else if ("PICK_UP_CAR".equals(taskStatus)) {//代提车
                setStatusVisiable(helper, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
            } else if ("ARRIVE".equals(taskStatus)) {//待接车
                //已到店
                setStatusVisiable(helper, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);

            } else if ("ARRIVING".equals(taskStatus)) {//待维修
                setStatusVisiable(helper, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
            } else if ("CLOSED".equals(taskStatus)) {//已结案
                setStatusVisiable(helper, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
            } else {//其他状态全部隐藏
                // An unrecognized non-empty status hides all seven actions. The price view was
                // already hidden above.
                setStatusVisiable(helper, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
            }
        }
    }

    /**
     * 是否显示各种状态
     *
     * @param t1 维修失败
     * @param t2 待车主确认
     * @param t3 待提车
     * @param t4 维修中
     * @param t5 待接车
     * @param t6 待回访
     * @param t7 待维修
     */
    private void setStatusVisiable(BaseViewHolder helper, int t1, int t2, int t3, int t4, int t5, int t6, int t7) {
        // Parameters map by position to these views, not by the names in the Javadoc. t4 controls
        // task_pickup, which every call in this class passes as GONE.
        TextView taskFailTxt = helper.getView(R.id.task_fail);
        TextView taskWaitStoreTxt = helper.getView(R.id.task_wait_store);
        TextView taskArringTxt = helper.getView(R.id.task_arring);
        TextView taskPickUpTxt = helper.getView(R.id.task_pickup);
        TextView taskArredTxt = helper.getView(R.id.task_arred);
        TextView taskFinishTxt = helper.getView(R.id.task_finish);
        ImageView moreActionTxt = helper.getView(R.id.more_action);

        taskFailTxt.setVisibility(t1);
        taskWaitStoreTxt.setVisibility(t2);
        taskArringTxt.setVisibility(t3);
        taskPickUpTxt.setVisibility(t4);
        taskArredTxt.setVisibility(t5);
        taskFinishTxt.setVisibility(t6);
        moreActionTxt.setVisibility(t7);

    }

    /**
     * The position must be a valid index. There is no bounds check here, unlike setPaicMobile().
     * Nothing is redrawn, so the caller must refresh the row.
     */
    public void setRepairAnalysisStatus(int mPosition) {
        List<TaskDetailBean> data = getData();

        TaskDetailBean taskDetailBean = data.get(mPosition);

        if (taskDetailBean != null) {
            taskDetailBean.setRepairAnalysis(false);
        }
    }

    /**
     * 设置配单信息
     *
     * @param position          点击｛查看手机号｝位置
     * @param PaicMobleResponse 配站返回的实体依据
     */
    public void setPaicMobile(int position, PaicMobleResponse PaicMobleResponse) {
        if (PaicMobleResponse != null) {
            //防止界面加载完成之前数据为空，做保护
            List<TaskDetailBean> data = getData();
            // Guards against a position from a list that is not loaded yet. A negative position is
            // not covered by this check.
            if (data.size() > position) {
                TaskDetailBean taskDetailBean = data.get(position);
                if (taskDetailBean != null) {
                    // The item is changed only when a non-empty phone number comes back, so an
                    // empty response keeps the old mobile and refresh time. No redraw happens
                    // here.
                    if (!StringUtil.isEmpty(PaicMobleResponse.getSecurityPhoneNumber())) {
                        taskDetailBean.setMobile(PaicMobleResponse.getSecurityPhoneNumber());
                        taskDetailBean.setPaicRefreshTime(PaicMobleResponse.getPaicRefreshTime());
                    }
                }
            }
        }
    }

    /**
     * 处理title + content
     */
    private SpannableString getLossAreaContent(String distance, String address) {
        // distance is the " 3.2km " style prefix. The text becomes " 3.2km " + address, and only
        // the first distance.length() characters (7 in this example) get the lighter color.
        SpannableString ss = new SpannableString(distance + address);
        //设置前面距离的字体颜色
        ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.textColorPrimaryLight)),
                0,
                distance.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //插入文字图片
        ImageSpan imageSpan = new ImageSpan(mContext, R.drawable.distance, ImageSpan.ALIGN_BASELINE);
        // The icon span covers only character 0, the leading space, so the icon draws in place of
        // that space, inside the colored range.
        ss.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
