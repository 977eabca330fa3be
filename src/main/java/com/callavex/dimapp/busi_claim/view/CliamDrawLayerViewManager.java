/*
 * Builds the right-hand filter panel of a drawer. It inflates the filter layout into the given
 * container, sizes that container to five sixths of the screen width, and fills a three-column
 * grid with section headers and option cells taken from FilterDataManager. The grid's span lookup
 * reads the same list the adapter shows, so the list is filled before the adapter and layout
 * manager are attached. The reset button clears selections through the adapter. The confirm button
 * passes the adapter's selected parameters to the listener set through setmClickSureListener.
 */
package com.callavex.dimapp.busi_claim.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.FilterDataManager;
import com.callavex.dimapp.busi_claim.model.FilterItemBean;
import com.callavex.dimapp.busi_claim.view.adapter.ClaimFilterMainAdapter;
import com.callavex.dimapp.busi_claim.view.inteface.OnClickFilterSureListener;
import com.callavex.lib_core.util.DeviceUtil;
import com.callavex.lib_core.widget.SpacesItemDecoration;
import com.callavex.lib_core.widget.optionPickView.CodeValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * app main filter layer manager.
 */
public class CliamDrawLayerViewManager {

    private Context mContext;

    /**
     * Flat row list shared by the adapter and the span lookup, where index i is adapter position
     * i. It is filled once from the constructor, so calling initData again would append a second
     * copy of every section.
     */
    private List<FilterItemBean> mList = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private GridLayoutManager gridLayoutManager;
    private ClaimFilterMainAdapter mAdapter;

    /**
     * Receives the confirm result; while it is null, tapping confirm does nothing.
     */
    private OnClickFilterSureListener mClickSureListener;

    public void setmClickSureListener(OnClickFilterSureListener mClickSureListener) {
        this.mClickSureListener = mClickSureListener;
    }

    public CliamDrawLayerViewManager(Context mContext, LinearLayout mContentView) {
        this.mContext = mContext;
        View view = LayoutInflater.from(mContext).inflate(R.layout.filter_view_layout, mContentView, false);
        // Integer division runs first, so a 1080-pixel screen gives 1080 / 6 = 180, then 180 * 5 =
        // 900 pixels.
        int screenWidth = (DeviceUtil.getScreenWidth(this.mContext) / 6) * 5;
        // Full height with Gravity.RIGHT, so DrawerLayout treats this container as its right-side
        // drawer.
        DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(new DrawerLayout.LayoutParams(screenWidth, DrawerLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        mContentView.setLayoutParams(params);
        // Clears whatever the container held so that only the inflated filter view remains.
        mContentView.removeAllViews();
        mContentView.addView(view);
        initView(view);
    }

    private void initView(View view) {
        // Must run before the span lookup below is used, since getSpanSize indexes mList by
        // adapter position.
        initData();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyleview);
        gridLayoutManager = new GridLayoutManager(mContext, 3);
        mAdapter = new ClaimFilterMainAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                FilterItemBean itemBean = mList.get(position);
                if (itemBean == null) return 3;
                // Even types (0, 2, 4) are section headers that take all 3 columns, and odd types
                // (1, 3, 5) are options that take 1 column, so options sit three to a row. A null
                // entry is laid out like a header.
                return itemBean.getItemType() % 2 == 0 ? 3 : 1;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(14);
        mRecyclerView.addItemDecoration(itemDecoration);
        view.findViewById(R.id.reset_btn).setOnClickListener(v -> onClick(v));
        view.findViewById(R.id.sure_btn).setOnClickListener(v -> onClick(v));
    }

    private void initData() {
        // Each section is a header type followed by its option type: 0/1 for time ranges, 2/3 for
        // task sources and 4/5 for insurers. With two time options, for example, the list starts
        // [0, 1, 1, 2, ...].
        mList.add(new FilterItemBean(0));
        List<CodeValueBean> times = FilterDataManager.getInstance().getFilterTimeList();
        for (CodeValueBean item : times) {
            FilterItemBean itemBean = new FilterItemBean(1);
            itemBean.setmTimeBean(item);
            mList.add(itemBean);
        }

        mList.add(new FilterItemBean(2));
        List<CodeValueBean> sources = FilterDataManager.getInstance().getFilterTaskSourceList();
        for (CodeValueBean item : sources) {
            FilterItemBean itemBean = new FilterItemBean(3);
            itemBean.setmTaskFromBean(item);
            mList.add(itemBean);
        }

        mList.add(new FilterItemBean(4));
        List<CodeValueBean> insures = FilterDataManager.getInstance().getFilterInserList();
        for (CodeValueBean item : insures) {
            FilterItemBean itemBean = new FilterItemBean(5);
            itemBean.setmInserBean(item);
            mList.add(itemBean);
        }
    }

    private void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.reset_btn) {//重置
            if (mAdapter != null) {
                // Reset is left entirely to the adapter, which holds the selection state; this
                // class keeps none of it.
                mAdapter.actionNotifyDataByItem(-1, null);
            }
        } else if (viewId == R.id.sure_btn) {//确定
            // Returning here also skips the click-tracking call at the end of the method.
            if (mAdapter == null || mClickSureListener == null) return;
            mClickSureListener.onClickFilterSure(mAdapter.getmSelectParams());
        }
        // Reached for reset and for a confirm that was delivered to the listener.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
