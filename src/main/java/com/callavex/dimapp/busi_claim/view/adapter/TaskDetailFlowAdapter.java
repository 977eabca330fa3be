/*
 * Shows the trace entries of a repair task as timeline rows. Each row gets the same common fields:
 * a date, the operator, a remark and a retention direction. A switch on the trace status string
 * then sets the title and a detail line. For NO_CONTACT rows, the detail line depends on the row's
 * position against the list size taken at construction and on the push source. The first row's dot
 * and title are highlighted.
 */
package com.callavex.dimapp.busi_claim.view.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.RepairDetailBean;
import com.callavex.lib_core.util.CodeUtil;
import com.callavex.lib_core.util.RegUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_resource.ResourceUtil;

import java.util.List;

public class TaskDetailFlowAdapter extends BaseQuickAdapter<RepairDetailBean.TaskTraceListBean, BaseViewHolder> {
    /**
     * The list size as taken in the constructor; nothing shown here updates it, and NO_CONTACT
     * compares the row position against it to find the last row.
     */
    int size = 0;
    /**
     * A non-empty push source makes NO_CONTACT rows read as a self-built work order, tagged with
     * the name ResourceUtil's task source map gives for it; empty means an insurer push and hides
     * the operator line.
     */
    private String mPushSource;

    public TaskDetailFlowAdapter(List<RepairDetailBean.TaskTraceListBean> data, String pushSource) {
        super(R.layout.task_flow_adapter_item, data);
        size = data.size();
        mPushSource = pushSource;
    }

