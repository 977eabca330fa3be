/*
 * Manages a bottom dialog for choosing one target category to move images into. The caller
 * supplies candidates with setCurrentSeletList and then calls showDialog. The dialog and its
 * adapter are built on the first show and reused after that. The adapter's item callback stores
 * the tapped category in mSelectBean, and the confirm button hands it to the listener. recycle
 * dismisses the dialog and drops every reference, after which showDialog returns without doing
 * anything.
 */
package com.callavex.dimapp.busi_claim.view.settlementClaim;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.SelectImagesBean;
import com.callavex.dimapp.busi_claim.view.adapter.SettlementAtachMoveAdapter;
import com.callavex.lib_core.util.ToastUtil;

import java.util.ArrayList;

/**
 * 影像批量移动：底部弹框列出其他分类，选一个后点确定
 */
public class SettlementImagesMoveManager {

    /**
     * Called once, after confirm is pressed with a category chosen; the dialog is already
     * dismissed by then.
     */
    public interface OnClickMoveCategorySureListener {
        void onClickMoveCategoryItem(SelectImagesBean bean);
    }

    private Activity mActivity;
    private OnClickMoveCategorySureListener mListener;
    private Dialog mDialog;
    private SettlementAtachMoveAdapter mAdapter;
    /**
     * Category last tapped in the list; null until the user picks one, and reset whenever the list
     * is replaced.
     */
    private SelectImagesBean mSelectBean;
    private ArrayList<SelectImagesBean> mCategoryList = new ArrayList<>();

    public SettlementImagesMoveManager(Activity activity, OnClickMoveCategorySureListener listener) {
        this.mActivity = activity;
        this.mListener = listener;
    }

    /**
     * 可移入的目标分类
     */
    public void setCurrentSeletList(ArrayList<SelectImagesBean> list) {
        // Before the first show mAdapter is still null, so this new list is the one handed to the
        // adapter when showDialog creates it.
        mCategoryList = new ArrayList<>();
        if (list != null) {
            for (SelectImagesBean bean : list) {
                if (bean != null) {
                    // Clearing the flag drops any highlight left from an earlier opening; null
                    // entries are skipped rather than shown.
                    bean.setSelect(false);
                    mCategoryList.add(bean);
                }
            }
        }
        // Without this reset, a pick made from a previous list could be confirmed against the new
        // one.
        mSelectBean = null;
        if (mAdapter != null) {
            mAdapter.setNewData(mCategoryList);
        }
    }

    public void showDialog() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // The view is inflated and wired only once; later calls only show the same dialog again.
        if (mDialog == null) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.settlement_images_move_layout, null);
            RecyclerView recyclerView = view.findViewById(R.id.recyleview);
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            mAdapter = new SettlementAtachMoveAdapter(mCategoryList, bean -> mSelectBean = bean);
            recyclerView.setAdapter(mAdapter);
            view.findViewById(R.id.move_cancel_btn).setOnClickListener(v -> mDialog.dismiss());
            view.findViewById(R.id.move_sure_btn).setOnClickListener(v -> {
                // Confirming without a pick only shows a toast, and the dialog stays open.
                if (mSelectBean == null) {
                    ToastUtil.show(mActivity, "请选择目标分类");
                    return;
                }
                // The dialog is dismissed before the listener runs, so any screen the listener
                // opens is not covered by it.
                mDialog.dismiss();
                if (mListener != null) {
                    mListener.onClickMoveCategoryItem(mSelectBean);
                }
            });
            mDialog = new Dialog(mActivity);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(view);
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setWindowAnimations(R.style.BottomAnim);
            }
        }
        mDialog.show();
    }

    public void recycle() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // With mActivity null, a later showDialog stops at its first check, so a new manager is
        // needed to show the dialog again.
        mDialog = null;
        mAdapter = null;
        mActivity = null;
        mListener = null;
    }
}
