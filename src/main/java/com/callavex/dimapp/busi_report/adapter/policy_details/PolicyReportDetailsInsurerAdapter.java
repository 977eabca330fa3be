/*
 * Binds a two-type list of insurer summary rows: the bean's item type picks one of the two layouts
 * registered in the constructor, and only information rows receive data. For an information row,
 * convert stripes the background by position and passes the InsureInfo to setContentData.
 * setContentData looks up a display name and a dot color by insurer code in ResourceUtil maps,
 * then fills four columns.
 */
package com.callavex.dimapp.busi_report.adapter.policy_details;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_report.model.PolicyReportInsureMultiBean;
import com.callavex.dimapp.busi_report.model.response.PolicyReportDetailResponse;
import com.callavex.lib_core.util.CodeUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_resource.ResourceUtil;

import java.util.List;
import java.util.Map;

/**
 * 保险公司出单汇总界面
 */
public class PolicyReportDetailsInsurerAdapter extends BaseMultiItemQuickAdapter<PolicyReportInsureMultiBean, BaseViewHolder> {
    /**
     * The type constants passed to addItemType must match the values PolicyReportInsureMultiBean
     * returns from getItemType, so that each row inflates the intended layout.
     */
    public PolicyReportDetailsInsurerAdapter(List<PolicyReportInsureMultiBean> data) {
        super(data);
        addItemType(PolicyReportInsureMultiBean.ITEM_INSURE_TITLE, R.layout.policy_report_item_insure_title_layout);
        addItemType(PolicyReportInsureMultiBean.ITEM_INSURE_INFO, R.layout.policy_report_item_insure_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, PolicyReportInsureMultiBean item) {
        int itemTypeCase = item.getItemType();
        switch (itemTypeCase) {
            case PolicyReportInsureMultiBean.ITEM_INSURE_INFO:
                // The adapter position counts every row, titles included, so stripes alternate
                // over the whole list: positions 0, 2 and 4 use ListViewBackground, and 1, 3 and 5
                // use white.
                int adapterPosition = holder.getAdapterPosition();
                View view = holder.getView(R.id.item_view);
                if (adapterPosition % 2 == 0) {
                    view.setBackgroundColor(mContext.getResources().getColor(R.color.ListViewBackground));
                } else {
                    view.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                }
                PolicyReportDetailResponse.InsureInfo insureInfo = item.getInsureInfo();
                // A row whose InsureInfo was never set skips setContentData, so its recycled view
                // keeps the text it last showed.
                if (insureInfo != null) {
                    setContentData(holder, insureInfo);
                }
                break;
            // Title rows land here and keep their static layout.
            default:
                break;
        }
    }

    /**
     * 设置公司出单数据
     *
     * @param holder     ViewHolder
     * @param insureInfo 公司出单信息
     */
    private void setContentData(BaseViewHolder holder, PolicyReportDetailResponse.InsureInfo insureInfo) {
        Map<String, Integer> mInsurerName = ResourceUtil.getInsurerNameByCode();
        // The same normalized code is the key for both the name map and the color map, and each
        // falls back on its own: a code with a name but no color still gets the default color.
        String key = StringUtil.getTextStr(insureInfo.getInsCompany());
        String insurerName = "其他";
        if (mInsurerName.containsKey(key)) {
            insurerName = mContext.getResources().getString(mInsurerName.get(key));
        }

        //保险公司图标
        Map<String, String> insurerColorsByCode = ResourceUtil.getInsurerColorsByCode();
        String rateValColor = "#975fe4";
        if (insurerColorsByCode.containsKey(key)) {
            rateValColor = insurerColorsByCode.get(key);
        }

        Drawable dotDrawable = mContext.getResources().getDrawable(R.drawable.shape_15blue_dot);
        dotDrawable = DrawableCompat.wrap(dotDrawable);
        // Wrapping before setTintList lets DrawableCompat apply the tint, so the dot takes the
        // insurer's color. Color.parseColor throws IllegalArgumentException if a map value is not
        // a valid color string.
        DrawableCompat.setTintList(dotDrawable, ColorStateList.valueOf(Color.parseColor(rateValColor)));
        ((ImageView) holder.getView(R.id.t1_icon)).setImageDrawable(dotDrawable);
        ((TextView) holder.getView(R.id.t1)).setText(insurerName);
        holder.setText(R.id.t2, StringUtil.getTextStr(insureInfo.getIssueCarsNum()));
        // The percent sign is appended to getTextStr's result with no conversion of the value.
        holder.setText(R.id.t3, StringUtil.getTextStr(insureInfo.getIssueRate()) + "%");
        holder.setText(R.id.t4, CodeUtil.getDouble(insureInfo.getPremium()));
    }
}
