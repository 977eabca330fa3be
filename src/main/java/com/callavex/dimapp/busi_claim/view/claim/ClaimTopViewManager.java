/*
 * Runs two filter panels inside a header view: a single-column time-sort list and a three-column
 * status grid, plus a shared background view that closes them when tapped. Each panel has an open
 * flag, flipped by onShowTimeFilterView or onShowFilterStatusView, and opening one panel hides the
 * other's list. Item taps in either adapter go to onItemChildClick. That method closes the panel,
 * passes the picked code or type to the host activity (ClaimMainListActivity or
 * ClaimArriveMainListActivity) and marks the item as checked. The host feeds data in through
 * setFilterTimeViewData and setFilterStatusViewData.
 */
package com.callavex.dimapp.busi_claim.view.claim;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.ClaimFilterStautsBean;
import com.callavex.dimapp.busi_claim.model.ClaimHomeBean;
import com.callavex.dimapp.busi_claim.view.adapter.ClaimFilterStatusAdapter;
import com.callavex.dimapp.busi_claim.view.adapter.ClaimTimeFliterAdatper;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.widget.optionPickView.CodeValueBean;

import java.util.ArrayList;

/**
 * @desc : 筛选头部
 */
public class ClaimTopViewManager {
    private  View headVeiw;
    private BaseActivity mContent;
    private RecyclerView mFilterRecyclerView;
    private RecyclerView mFilerTimeRecyclerView;
    private ClaimTimeFliterAdatper mTimeFilterAdapter;
    private ClaimFilterStatusAdapter mStatusFilterAdapter;
    private View mFilterBgView;
    /**
     * Open-state flags that decide whether the next toggle call opens or closes each panel.
     */
    private boolean isShowFilterView;
    private boolean isShowFilterTimeView;

    /**
     * initView must find the views before initViewData attaches adapters to them.
     */
    public ClaimTopViewManager(BaseActivity mContent,  View view) {
        this.headVeiw = view;
        this.mContent = mContent;
        initView();
        initViewData();
    }

    private void initView() {
        mFilterBgView = headVeiw.findViewById(R.id.filter_bg_view);
        mFilterRecyclerView = headVeiw.findViewById(R.id.recyclerView);
        // The status grid has three columns.
        mFilterRecyclerView.setLayoutManager(new GridLayoutManager(mContent, 3));
        mFilerTimeRecyclerView = headVeiw.findViewById(R.id.recyclerView_fliter);
        mFilerTimeRecyclerView.setLayoutManager(new LinearLayoutManager(mContent));
        headVeiw.findViewById(R.id.filter_icon).setOnClickListener(this::onClick);
        mFilterBgView.setOnClickListener(this::onClick);
    }

    private void initViewData() {
        mTimeFilterAdapter = new ClaimTimeFliterAdatper(new ArrayList<>());
        mFilerTimeRecyclerView.setAdapter(mTimeFilterAdapter);
        // Both adapters share one handler, which tells them apart by adapter type.
        mTimeFilterAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        mStatusFilterAdapter = new ClaimFilterStatusAdapter(new ArrayList<>());
        mFilterRecyclerView.setAdapter(mStatusFilterAdapter);
        mStatusFilterAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
    }

    /**
     * position is the saved sort index, passed on to the time adapter so it can mark that item.
     */
    public void setFilterTimeViewData(int position) {
        if (mTimeFilterAdapter != null) {
            mTimeFilterAdapter.onSetNewData(position);
        }
    }

    /**
     * Returns the bean the status adapter gives back, or null; the host uses it to retitle its
     * third tab.
     */
    public ClaimFilterStautsBean setFilterStatusViewData(ClaimHomeBean data) {
        if (mStatusFilterAdapter != null) {
          return mStatusFilterAdapter.onSetNewData(data);
        }

        return null;
    }

