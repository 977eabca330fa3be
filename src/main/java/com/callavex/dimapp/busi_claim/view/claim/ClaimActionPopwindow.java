/*
 * Shows a white drop-down list of the states a task can move to, anchored under a view. The
 * constructor inflates the layout and wires a single adapter. Each call to showViewAtLocation
 * replaces the adapter's data and shows the window. A tap on a row closes the window first and
 * then passes the tapped TaskStatusBean and its row index to the listener given at construction.
 */
package com.callavex.dimapp.busi_claim.view.claim;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.TaskDetailBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 线索的"更多"操作：列出任务可转到的其他状态，点一项交给监听处理并关闭
 */
public class ClaimActionPopwindow extends PopupWindow {

    /**
     * Created once in the constructor and reused for every showing; only its data changes between
     * showings.
     */
    private final ActionAdapter mAdapter;
    private OnClickPopWindowItemListener mListener;

    /**
     * Callback for a chosen row; position is the row index in the list last passed to
     * showViewAtLocation.
     */
    public interface OnClickPopWindowItemListener {
        void onClickPopItem(TaskDetailBean.TaskStatusBean bean, int position);
    }

    /**
     * The window wraps its content in both directions, so its size follows the inflated layout and
     * the number of rows.
     */
    public ClaimActionPopwindow(Activity context, OnClickPopWindowItemListener listener) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.mListener = listener;
        // Focusable plus outside-touchable means a tap outside the window or the back key closes
        // it without choosing anything.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        // Inflated with no parent, so the item layout's root layout params come from the
        // PopupWindow, not from a container.
        View view = LayoutInflater.from(context).inflate(R.layout.claim_action_popwindow_layout, null);
        setContentView(view);
        RecyclerView recyclerView = view.findViewById(R.id.recyleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new ActionAdapter(new ArrayList<>());
        recyclerView.setAdapter(mAdapter);
        // Only a child click is handled, and convert registers R.id.item_view as the clickable
        // child, so a tap anywhere else in a row does nothing.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                TaskDetailBean.TaskStatusBean bean = mAdapter.getData().get(position);
                // The window is closed before the listener runs, so a listener that opens another
                // window or page starts with this one already gone.
                dismiss();
                if (mListener != null && bean != null) {
                    mListener.onClickPopItem(bean, position);
                }
            }
        });
    }

    /**
     * 显示在 anchor 下方
     */
    public void showViewAtLocation(List<TaskDetailBean.TaskStatusBean> list, View anchor) {
        // The list must not be null; it is copied, so later changes to the caller's list do not
        // reach the rows shown.
        mAdapter.setNewData(new ArrayList<>(list));
        showAsDropDown(anchor);
    }

    private static class ActionAdapter extends BaseQuickAdapter<TaskDetailBean.TaskStatusBean, BaseViewHolder> {

        ActionAdapter(List<TaskDetailBean.TaskStatusBean> data) {
            super(R.layout.claim_action_pop_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TaskDetailBean.TaskStatusBean item) {
            // Each row shows only the status description; the row's whole item_view is made
            // clickable so the popup can forward the tap.
            helper.setText(R.id.name, item.getStatuDes());
            helper.addOnClickListener(R.id.item_view);
        }
    }
}
