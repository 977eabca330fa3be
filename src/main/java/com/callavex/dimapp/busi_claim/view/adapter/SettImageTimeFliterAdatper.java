/*
 * Shows a single-select list of sort options: the selected row has a light-blue background and the
 * others white. Row clicks go to the adapter's child-click listener. setSettlementTimeSort marks
 * only the given position in a caller-supplied list and installs it with setNewData. resetAdaper
 * moves the selection within the current data and redraws every row.
 */
package com.callavex.dimapp.busi_claim.view.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.lib_core.widget.optionPickView.CodeValueBean;

import java.util.List;

public class SettImageTimeFliterAdatper extends BaseQuickAdapter<CodeValueBean, BaseViewHolder> {
    public SettImageTimeFliterAdatper(@Nullable List<CodeValueBean> data) {
        super( R.layout.selettment_images_filter_item_title,data);
    }


    @Override
    protected void convert(BaseViewHolder helper, CodeValueBean item) {
        // Both colour branches run, so a recycled row never keeps an old highlight.
        if (item!=null){
           View view =  helper.getView(R.id.time_sort_item_view);
            helper.setText(R.id.name,item.getName());
           if (item.isSelect()){
               view.setBackgroundColor(mContext.getResources().getColor(R.color.colorLightblue));
           }else{
               view.setBackgroundColor(mContext.getResources().getColor(R.color.white));
           }
        }
        helper.addOnClickListener(R.id.time_sort_item_view);

    }

    public void setSettlementTimeSort( List<CodeValueBean> data,int postion) {
        // A position outside the list leaves every item unselected, and a null or empty list is
        // still passed to setNewData. For example, position 0 in a list of 3 marks item 0 and
        // clears items 1 and 2.
        if (data!=null&&data.size()>0){
            for(int i =0 ;i<data.size();i++){
                if (i==postion){
                    data.get(postion).setSelect(true);
                }else{
                    data.get(i).setSelect(false);
                }
            }

        }
        setNewData(data);
    }

    /**
     * 选中点击位置，其余取消选中，刷新界面
     * @param postion 点击位置
     */
    public void resetAdaper(int postion) {
        List<CodeValueBean> data = this.getData();
        for(int i =0 ;i<data.size();i++){
            CodeValueBean bean  = data.get(i);
            if (i==postion){
                bean.setSelect(true);
            }else{
                bean.setSelect(false);
            }
        }
        // Every row is redrawn because both the old and the new selection change.
        this.notifyDataSetChanged();
    }
}