    @SuppressLint("NonConstantResourceId")
    private void onClick(View v) {
        // A fast repeat click is still tracked but otherwise ignored.
        if (ClickUtil.isFastClick(v)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.filter_icon:
                onShowTimeFilterView();
                break;
            // A tap on the background closes both lists and the background itself.
            case R.id.filter_bg_view:
                mFilterRecyclerView.setVisibility(View.GONE);
                mFilerTimeRecyclerView.setVisibility(View.GONE);
                mFilterBgView.setVisibility(View.GONE);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Alternates on each call: the first call opens the time list and background and hides the
     * status list, and the next call closes them.
     */
    public void onShowTimeFilterView() {
        if (isShowFilterTimeView) {
            mFilerTimeRecyclerView.setVisibility(View.GONE);
            mFilterBgView.setVisibility(View.GONE);
        } else {
            mFilerTimeRecyclerView.setVisibility(View.VISIBLE);
            mFilterBgView.setVisibility(View.VISIBLE);
            mFilterRecyclerView.setVisibility(View.GONE);
        }
        isShowFilterTimeView = !isShowFilterTimeView;
    }

    /**
     * Same alternation as the time panel, with the two lists swapped.
     */
    public void onShowFilterStatusView() {
        if (isShowFilterView) {
            mFilterRecyclerView.setVisibility(View.GONE);
            mFilterBgView.setVisibility(View.GONE);
        } else {
            mFilterRecyclerView.setVisibility(View.VISIBLE);
            mFilterBgView.setVisibility(View.VISIBLE);
            mFilerTimeRecyclerView.setVisibility(View.GONE);
        }
        isShowFilterView = !isShowFilterView;
    }

    /**
     * Closes everything and clears both flags, so the next toggle on either panel opens it.
     */
    public void setHideFilterView() {
        mFilerTimeRecyclerView.setVisibility(View.GONE);
        mFilterBgView.setVisibility(View.GONE);
        mFilterRecyclerView.setVisibility(View.GONE);
        isShowFilterView = false;
        isShowFilterTimeView = false;
    }

    /**
     * position indexes the tapped adapter's data list.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof ClaimTimeFliterAdatper) { //时间
            // The toggle runs first; since an item was tapped, its list is open, so this closes
            // it.
            onShowTimeFilterView();
            // A time pick sends an empty status and the item's code as the sort order; for
            // example, item 2 sends ("", code, 2).
            CodeValueBean valueBean = (CodeValueBean) adapter.getData().get(position);
            if (mContent instanceof ClaimMainListActivity) {
                ((ClaimMainListActivity) mContent).onRefrshAllFragment("", StringUtil.getTextStr(valueBean.getCode()), position);
            } else if (mContent instanceof ClaimArriveMainListActivity) {
                ((ClaimArriveMainListActivity) mContent).onRefrshAllFragment("", StringUtil.getTextStr(valueBean.getCode()), position);
            }
            ((ClaimTimeFliterAdatper) adapter).resetAdaper(position);
        } else if (adapter instanceof ClaimFilterStatusAdapter) { //筛选状态
            // A status pick sends the item's type as the status with an empty sort order, then
            // retitles the host's tab with the item's name and count.
            onShowFilterStatusView();
            ClaimFilterStautsBean stautsBean = (ClaimFilterStautsBean) adapter.getData().get(position);
            if (mContent instanceof ClaimMainListActivity) {
                ((ClaimMainListActivity) mContent).onRefrshAllFragment(StringUtil.getTextStr(stautsBean.getType()), "", position);

                //刷新tab
                ((ClaimMainListActivity) mContent).onClickTabRefreshAllFragment(StringUtil.getTextStr(stautsBean.getName()), stautsBean.getNum());
            } else if (mContent instanceof ClaimArriveMainListActivity) {
                ((ClaimArriveMainListActivity) mContent).onRefrshAllFragment(StringUtil.getTextStr(stautsBean.getType()), "", position);

                //刷新tab
                ((ClaimArriveMainListActivity) mContent).onClickTabRefreshAllFragment(StringUtil.getTextStr(stautsBean.getName()), stautsBean.getNum());
            }
            ((ClaimFilterStatusAdapter) adapter).resetAdaper(position);
        }
    }
}
