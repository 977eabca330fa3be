/*
 * Shows sort options as tag chips with one highlighted, and remembers the chosen index across data
 * reloads. resetAdaper marks the tapped position and stores it. setNewDatas reapplies that stored
 * index to a fresh list before giving it to the base adapter. Because the match is by index, the
 * selection only stays on the same option if the new list keeps the same order.
 */
package com.callavex.dimapp.busi_claim.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.lib_core.widget.optionPickView.CodeValueBean;

import java.util.List;

public class SortAdatper extends BaseQuickAdapter<CodeValueBean,BaseViewHolder> {

    /**
     * -1 means nothing has been chosen yet, and with it setNewDatas clears every flag.
     */
    private  int lastSeletPositon =-1 ;

    public SortAdatper(List<CodeValueBean> data) {
        super(R.layout.tasklist_filter_item_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CodeValueBean item) {
        if (item !=null){
            helper.setText(R.id.repair_filter_item_tv,item.getName());
            if (item.isSelect()){
                helper.setBackgroundRes(R.id.repair_filter_item_tv,R.drawable.shape_downmen_tag_select_bg);
                helper.setTextColor(R.id.repair_filter_item_tv,mContext.getResources().getColor(R.color.textColorAccent));
            }else {
                helper.setBackgroundRes(R.id.repair_filter_item_tv,R.drawable.shape_downmenu_tag_unselect_bg);
                helper.setTextColor(R.id.repair_filter_item_tv,mContext.getResources().getColor(R.color.textColorPrimary));
            }
        }
    }

    public void setNewDatas(List<CodeValueBean> datas){
        if (datas !=null){
            for (int i=0;i<datas.size();i++){
                // The stored index is matched by position, not by option value.
                if (i==lastSeletPositon){
                    datas.get(lastSeletPositon).setSelect(true);
                }else {
                    datas.get(i).setSelect(false);
                }

            }
        }
        // A null list is still passed on to the base adapter.
        setNewData(datas);
    }

    /**
     * A position outside the list clears every flag but leaves the stored index unchanged.
     */
    public void resetAdaper(int position){
        List<CodeValueBean> oldDatas = getData();
        for (int i=0;i<oldDatas.size();i++){
            CodeValueBean codeValueBean = oldDatas.get(i);
            if (i ==position){
                lastSeletPositon = position;
                codeValueBean.setSelect(true);
            }else {
                codeValueBean.setSelect(false);
            }

        }
        notifyDataSetChanged();
    }
}
