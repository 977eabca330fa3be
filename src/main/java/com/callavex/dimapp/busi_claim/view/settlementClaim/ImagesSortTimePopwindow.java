/*
 * Drop-down popup listing the settlement time sort options taken from FilterDataManager. The
 * listener constructor delegates to the size constructor, which builds the window and the list
 * before the listener is stored. The click handler reads the listener at tap time, so the later
 * assignment still takes effect. Tapping an item's child view sends its CodeValueBean to the
 * listener and tells the adapter to reset around that position.
 */
package com.callavex.dimapp.busi_claim.view.settlementClaim;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.FilterDataManager;
import com.callavex.dimapp.busi_claim.view.adapter.SettImageTimeFliterAdatper;
import com.callavex.lib_core.widget.optionPickView.CodeValueBean;

import java.util.ArrayList;
import java.util.List;

public class ImagesSortTimePopwindow extends PopupWindow {


    private  RecyclerView mRecyclerView;
    private Context context;
    private View view ;

    /**
     * Stays null when the size constructor is called directly; taps then do nothing.
     */
    private OnClickPopWindowItemListener mListener;

    public interface OnClickPopWindowItemListener{
        public void onClickPopItem(CodeValueBean bean);
    }

    /**
     * 带参创建构造器
     */
    public ImagesSortTimePopwindow(Context context, OnClickPopWindowItemListener listener) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Assigned after the delegated constructor has already wired the click handler, which
        // reads this field only when an item is tapped.
        this.mListener = listener;
    }
    /**
     * 带参创建构造器
     */
    public ImagesSortTimePopwindow(Context context, int weight, int height) {
        this.context = context;
        setWidth(weight);
        setHeight(height);
        // Focusable and outside-touchable with a non-null background, so a touch outside the popup
        // dismisses it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        //设置弹窗的背景
        setBackgroundDrawable(new BitmapDrawable());
        view = LayoutInflater.from(context).inflate(R.layout.popwindow_down_filter_view_layout,null);

        setContentView(view);
        //设置动画效果
        setAnimationStyle(R.style.dialogWindowAnim);
        initData(FilterDataManager.getInstance().getSettlementTimeSortList());
    }


    private void initData(List<CodeValueBean> dataList){
        mRecyclerView = view.findViewById(R.id.recyleview);
        SettImageTimeFliterAdatper mAdapter= new SettImageTimeFliterAdatper(new ArrayList());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter.setSettlementTimeSort(dataList,0);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CodeValueBean dataBean = (CodeValueBean) adapter.getData().get(position);
                // Without a listener the tap is dropped entirely, and the adapter's selection is
                // not reset either.
                if(dataBean!=null&&mListener!=null){
                    mListener.onClickPopItem(dataBean);
                    mAdapter.resetAdaper(position);
                }
            }
        });
    }
}
