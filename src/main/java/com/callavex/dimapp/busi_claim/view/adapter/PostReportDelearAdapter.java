/*
 * Shows a checkable list of dealers; each DealersBean holds its own check flag. Tapping a row's
 * checkbox calls notifyData, which flips that bean's flag and redraws just that row with the bean
 * as payload. Binds also add or remove the bean in mSelectDelearList. getSelectDelearList rebuilds
 * that list from every item's flag, so its result covers checked items whether or not their rows
 * were ever bound.
 */
package com.callavex.dimapp.busi_claim.view.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class PostReportDelearAdapter extends BaseQuickAdapter<UserInfo.DealersBean, BaseViewHolder> {
    /**
     * The checked dealers; getSelectDelearList rebuilds it from the items.
     */
    public List<UserInfo.DealersBean> mSelectDelearList = new ArrayList<>();
    public PostReportDelearAdapter(List<UserInfo.DealersBean> delearsBeans) {
        super(R.layout.select_dealer_item, delearsBeans);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final UserInfo.DealersBean item) {
        helper.setText(R.id.dealer_list_item_name, item.getDealerName());
        AppCompatCheckBox view = helper.getView(R.id.dealer_list_item_select);
        // The box is set from the bean on every bind, so a recycled row shows the state of its new
        // item rather than the old one.
        view.setChecked(item.isCheck());
        if (item.isCheck()) {
            mSelectDelearList.add(item);
        } else {
            mSelectDelearList.remove(item);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, so it matches
                // the row's current place in the list.
                notifyData(helper.getAdapterPosition());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void notifyData(int postion) {
        List<UserInfo.DealersBean> data = getData();
        // A stale position such as NO_POSITION (-1) returns early, as do indexes at or beyond
        // the list size.
        if (data == null || postion < 0 || data.size() <= postion) {
            return;
        }
        UserInfo.DealersBean bean = data.get(postion);
        // For example, if position 2 is checked it becomes unchecked, and only row 2 is notified.
        if (bean.isCheck()) {
            bean.setCheck(false);
        } else {
            bean.setCheck(true);
        }
        this.notifyItemChanged(postion, bean);
    }

    public List<UserInfo.DealersBean> getSelectDelearList() {
        // Read from the checked items themselves: binds add a checked row again, and unbound rows are missing.
        mSelectDelearList.clear();
        for (UserInfo.DealersBean bean : getData()) {
            if (bean.isCheck()) {
                mSelectDelearList.add(bean);
            }
        }
        return mSelectDelearList;
    }
}