    @Override
    protected void convert(BaseViewHolder helper, RepairDetailBean.TaskTraceListBean bean) {
        // A null entry returns before any view is touched, so a recycled row keeps what it showed
        // before.
        if (null == bean) {
            return;
        }
        TextView tv_time = helper.getView(R.id.repair_detail_item_time);//时间或原因信息
        TextView tv_amount = helper.getView(R.id.repair_detail_item_amount);//金额
        TextView tv_traceContent = helper.getView(R.id.repair_detail_item_traceContent);//备注
        TextView tv_repairer = helper.getView(R.id.repair_detail_item_repairer);
        TextView tv_title = helper.getView(R.id.repair_detail_item_title);//节点标题
        TextView tv_flow_type = helper.getView(R.id.tv_churn_direction_content);//留修方向
        LinearLayout ll_flow_type = helper.getView(R.id.ll_churn_direction);//留修方向
        // The date and time come from the same createTime and sit on two lines, e.g. "03-14" then
        // "09:30".
        helper.setText(R.id.repair_detail_item_date, TimeUtil.long2String(bean.getCreateTime(), "MM-dd") + "\n" + TimeUtil.long2String(bean.getCreateTime(), "HH:mm"));
        // Set visible on every bind because the NO_CONTACT branch may hide it for an
        // insurer-pushed task.
        tv_repairer.setVisibility(View.VISIBLE);
        tv_repairer.setText("推修专员：" + StringUtil.getTextStr(bean.getOperatorName()));

        //备注
        String traceStatus = StringUtil.getTextStr(bean.getTraceStatus());
        String traceContent = StringUtil.getTextStr(bean.getTraceContent());
        // The remark only shows when it is non-empty and the status is not NO_CONTACT, so a
        // NO_CONTACT row never shows its remark even when it has one.
        if (ObjectUtils.isNotEmpty(traceContent) && !traceStatus.equals("NO_CONTACT")) {
            tv_traceContent.setVisibility(View.VISIBLE);
            tv_traceContent.setText(traceContent);
            // The remark view is made visible here and hidden in the else branch when this item
            // has none; its text is cleared there too, since CONFIRMING shows the view again.
            helper.setGone(R.id.repair_detail_item_traceContent_title, true);
        } else {
            tv_traceContent.setVisibility(View.GONE);
            tv_traceContent.setText("");
            helper.setGone(R.id.repair_detail_item_traceContent_title, false);
        }

        //留修方向
        String whereabouts = StringUtil.getTextStr(bean.getWhereabouts());
        // An empty direction hides the whole label-and-value container, not just the value.
        if (TextUtils.isEmpty(whereabouts)) {
            ll_flow_type.setVisibility(View.GONE);
        } else {
            tv_flow_type.setText(whereabouts);
            ll_flow_type.setVisibility(View.VISIBLE);
        }

        // Each case only turns tv_time and tv_amount on; both start hidden here so a recycled row
        // does not keep them.
        tv_time.setVisibility(View.GONE);
        tv_amount.setVisibility(View.GONE);
        switch (traceStatus) {
            case "CLOSED":
                tv_title.setText("超时关闭");
                break;
            case "SUCCESS":
                tv_title.setText("已完成");
                // The finish time line only appears when the time is positive, but the output
                // value always shows for SUCCESS, formatted by CodeUtil.getPriceOne after a yen
                // sign.
                if (bean.getFinishTime() > 0) {
                    tv_time.setVisibility(View.VISIBLE);
                    tv_time.setText("完成时间：" + TimeUtil.long2String(bean.getFinishTime(), "MM-dd HH:mm"));
                }
                tv_amount.setVisibility(View.VISIBLE);
                tv_amount.setText("维修产值：" + "\u00a5" + CodeUtil.getPriceOne(bean.getRepairValue()));
                break;
            case "FAIL":
                tv_title.setText("留修失败");
                // With no fail reason, the detail line stays hidden and only the title shows.
                if (ObjectUtils.isNotEmpty(bean.getFailReason())) {
                    tv_time.setVisibility(View.VISIBLE);
                    tv_time.setText("失败原因：" + bean.getFailReason());
                }
                break;
            case "ARRIVE":
                tv_title.setText("待维修");
                // When the arrival time is 0 or negative, the line stays visible but shows only
                // the "update time" label, with no time after it.
                String arriveTimeText = "更新时间：";
                if (bean.getArrivalTime() > 0) {
                    arriveTimeText = "到店时间：" + TimeUtil.long2String(bean.getArrivalTime(), "MM-dd HH:mm");
                }
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(arriveTimeText);
                break;
            case "ARRIVING":
                tv_title.setText("待到店");
                String arrivingTimeText = "更新时间：";
                if (bean.getAppointmentTime() > 0) {
                    arrivingTimeText = "预约时间：" + TimeUtil.long2String(bean.getAppointmentTime(), "MM-dd HH:mm");
                }
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(arrivingTimeText);
                break;
            case "CONFIRMING":
                tv_title.setText("持续跟进");
                // This shows the remark view again even without a remark; it then holds the empty
                // text set above.
                tv_traceContent.setVisibility(View.VISIBLE);
                break;
            case "NO_CONTACT":
                //待联系
                tv_time.setVisibility(View.VISIBLE);
                int adapterPosition = helper.getAdapterPosition();
                // The last row is the first generation of the task and any other row is a
                // regeneration; e.g. with size 5, position 4 gets "任务生成" and positions 0 to 3 get
                // "任务再次生成".
                if (adapterPosition == size - 1) {
                    tv_title.setText("任务生成");
                    if (ObjectUtils.isNotEmpty(mPushSource)) {
                        tv_repairer.setVisibility(View.VISIBLE);
                        //来自自建工单
                        String tagName = ResourceUtil.getTaskSourceMap().get(mPushSource);
                        tv_time.setText("来自自建工单-" + tagName);
                    } else {
                        tv_time.setText("来自保险公司推送");
                        tv_repairer.setVisibility(View.GONE);
                    }
                } else {
                    tv_title.setText("任务再次生成");
                    if (ObjectUtils.isNotEmpty(mPushSource)) {
                        tv_repairer.setVisibility(View.VISIBLE);
                        //来自自建工单
                        String tagName = ResourceUtil.getTaskSourceMap().get(mPushSource);
                        tv_time.setText("来自自建工单-" + tagName);
                    } else {
                        tv_time.setText("来自保险公司再次推送");
                        tv_repairer.setVisibility(View.GONE);
                    }
                }
                break;
            case "PICK_UP_CAR":
                tv_title.setText("上门接车");
                break;
            case "CALLING":

                tv_title.setText("电话联系客户");
                // For CALLING the remark holds the call duration, so the remark view and its label
                // are hidden and the value goes into the detail line.
                tv_traceContent.setVisibility(View.GONE);
                helper.setGone(R.id.repair_detail_item_traceContent_title, false);
                tv_time.setVisibility(View.VISIBLE);
                // Only an all-numeric remark is parsed; e.g. "125" becomes 125 and goes to
                // long2FormatString, while an empty or non-numeric remark shows "0s".
                if (!StringUtil.isEmpty(traceContent) && RegUtil.isNumeric(traceContent)) {
                    long timer = Long.parseLong(traceContent);
                    tv_time.setText("通话时长：" + TimeUtil.long2FormatString(timer));
                } else {
                    tv_time.setText("通话时长：0s");
                }
                break;
        }

        // Both branches set the dot and colour because rows are recycled; the first row gets a
        // blue dot and blue title, all others gray.
        if (helper.getAdapterPosition() == 0) {
            helper.setBackgroundRes(R.id.image_dian, R.drawable.shape_blue_dot);
            tv_title.setTextColor(Color.parseColor("#2A9DFF"));
        } else {
            helper.setBackgroundRes(R.id.image_dian, R.drawable.shape_gray_dot);
            tv_title.setTextColor(Color.parseColor("#606266"));
        }
    }

}
