/*
 * Binds overdue task entries into rows that show how long ago the task was pushed, an insurer icon
 * looked up by insurer code, the plate number (or the VIN when the plate is empty) and the vehicle
 * name.
 */
package com.callavex.dimapp.busi_claim.view.adapter;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.OverTaskListBean;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_resource.ResourceUtil;

import java.util.List;

public class OverTaskAdaper extends BaseQuickAdapter<OverTaskListBean.ContentBean, BaseViewHolder> {

    public OverTaskAdaper(@Nullable List<OverTaskListBean.ContentBean> data) {
        super(R.layout.overtaks_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OverTaskListBean.ContentBean item) {
        // A null item returns without binding, leaving the row's views as an earlier bind set
        // them.
        if(ObjectUtils.isNotEmpty(item)){
            long pushTime = item.getPushTime();
            // pushTime is a primitive long, so its boxed value is never null and the time text is
            // set for every value, 0 included.
            if(ObjectUtils.isNotEmpty(pushTime)){
                //设值时间
                helper.setText(R.id.warning_list_minute, TimeUtil.getFriendlyTimeSpanByNow(pushTime));
            }
            //设置保险公司图标
            String insureCode = item.getInsureCode();
            // The placeholder is set before the lookup, so a recycled row whose new insurer has no
            // map entry does not keep the previous item's icon.
            helper.setImageResource(R.id.warning_list_pic, R.drawable.claim_placeholder_icon);
            if(ObjectUtils.isNotEmpty(insureCode)){
                // Without a matching icon the placeholder from the layout is shown.
                if(ResourceUtil.getResInsurerSquarePic().containsKey(insureCode)){
                    helper.setImageResource(R.id.warning_list_pic,ResourceUtil.getResInsurerSquarePic().get(insureCode));
                }
            }
            //车牌
            helper.setText(R.id.warning_list_licnese,ObjectUtils.isEmpty(item.getLicenseNo())?item.getVin():item.getLicenseNo());
            //标题
            helper.setText(R.id.warning_list_content, StringUtil.getTextStr(item.getVehicledetName()));
        }
    }

}
