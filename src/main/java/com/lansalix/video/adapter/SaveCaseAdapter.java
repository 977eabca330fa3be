/*
 * Lists unfinished cases. Each row shows a case's plate number, case number, accident time, and a
 * case-type label chosen from the caseType string array, which the constructor loads once from
 * resources. setDateList swaps the list and redraws. Rows reuse views through a holder kept in the
 * view's tag.
 */
package com.lansalix.video.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lansalix.video.R;
import com.lansalix.video.bean.UnfinishedCaseListBean;

import java.util.List;

/**
 * 未完成的案件
 */
public class SaveCaseAdapter extends BaseAdapter {

    private static final String TAG ="SaveCaseAdapter";
    private LayoutInflater inflater;
    private List<UnfinishedCaseListBean.CaseListBean> list;
    private Context cxt;
    private String []caseType;

    public SaveCaseAdapter(Context context, List<UnfinishedCaseListBean.CaseListBean> list) {
        this.cxt =context;
        this.list = list;
        inflater = LayoutInflater.from(cxt);
        caseType  =cxt.getResources().getStringArray(R.array.caseType);
    }
    @Override
    public int getCount() {
        // The list must not be null, because its size is read without a check.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 刷新列表
     * @param list
     */
    public void setDateList(List<UnfinishedCaseListBean.CaseListBean> list) {
        // Keeps the given reference rather than a copy, then redraws from it.
        this.list =list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_video_casesaveadapter, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UnfinishedCaseListBean.CaseListBean caseBean = list.get(position);
        // Logs the whole bean on every bind, including each time a row is shown again.
        Log.d(TAG, "getView: "+caseBean.toString());
        holder.caseCarNumTv.setText(caseBean.carNumber);
        holder.caseNumTv.setText(caseBean.caseNumber);
        holder.updataTimeTv.setText(caseBean.accidentTime);
        // A switch on a String needs a non-null caseType, or it throws NullPointerException. Codes
        // "0", "1" and "2" pick the array entry at that index, and anything else falls back to
        // entry 0. So "2" shows caseType[2] and "7" shows caseType[0]. The array needs at least
        // three entries.
        switch (caseBean.caseType) {
            case "0":
                holder.caseTypeTv.setText(caseType[0]);
                break;
            case "1":
                holder.caseTypeTv.setText(caseType[1]);
                break;
            case "2":
                holder.caseTypeTv.setText(caseType[2]);
                break;
            default:
                holder.caseTypeTv.setText(caseType[0]);
                break;
        }
        return convertView;
    }

    static class ViewHolder {

        @BindView(R.id.carNum_Tv)
        TextView caseCarNumTv;//车牌号
        @BindView(R.id.caseNum_Tv)
        TextView caseNumTv;//  订单编号
        @BindView(R.id.updataTime_Tv)
        TextView updataTimeTv;  //案件发生时间
        @BindView(R.id.caseType_Tv)
        TextView caseTypeTv;  //订单类型

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
