/*
 * Shows a single-select list of filter options: each row shows a name, and the selected row gets
 * an accent text colour and a visible marker. Row clicks go to the adapter's child-click listener.
 * onSetNewData and setSettlementTimeSort each load one of two option lists from the
 * FilterDataManager singleton, mark only the given position as selected and install the list with
 * setNewData. resetAdaper moves the selection within the current data. addFilterItem appends an
 * item only while the last entry's code is not TEMP, and removeLastFilterItem drops the last entry
 * only while it is.
 */
package com.callavex.dimapp.busi_claim.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.FilterDataManager;
import com.callavex.lib_core.widget.optionPickView.CodeValueBean;

import java.util.List;

public class ClaimTimeFliterAdatper extends BaseQuickAdapter<CodeValueBean, BaseViewHolder> {
    public ClaimTimeFliterAdatper(@Nullable List<CodeValueBean> data) {
        super( R.layout.claim_top_filter_time_view,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CodeValueBean item) {
        // Both branches set visibility and colour, so a recycled row never keeps the previous
        // item's highlight.
        if (item!=null){
            helper.setText(R.id.name,item.getName());
           if (item.isSelect()){
               helper.setVisible(R.id.isSelect,true);
               helper.setTextColor(R.id.name,mContext.getResources().getColor(R.color.textColorAccent));
           }else{
               helper.setVisible(R.id.isSelect,false);
               helper.setTextColor(R.id.name,mContext.getResources().getColor(R.color.textColorPrimary));
           }
        }
        helper.addOnClickListener(R.id.item_view);

    }

    public void onSetNewData(int postion){
        List<CodeValueBean> data = FilterDataManager.getInstance().getTimeSortList();
        // A position outside 0..size-1 leaves every item unselected, and a null or empty list
        // still goes to setNewData. For example, position 2 in a list of 4 marks item 2 and clears
        // items 0, 1 and 3.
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

    public void setSettlementTimeSort(int postion) {
        List<CodeValueBean> data = FilterDataManager.getInstance().getSettlementTimeSortList();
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
        // Any position outside the current data clears every selection.
        for(int i =0 ;i<data.size();i++){
            CodeValueBean bean  = data.get(i);
            if (i==postion){
                bean.setSelect(true);
            }else{
                bean.setSelect(false);
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * 最后一项不是TEMP时追加item
     * @param item
     */
    public void addFilterItem(CodeValueBean item){
        List<CodeValueBean> data = this.getData();
        // The current data must hold at least one item, because the last element is read at index
        // size-1.
        CodeValueBean lastBean = data.get(data.size()-1);
        // The comparison ignores case, so temp or Temp also count as the TEMP marker.
        if (lastBean!=null&&!lastBean.getCode().equalsIgnoreCase("TEMP")){
            data.add(item);
            this.notifyDataSetChanged();
        }
    }

    /**
     * 最后一项是TEMP时移除它，返回是否移除
     */
    public boolean removeLastFilterItem(){
        List<CodeValueBean> data = this.getData();
        CodeValueBean lastBean = data.get(data.size()-1);
        // The return value tells the caller whether a TEMP entry was actually removed. It is false
        // when the last entry has any other code.
        if (lastBean!=null&&lastBean.getCode().equalsIgnoreCase("TEMP")){
            data.remove(lastBean);
            this.notifyDataSetChanged();
            return true;
        }
        return false;
    }
}
