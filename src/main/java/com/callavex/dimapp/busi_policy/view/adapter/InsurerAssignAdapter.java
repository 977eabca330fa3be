/*
 * Binds each assignment row to a user's name and a comma-separated list of short names for the
 * insurer codes assigned to that user, resolved through ResourceUtil's code-to-string-resource
 * map.
 */
package com.callavex.dimapp.busi_policy.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.InsurerAssignResponse;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_resource.ResourceUtil;

import java.util.List;

/**
 * 保险公司指派Adapter
 */

public class InsurerAssignAdapter extends BaseQuickAdapter<InsurerAssignResponse, BaseViewHolder> {


    public InsurerAssignAdapter(List<InsurerAssignResponse> data) {
        super(R.layout.insurer_assign_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InsurerAssignResponse item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.user_insurer_list_user, StringUtil.getTextStr(item.getUserName()));
        List<String> inserList = item.getInsures();
        if (inserList != null && inserList.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < inserList.size(); i++) {
                String insure = inserList.get(i);
                // Codes with no short-name entry are skipped.
                if (ResourceUtil.getInsurerShortNameByCode().containsKey(insure)) {
                    // Only the entry at the last index is written without a trailing comma.
                    if (i == inserList.size() - 1) {
                        stringBuffer.append(mContext.getResources().getString(ResourceUtil.getInsurerShortNameByCode().get(insure)));
                    } else {
                        stringBuffer.append(mContext.getResources().getString(ResourceUtil.getInsurerShortNameByCode().get(insure)) + ",");
                    }
                }
            }
            helper.setText(R.id.user_insurer_list_insurer, stringBuffer.toString());
        } else {
            // An empty or null list clears the text so a recycled row shows no earlier names.
            helper.setText(R.id.user_insurer_list_insurer, "");
        }
    }
}
