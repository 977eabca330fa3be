/*
 * Drives a filter panel list in which header rows alternate with tappable tag rows for date, task
 * source and insurer, using item types 0 to 5: 0, 2 and 4 are headers with fixed titles, and 1, 3
 * and 5 are tags. Binding styles each tag from its bean's select flag. A tap writes the choice
 * into the shared mSelectParams (date range or insurer code), then calls actionNotifyDataByItem,
 * which highlights the tapped name among rows of that type and rebinds the list. Calling it with
 * -1 clears every selection and swaps in new params, so callers must fetch getmSelectParams again
 * afterwards.
 */
package com.callavex.dimapp.busi_claim.view.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.FilterItemBean;
import com.callavex.dimapp.busi_claim.model.params.CliamHomeParams;
import com.callavex.lib_core.widget.optionPickView.CodeValueBean;

import java.util.ArrayList;
import java.util.List;

public class ClaimFilterMainAdapter extends BaseMultiItemQuickAdapter<FilterItemBean, BaseViewHolder> {

    /**
     * Accumulated filter choices; replaced by a fresh object on a -1 reset, so a reference
     * obtained earlier through the getter stops reflecting later taps.
     */
    private CliamHomeParams mSelectParams = new CliamHomeParams();

    public CliamHomeParams getmSelectParams() {
        return mSelectParams;
    }

    /**
     * Type numbers must match what FilterItemBean.getItemType() returns; convert looks up
     * R.id.title in the even-type layout and R.id.tag in the odd-type layout.
     */
    public ClaimFilterMainAdapter(List<FilterItemBean> data) {
        super(data);
        addItemType(0, R.layout.filter_item_title);
        addItemType(1, R.layout.filter_item);
        addItemType(2, R.layout.filter_item_title);
        addItemType(3, R.layout.filter_item);
        addItemType(4, R.layout.filter_item_title);
        addItemType(5, R.layout.filter_item);

    }

    @Override
    protected void convert(BaseViewHolder helper, FilterItemBean itemBean) {
        // Types outside 0 to 5 fall through with nothing bound.
        switch (itemBean.getItemType()) {
            case 0:
                helper.setText(R.id.title, "全部日期");
                break;
            case 1:
                //date
                initItemTime(helper, itemBean);
                break;
            case 2:
                helper.setText(R.id.title, "任务来源");
                break;
            case 3:
                //taskFrom
                initItemTaskSource(helper, itemBean);
                break;
            case 4:
                helper.setText(R.id.title, "保司");
                break;
            case 5:
                //inser
                initItemInser(helper, itemBean);
                break;
        }
    }

    /**
     * 1
     */
    private void initItemTime(final BaseViewHolder helper, FilterItemBean itemBean) {
        // The date bean carries both the label and the start and end dates that a tap copies into
        // the params.
        final CodeValueBean itemBean1 = itemBean.getmTimeBean();

        setTagSelectState(helper, itemBean1, R.id.tag);

        // The listener is reattached on every bind so it always captures the bean of the row this
        // recycled view currently shows.
        helper.getView(R.id.tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectParams.setLossStartDate(itemBean1.getStartTime());
                mSelectParams.setLossEndDate(itemBean1.getEndTime());
                actionNotifyDataByItem(1, itemBean1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 3
     */
    private void initItemTaskSource(final BaseViewHolder helper, FilterItemBean itemBean) {
        final CodeValueBean itemBean1 = itemBean.getmTaskFromBean();

        setTagSelectState(helper, itemBean1, R.id.tag);

        helper.getView(R.id.tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Task source only updates the highlight; mSelectParams is not changed here.
                actionNotifyDataByItem(3, itemBean1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * 5
     */
    private void initItemInser(final BaseViewHolder helper, FilterItemBean itemBean) {
        final CodeValueBean itemBean1 = itemBean.getmInserBean();

        setTagSelectState(helper, itemBean1, R.id.tag);

        helper.getView(R.id.tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new one-element list replaces any earlier insurer choice, so only one insurer
                // code is held through this path.
                List<String> selectIds = new ArrayList<>();
                selectIds.add(itemBean1.getCode());
                mSelectParams.setInsureCodeList(selectIds);

                actionNotifyDataByItem(5, itemBean1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    /**
     * Selection within a type is single-choice by name: tapping a type-3 tag named A selects every
     * type-3 row whose name equals A and clears the other type-3 rows, leaving rows of other types
     * untouched. Rows whose bean for that type is null are skipped.
     */
    public void actionNotifyDataByItem(int type, CodeValueBean itemInserCode) {
        List<FilterItemBean> datas = getData();

        for (FilterItemBean item : datas) {
            if (item.getItemType() == type) {
                if (type == 1) {
                    CodeValueBean itemDateTime = item.getmTimeBean();
                    if (itemDateTime != null) {
                        setSelect(itemDateTime, itemInserCode);
                    }
                } else if (type == 3) {
                    CodeValueBean itemTasksource = item.getmTaskFromBean();
                    if (itemTasksource != null) {
                        setSelect(itemTasksource, itemInserCode);
                    }
                } else if (type == 5) {
                    CodeValueBean itemTasksource = item.getmInserBean();
                    if (itemTasksource != null) {
                        setSelect(itemTasksource, itemInserCode);
                    }
                }
            } else if (type == -1) {
                // Reset branch: every row whose type is not -1 has whichever of its three beans
                // exist deselected.
                CodeValueBean itemDateTime = item.getmTimeBean();
                CodeValueBean itemTasksource = item.getmTaskFromBean();
                CodeValueBean itemTaskInser = item.getmInserBean();

                if (itemTaskInser != null) {
                    itemTaskInser.setSelect(false);
                }

                if (itemTasksource != null) {
                    itemTasksource.setSelect(false);
                }

                if (itemDateTime != null) {
                    itemDateTime.setSelect(false);
                }


                // This runs inside the loop, so the empty params take effect only when at least
                // one row exists.
                mSelectParams = new CliamHomeParams();

            }
        }
        // A full rebind is needed because select flags may have changed on any row of the type,
        // not just the tapped one.
        notifyDataSetChanged();
    }

    /**
     * Compares names with equals, so any bean whose name matches the target's is marked selected.
     */
    private void setSelect(CodeValueBean itemInner, CodeValueBean targetItem) {
        if (itemInner.getName().equals(targetItem.getName())) {
            itemInner.setSelect(true);
        } else {
            itemInner.setSelect(false);
        }
    }

    private void setTagSelectState(BaseViewHolder helper, CodeValueBean itemBean1, int resId) {
        // With a null bean nothing is set, so a recycled view keeps the text and colors of
        // whatever row it showed before.
        if (itemBean1 != null) {

            helper.setText(R.id.tag, itemBean1.getName());

            //设置状态
            if (itemBean1.isSelect()) {
                helper.setBackgroundRes(resId, R.drawable.shape_downmen_tag_select_bg);
                helper.setTextColor(resId, mContext.getResources().getColor(R.color.textColorAccent));
            } else {
                helper.setBackgroundRes(resId, R.drawable.shape_downmenu_tag_unselect_bg);
                helper.setTextColor(resId, mContext.getResources().getColor(R.color.textColorPrimary));
            }
        }
    }
}
