/*
 * Renders unfinished case records as list rows showing plate number, case number, handler, update
 * time, fee and two status labels. Rows are recycled through a tagged ViewHolder, so each field
 * that varies by record is written on both the set and the empty path. The distribution label is
 * decided first, and a non-empty current work node then overrides it. The task label comes from
 * the return flag, or else from the task status code.
 */
package com.lansalix.video.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lansalix.video.R;
import com.lansalix.video.R2;
import com.lansalix.video.bean.UnfinishedCaseListBean;

import java.util.List;

public class UnfinishedCaseListAdapter extends BaseAdapter {
    private List<UnfinishedCaseListBean.CaseListBean> list;
    private LayoutInflater inflater;

    public UnfinishedCaseListAdapter(Context context, List<UnfinishedCaseListBean.CaseListBean> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        if (view == null) {
            view = inflater.inflate(R.layout.item_video_caseprocessadapter, null);
            vh = new ViewHolder(view);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        UnfinishedCaseListBean.CaseListBean bean = list.get(i);
        vh.carNumTv.setText(bean.carNumber);
        vh.caseNumTv.setText(bean.caseNumber);
        // The handler block is hidden when seatUserId is empty. Otherwise it is shown and filled
        // with that user's name and id.
        if (TextUtils.isEmpty(bean.seatUserId) && TextUtils.isEmpty(bean.seatUserId)) {
            vh.transactorLy.setVisibility(View.GONE);
        } else {
            vh.transactorLy.setVisibility(View.VISIBLE);
            vh.transactorNameTv.setText(bean.seatUserName);
            vh.transactorIdTv.setText(bean.seatUserId);
        }

        vh.updataTimeTv.setText(bean.updateTime);
        // The task label colour is set on every bind, whatever the status.
        vh.taskStateTv.setTextColor(Color.rgb(251, 159, 22));
        if (!TextUtils.isEmpty(bean.taskMoney)) {
            // For example, taskMoney "120" shows "120 元". An empty value writes "" so a recycled
            // row does not keep another case's fee.
            vh.feeMoneyTv.setText(bean.taskMoney + " 元");
        } else {
            vh.feeMoneyTv.setText("");
        }

        // With a distributeType set, the label's text depends only on seatUserId: an empty value
        // gives 未分配, and any other value gives 已分配.
        if (!TextUtils.isEmpty(bean.distributeType)) {
            vh.distributionStateTv.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(bean.seatUserId)) {
                vh.distributionStateTv.setText("未分配");
            } else {
                vh.distributionStateTv.setText("已分配");
            }
        } else {
            vh.distributionStateTv.setVisibility(View.GONE);
        }

        // A non-empty currWorkNode replaces that text and forces the label visible, even when
        // distributeType was empty.
        if (!TextUtils.isEmpty(bean.currWorkNode)) {
            vh.distributionStateTv.setVisibility(View.VISIBLE);
            vh.distributionStateTv.setText(bean.currWorkNode);
        }

        // A return status of exactly "1" takes priority over taskStatus.
        if (!TextUtils.isEmpty(bean.taskReturnStatus) && "1".equals(bean.taskReturnStatus)){
            vh.taskStateTv.setText("案件退回");
        }else if (!TextUtils.isEmpty(bean.taskStatus)) {
            // Maps the status code to a key: "0", "1", "2" and "4" map to 0 through 3, and any
            // other code leaves -1.
            int key = -1;
            switch (bean.taskStatus) {
                case "0":
                    key = 0;
                    break;
                case "1":
                    key = 1;
                    break;
                case "2":
                    key = 2;
                    break;
                case "4":
                    key = 3;
                    break;
            }

            // Key 0 shows 待处理 and key 2 shows 增补. Keys 1 and 3 and the default all show 正在处理. For
            // example, "4" gives key 3, and "7" gives -1 and falls to the default, so both read
            // 正在处理.
            switch (key) {
                case 0:
                    vh.taskStateTv.setText("待处理");
                    break;
                case 1:
                    vh.taskStateTv.setText("正在处理");
                    break;
                case 2:
                    vh.taskStateTv.setText("增补");
                    break;
                case 3:
                    vh.taskStateTv.setText("正在处理");
                    break;
                default:
                    vh.taskStateTv.setText("正在处理");
                    break;
            }
        }
        vh.updataTimeTv.setText(bean.updateTime);
        return view;
    }

    class ViewHolder {
        @BindView(R2.id.transactorName_Tv)
        TextView transactorNameTv;//经办人
        @BindView(R2.id.transactorId_Tv)
        TextView transactorIdTv;//经办人ID
        @BindView(R2.id.caseNum_Tv)
        TextView caseNumTv;//案件编号
        @BindView(R2.id.carNum_Tv)
        TextView carNumTv;//车牌号
        @BindView(R2.id.updataTime_Tv)
        TextView updataTimeTv;//更新时间
        @BindView(R2.id.taskState)
        TextView taskStateTv;// 案件状态
        @BindView(R2.id.distributionState)
        TextView distributionStateTv;// 操作节点
        @BindView(R2.id.feeMoney_Tv)
        TextView feeMoneyTv;// 金额
        @BindView(R2.id.transactor_lv)
        LinearLayout transactorLy;//操作人信息

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
