/*
 * Shows the list of handled cases. Each row inflates or recycles a layout and keeps its seven
 * TextViews in a holder stored as the view's tag. It fills them from one case bean's plate, case
 * number, handler name and id, update time, and fee. The last field is a status label derived from
 * the return flag. The list is set once in the constructor and read directly by position, and a
 * null list counts as empty.
 */
package com.lansalix.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lansalix.video.R;
import com.lansalix.video.bean.MyCaseListBean;

import java.util.List;

/**
 * 已处理的案件
 */
public class CaseProcessingAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<MyCaseListBean.CaseListBean> list;

    public CaseProcessingAdapter(Context context, List<MyCaseListBean.CaseListBean> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_video_caseprocessadapter, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyCaseListBean.CaseListBean caseListBean = list.get(position);
        holder.caseCarNumTv.setText(caseListBean.carNumber);
        holder.caseNumTv.setText(caseListBean.caseNum);
        holder.transactorNameTv.setText(caseListBean.seatUserName);
        holder.transactorIdTv.setText(caseListBean.seatUserId);
        holder.updataTimeTv.setText(caseListBean.updateTime);
        holder.feeMoneyTv.setText(caseListBean.taskMoney);
        // Only the exact string "1" yields the case-returned label. Null, empty, "0" or any other
        // value falls to the completed label. For example, taskReturnStatus "1" shows the returned
        // text and "2" shows the completed text.
        if (!TextUtils.isEmpty(caseListBean.taskReturnStatus) && "1".equals(caseListBean.taskReturnStatus) ) {
            holder.taskState.setText("案件退回");
        } else {
            holder.taskState.setText("已完成");
        }
        return convertView;
    }

    static class ViewHolder {

        @BindView(R.id.transactorName_Tv)
        TextView transactorNameTv;
        @BindView(R.id.carNum_Tv)
        TextView caseCarNumTv;
        @BindView(R.id.caseNum_Tv)
        TextView caseNumTv;
        @BindView(R.id.transactorId_Tv)
        TextView transactorIdTv;
        @BindView(R.id.updataTime_Tv)
        TextView updataTimeTv;
        @BindView(R.id.feeMoney_Tv)
        TextView feeMoneyTv;
        @BindView(R.id.taskState)
        TextView taskState;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
