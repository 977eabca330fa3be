/*
 * Binds drop-in task entries into rows that show the plate with the vehicle serial in brackets,
 * the creator, the minutes elapsed since creation, and a deal-with view whose visibility depends
 * on the pickup status.
 */
package com.callavex.dimapp.busi_claim.view.adapter;

import android.text.format.DateUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.TaskDetailBean;
import com.callavex.lib_core.util.StringUtil;

import java.util.List;

public class DropInNoticeAdapter extends BaseQuickAdapter<TaskDetailBean, BaseViewHolder> {
    public DropInNoticeAdapter(@Nullable List<TaskDetailBean> data) {
        super(R.layout.drop_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskDetailBean item) {
        // The bracketed serial is built first and cleared when the serial is empty, so rows
        // without one show only the plate.
        String tmp = "  (" + item.getVehSerial() + ")";
        if (ObjectUtils.isEmpty(item.getVehSerial())) {
            tmp = "";
        }
        helper.setText(R.id.drop_in_list_license, StringUtil.getTxtString(item.getLicenseNo()) + tmp);
        helper.setText(R.id.drop_in_list_personal, StringUtil.getTxtString(item.getCreateUser()));
        helper.setText(R.id.drop_in_list_time,long2m(item.getCreateTime()));

        // The constant comes first in equals, so a null status falls to the else branch. setGone's
        // flag is visibility, so the deal-with view is hidden for UN_PROCESSE and shown for any
        // other status.
        if ("UN_PROCESSE".equals(item.getPickUpStatus())){//未处理
            helper.setGone(R.id.drop_in_list_deal_with,false);
        }else {
            helper.setGone(R.id.drop_in_list_deal_with,true);
        }
    }

    private String long2m(long time){
        // Integer division truncates. A time 150 seconds ago gives 150000/60000 = 2分钟前, and a time
        // up to a minute ahead gives 0.
        return  ((System.currentTimeMillis()-time)/DateUtils.MINUTE_IN_MILLIS)+"分钟前";
    }
}
