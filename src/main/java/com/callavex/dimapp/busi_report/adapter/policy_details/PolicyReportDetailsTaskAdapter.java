/*
 * Binds the task summary list in the same way as the insurer summary: two item types map to a
 * title layout and an information layout, and only information rows are filled. Each information
 * row is striped by adapter position, and setContentData writes its TaskInfo into nine text views.
 */
package com.callavex.dimapp.busi_report.adapter.policy_details;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_report.model.PolicyReportTaskMultiBean;
import com.callavex.dimapp.busi_report.model.response.PolicyReportDetailResponse;
import com.callavex.lib_core.util.CodeUtil;
import com.callavex.lib_core.util.StringUtil;

import java.util.List;

/**
 * 任务汇总
 */
public class PolicyReportDetailsTaskAdapter extends BaseMultiItemQuickAdapter<PolicyReportTaskMultiBean, BaseViewHolder> {

    public PolicyReportDetailsTaskAdapter(List<PolicyReportTaskMultiBean> data) {
        super(data);
        addItemType(PolicyReportTaskMultiBean.ITEM_TASK_TITLE, R.layout.policy_report_item_task_title_layout);
        addItemType(PolicyReportTaskMultiBean.ITEM_TASK_INFO, R.layout.policy_report_task_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, PolicyReportTaskMultiBean item) {
        int itemTypeCase = item.getItemType();
        switch (itemTypeCase) {
            case PolicyReportTaskMultiBean.ITEM_TASK_INFO:
                // Stripes follow the overall adapter position, titles included: even positions get
                // ListViewBackground and odd ones get white.
                int adapterPosition = holder.getAdapterPosition();
                View view = holder.getView(R.id.item_view);
                if (adapterPosition % 2 == 0) {
                    view.setBackgroundColor(mContext.getResources().getColor(R.color.ListViewBackground));
                } else {
                    view.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                }

                PolicyReportDetailResponse.TaskInfo taskInfo = item.getTaskInfo();
                // A row without TaskInfo keeps whatever its recycled view last showed.
                if (taskInfo != null) {
                    setContentData(holder, taskInfo);
                }
                break;
            // Title rows need no binding and fall through here.
            default:
                break;
        }
    }

    /**
     * 设置任务相关数据
     *
     * @param holder   ViewHolder
     * @param taskInfo 任务信息
     */
    private void setContentData(BaseViewHolder holder, PolicyReportDetailResponse.TaskInfo taskInfo) {
        // Columns t1 to t9 are filled in a fixed order. The two rates get a literal % appended to
        // getTextStr's result, and only the premium goes through CodeUtil.getDouble.
        holder.setText(R.id.t1, StringUtil.getTextStr(taskInfo.getRenewTaskNum()));
        holder.setText(R.id.t2, StringUtil.getTextStr(taskInfo.getIssueCarNum()));
        holder.setText(R.id.t3, StringUtil.getTextStr(taskInfo.getRenewRate()) + "%");
        holder.setText(R.id.t4, CodeUtil.getDouble(taskInfo.getPremium()));
        holder.setText(R.id.t5, StringUtil.getTextStr(taskInfo.getFailedCarsNum()));
        holder.setText(R.id.t6, StringUtil.getTextStr(taskInfo.getFailedRate()) + "%");
        holder.setText(R.id.t7, StringUtil.getTextStr(taskInfo.getFollowedTaskNum()));
        holder.setText(R.id.t8, StringUtil.getTextStr(taskInfo.getNoFollowUpTaskNum()));
        holder.setText(R.id.t9, StringUtil.getTextStr(taskInfo.getFollowingTaskNum()));
    }
}
