/*
 * Binds a list of claim status filters, each showing a name, an optional count and a highlight for
 * the selected one, and remembers the chosen index in mlastposition across data reloads.
 * onSetNewData rebuilds the list from a ClaimHomeBean through FilterDataManager and reapplies the
 * remembered selection. resetAdaper moves the selection to a given position. Taps reach the owner
 * as child clicks on item_view.
 */
package com.callavex.dimapp.busi_claim.view.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.ClaimFilterStautsBean;
import com.callavex.dimapp.busi_claim.model.ClaimHomeBean;
import com.callavex.dimapp.busi_claim.model.FilterDataManager;
import com.callavex.lib_core.util.StringUtil;

import java.util.List;

public class ClaimFilterStatusAdapter extends BaseQuickAdapter<ClaimFilterStautsBean, BaseViewHolder> {

    /**
     * Index of the selected status; kept when new data arrives so the same position stays
     * highlighted after a refresh.
     */
    private int mlastposition = 0;

    public ClaimFilterStatusAdapter(List<ClaimFilterStautsBean> itemDatas) {
        super(R.layout.claim_top_status_filter_item_view, itemDatas);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClaimFilterStautsBean item) {

        if (item != null) {
            TextView textView = helper.getView(R.id.name);
            TextView numText = helper.getView(R.id.num);

            textView.setText(item.getName());

            /**
             * 设置数量
             */
            if (StringUtil.getTextStr(item.getType()).isEmpty()) {
                // INVISIBLE rather than GONE keeps the count's space, so the row keeps its layout
                // size when no count is shown.
                numText.setVisibility(View.INVISIBLE);
            } else {
                numText.setVisibility(View.VISIBLE);
                numText.setText(String.valueOf(item.getNum()));
            }

            //设置选中状态
            if (item.isSelect()) {
                textView.setTextColor(mContext.getResources().getColor(R.color.textColorAccent));
                numText.setTextColor(mContext.getResources().getColor(R.color.textColorAccent));
            } else {
                textView.setTextColor(mContext.getResources().getColor(R.color.text_black2));
                numText.setTextColor(mContext.getResources().getColor(R.color.text_black2));
            }

        }
        // Registered even when item is null, so taps on item_view are delivered to whatever
        // child-click listener the owner set.
        helper.addOnClickListener(R.id.item_view);

    }

    /**
     * 设置adepter数据
     */
    public ClaimFilterStautsBean onSetNewData(ClaimHomeBean response) {
        List<ClaimFilterStautsBean> list = FilterDataManager.getInstance().getFilterStatusList(response);
        if (list != null && list.size() > 0) {
            // Clamp for a shorter list: with mlastposition 4 and three new statuses, the index
            // falls back to 0 and the first status is selected and returned.
            if (mlastposition >= list.size()) {
                mlastposition = 0;
            }
            for (int i = 0; i < list.size(); i++) {
                if (i == mlastposition) {
                    list.get(mlastposition).setSelect(true);
                } else {
                    list.get(i).setSelect(false);
                }
            }

        }
        // Called for a null or empty list too, so the shown rows are replaced in that case as
        // well.
        setNewData(list);
        // Null when the list is null or empty; mlastposition is kept within the list above.
        return list == null || list.isEmpty() ? null : list.get(mlastposition);
    }


    /**
     * A position outside the current data selects nothing and leaves mlastposition as it was,
     * while every row is still deselected.
     */
    public void resetAdaper(int position) {
        List<ClaimFilterStautsBean> data = getData();
        for (int i = 0; i < data.size(); i++) {
            ClaimFilterStautsBean bean = data.get(i);
            if (i == position) {
                mlastposition = position;
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }
        }
        notifyDataSetChanged();
    }


}
