/*
 * Pager adapter over a list of ready-made views, one per page. A page object is the view itself:
 * it is added to the container when instantiated and removed when destroyed. setViewList swaps the
 * whole list and notifies the pager.
 */
package com.callavex.dimapp.busi_report.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 推修详情中保险公司饼图的翻页适配器，每页一个饼图视图
 */
public class ReportInsureVpAdapter extends PagerAdapter {

    private List<View> mViewList;

    public ReportInsureVpAdapter(List<View> viewList) {
        // A null list becomes an empty one, so getCount and get never see null. The given list is
        // held by reference, not copied.
        mViewList = viewList == null ? new ArrayList<>() : viewList;
    }

    /**
     * 换成新的页面（时间筛选后重新加载）
     */
    public void setViewList(List<View> viewList) {
        mViewList = viewList == null ? new ArrayList<>() : viewList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mViewList.get(position);
        // A view can have only one parent. destroyItem must remove it before the same page can be
        // instantiated again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * 列表换过之后旧页面都要重建
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and recreate every page after notifyDataSetChanged.
        // With the default unchanged position, views from the old list would stay on screen after
        // setViewList.
        return POSITION_NONE;
    }
}
