/*
 * Shows filter options as a single-select list of tags, with an optional "arrow" item that folds
 * or unfolds the list. convert styles each option by its select flag and, when a current type was
 * given and the list has more than six items, hides every position after the sixth until the list
 * is expanded. Tapping an option reports its code, name and position to the listener, then marks
 * only that option selected and redraws. Tapping the arrow flips the expand flag, and onReset
 * selects a position the same way from code.
 */
package com.callavex.dimapp.busi_policy.view.adapter;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.view.order.OrderSearchDrawlayerViewManager;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.widget.optionPickView.CodeValueBean;

import java.util.List;

public class FilterAdatper extends BaseQuickAdapter<CodeValueBean, BaseViewHolder> {

    private OrderSearchDrawlayerViewManager.onItemClickListenr mListener;

    /**
     * Shared by all rows; convert reads it, and only onCilckArrow flips it.
     */
    private boolean mIsExpand = false;//默认折叠

    /**
     * Only emptiness is checked: an empty or null type means the list never folds.
     */
    private String mCurrentType;


    public FilterAdatper(List<CodeValueBean> data, OrderSearchDrawlayerViewManager.onItemClickListenr listener) {
        super(R.layout.order_search_filter_item_layout, data);
        this.mListener = listener;
    }

    public FilterAdatper(List<CodeValueBean> data, OrderSearchDrawlayerViewManager.onItemClickListenr listener, String currentOnlineCode) {
        super(R.layout.order_search_filter_item_layout, data);
        this.mListener = listener;
        this.mCurrentType = currentOnlineCode;
    }

    @Override
    protected void convert(BaseViewHolder helper, CodeValueBean item) {
        if (item != null) {
            String code = StringUtil.getTextStr(item.getCode());
            TextView repaire_filter_item_tv = helper.getView(R.id.repair_filter_item_tv);
            // The arrow item gets a trailing down icon; other items clear their drawables, so a
            // recycled arrow view loses its icon.
            if (code.equals("arrow")) {
                repaire_filter_item_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.spinner_arrow_down, 0);

            } else {
                repaire_filter_item_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                repaire_filter_item_tv.setText(StringUtil.getTextStr(item.getName()));
                if (item.isSelect()) {
                    repaire_filter_item_tv.setTextColor(mContext.getResources().getColor(R.color.textColorAccent));
                } else {
                    repaire_filter_item_tv.setTextColor(mContext.getResources().getColor(R.color.textColorPrimary));
                }
            }
        }



	    /*只有设置了类型时，超过6项才做折叠处理，否则全部展开*/
        if (StringUtil.isEmpty(mCurrentType) || mIsExpand || getData().size() <= 6) {//展开
            helper.setGone(R.id.item_view, true);
            setItemtViewParams(true, helper.itemView);
        } else {
            int pos = helper.getAdapterPosition();
            // While folded, positions 0 to 5 show and later ones hide; with nine items, positions
            // 6, 7 and 8 are hidden.
            if (pos > 5 && pos < getData().size()) {
                helper.setGone(R.id.item_view, false);
                // Hiding sets both GONE and zero layout size, so the item takes no room in the
                // list.
                setItemtViewParams(false, helper.itemView);
            } else {
                helper.setGone(R.id.item_view, true);
                setItemtViewParams(true, helper.itemView);
            }

        }
        helper.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = StringUtil.getTextStr(item.getCode());
                if ("arrow".equals(code)) {
                    onCilckArrow();
                } else {
                    // The position is read at tap time, so it stays correct after rebinding.
                    int pos = helper.getAdapterPosition();
                    if (mListener != null) {
                        mListener.onClickFilterItem(item.getCode(), item.getName(), pos);
                        Log.e("hf", code + ":" + item.getName() + ":" + pos);
                    }

                    // Runs after the listener call, so the listener is told about the tap before
                    // the selection moves to it.
                    resetAdaper(pos);

                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * 将FilterView置为初始状态
     *
     * @param position
     */
    public void onReset(int position) {
        List<CodeValueBean> list = getData();
        // The listener is called only for an in-range, non-null bean, but the selection reset
        // always runs; an out-of-range position leaves every item unselected.
        if (list != null && list.size() > position) {
            CodeValueBean codeValueBean = list.get(position);
            if (mListener != null && codeValueBean != null) {
                mListener.onClickFilterItem(codeValueBean.getCode(), codeValueBean.getName(), position);
            }
        }

        resetAdaper(position);
    }

    /**
     * 点击箭头，切换展开/收起
     */
    private void onCilckArrow() {
        mIsExpand = !mIsExpand;
        // A full redraw is needed because the fold rule in convert depends on the expand flag for
        // every row.
        notifyDataSetChanged();
    }

    private void setItemtViewParams(boolean isShow, View itemView) {
        // The cast requires the item view to sit in a RecyclerView.
        RecyclerView.LayoutParams laparams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (isShow) {
            laparams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            laparams.width = RecyclerView.LayoutParams.WRAP_CONTENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            laparams.height = 0;
            laparams.width = 0;

        }
        itemView.setLayoutParams(laparams);
    }

    /**
     * Selects only the bean at pos and clears the rest; if pos is out of range, none stays
     * selected.
     */
    public void resetAdaper(int pos) {
        List<CodeValueBean> list = getData();
        for (int i = 0; i < list.size(); i++) {
            CodeValueBean bean = list.get(i);
            if (i == pos) {
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

}
