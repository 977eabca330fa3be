/*
 * Renders the failure-reason table inside the policy detail report. Position 0 is a title row, and
 * each later row shows one FailInfo as a coloured dot, a reason, a failed car count and a rate.
 * Rows alternate background by adapter position. The dot colour is picked by row index from the
 * insurer colour map, so row i gets the same colour as slice i of the failure pie drawn by
 * PolicyReportDetailsInfoAdapter.
 */
package com.callavex.dimapp.busi_report.adapter.policy_details;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_report.model.PolicyReportFailMultiBean;
import com.callavex.dimapp.busi_report.model.response.PolicyReportDetailResponse;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_resource.ResourceUtil;

import java.util.List;
import java.util.Map;

/**
 * des:保单明细，多Adapter
 */
public class PolicyReportDetailsFailAdapter extends BaseMultiItemQuickAdapter<PolicyReportFailMultiBean, BaseViewHolder> {

    /**
     * Item type 0 inflates the title layout and type 1 a data row, so the beans passed in must
     * carry these type codes.
     */
    public PolicyReportDetailsFailAdapter(List<PolicyReportFailMultiBean> multiBeans) {
        super(multiBeans);

        addItemType(0, R.layout.policy_report_item_fail_title_layout);
        addItemType(1, R.layout.policy_report_item_fail_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, PolicyReportFailMultiBean item) {
        final int itemType = item.getItemType();
        // Only type-1 rows are bound; title rows are left as inflated.
        if (itemType == 1) {
            final int adapterPosition = helper.getAdapterPosition();
            final View view = helper.getView(R.id.item_view);
            // Even positions take the list background and odd positions white; with the title at
            // 0, the first data row (position 1) is white.
            if (adapterPosition % 2 == 0) {
                view.setBackgroundColor(mContext.getResources().getColor(R.color.ListViewBackground));
            } else {
                view.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
            final PolicyReportDetailResponse.FailInfo failInfo = item.getFailInfo();
            if (failInfo != null) {
                setContentData(helper, failInfo);
            }
        }


    }

    /**
     * 设置 内容数据
     */
    private void setContentData(BaseViewHolder helper, PolicyReportDetailResponse.FailInfo failInfo) {

        // Colour order follows the iteration order of the map's values.
        final Map<String, String> colorMap = ResourceUtil.getInsurerColorsByCode();
        final Object[] colorValues = colorMap.values().toArray();
        final int length = colorValues.length;

        final int adapterPosition = helper.getAdapterPosition();
        // Subtracting one skips the title row, so adapter position 1 uses colour 0, matching
        // failure entry 0 in the pie chart.
        final int i = adapterPosition - 1;
        int colorValue;
        if (length > i) {
            colorValue = Color.parseColor((String) colorValues[i]);
        } else {
            // Wraps round the colours. With 5 colours, row index 7 takes colour 2 and index 12
            // takes colour 2.
            colorValue = Color.parseColor((String) colorValues[i % length]);
        }
        // The dot shape is tinted through a DrawableCompat wrapper so the colour is applied via
        // the compat tint API.
        final Drawable drawable = mContext.getResources().getDrawable(R.drawable.shape_15blue_dot);
        final Drawable wrap = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrap, ColorStateList.valueOf(colorValue));
        final ImageView imageView = helper.getView(R.id.t1_icon);
        imageView.setImageDrawable(wrap);
        helper.setText(R.id.t1, StringUtil.getTextStr(failInfo.getFailedReason()));
        helper.setText(R.id.t2, StringUtil.getTextStr(failInfo.getFailedCarsNum()));
        // The rate is shown as text with a percent sign appended, so a rate of 12.5 shows as
        // 12.5%.
        helper.setText(R.id.t3, StringUtil.getTextStr(failInfo.getFailedRate()) + "%");
    }
}
