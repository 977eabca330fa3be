/*
 * Builds the quote-history filter panel inside a drawer child and turns the user's choices into a
 * PolicyHomParams object. The three lists (quote status, insurer, dealer) use FilterAdatper, and
 * their item callbacks write directly into mCurrentParams, so the owner should call
 * setCurrentParams before the panel is used. The insurer list starts empty and is filled by
 * setInsureCodeList. Confirming copies the licence number into the same params object and passes
 * it to the listener. Reset clears the adapters' selections and the text field.
 */
package com.callavex.dimapp.busi_policy.view.quote;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.QuetoCarInfoBean;
import com.callavex.dimapp.busi_policy.model.params.PolicyHomParams;
import com.callavex.dimapp.busi_policy.view.adapter.FilterAdatper;
import com.callavex.dimapp.busi_policy.view.filter.FilterDataManager;
import com.callavex.dimapp.busi_policy.view.order.OrderSearchDrawlayerViewManager;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.DeviceUtil;
import com.callavex.lib_core.util.KeyboardLicenseUtil;
import com.callavex.lib_core.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 报价历史筛选侧边栏
 */
public class QuetoHistoryFilterManager {

    private Activity mContext;
    /**
     * Shared with the caller: the filter callbacks change it in place, and the same instance is
     * handed back on confirm.
     */
    private PolicyHomParams mCurrentParams;
    private RecyclerView mOrderStatusRecyclerView;
    private FilterAdatper mOrderStatusAdapter;
    private TextView mResetTxt;
    private TextView mSureTxt;

    private OnClickQuetoHistoryFilterSureListener listener;
    private RecyclerView mInsurerRecyView;
    private FilterAdatper mInsuerAdapter;
    private List<QuetoCarInfoBean.InsurerMOListBean> mInsureCodeList;
    private RecyclerView mDelearRecyView;
    private FilterAdatper mDelearAdapter;
    private ClearEditText mLisecNoText;
    private KeyboardLicenseUtil keyboardUtil;

    public void setListener(OnClickQuetoHistoryFilterSureListener listener) {
        this.listener = listener;
    }

    public void setCurrentParams(PolicyHomParams params) {
        this.mCurrentParams = params;
        onTabSelect(mCurrentParams);
    }


    public QuetoHistoryFilterManager(Activity mContext, LinearLayout mLayoutFilterView) {
        this.mContext = mContext;
        final View filterContent = LayoutInflater.from(mContext).inflate(R.layout.quetohistory_search_filter_layout, mLayoutFilterView, false);
        // The panel takes five sixths of the screen width; for example, a width of 1080 gives 1080
        // / 6 * 5 = 900.
        int width = (int) (DeviceUtil.getScreenWidth(mContext) / 6 * 5);
        DrawerLayout.LayoutParams param = new DrawerLayout.LayoutParams(width,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The right gravity on the DrawerLayout params makes this the right-hand drawer.
        param.gravity = Gravity.RIGHT;
        DrawerLayout.LayoutParams layoutParams = new DrawerLayout.LayoutParams(param);
        mLayoutFilterView.setLayoutParams(layoutParams);
        // Existing children are removed, so building a second manager on the same layout replaces
        // the panel rather than stacking it.
        mLayoutFilterView.removeAllViews();
        mLayoutFilterView.addView(filterContent);
        initView(filterContent);
    }

    private void initView(View contenView) {
        mLisecNoText = contenView.findViewById(R.id_2.lisceNo_txt);
        mResetTxt = contenView.findViewById(R.id_2.reset_btn);
        mSureTxt = contenView.findViewById(R.id_2.sure_btn);
        mResetTxt.setOnClickListener(v -> onClick(v));
        mSureTxt.setOnClickListener(v -> onClick(v));
        initKeybordView();

        mOrderStatusRecyclerView = contenView.findViewById(R.id_2.order_status_view);
        // Status items are laid out four per row and insurer items three per row, while dealers
        // below use a wrapping flex row.
        mOrderStatusRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        mOrderStatusAdapter = new FilterAdatper(FilterDataManager.getInstance().getQuteoStatusFilterData(),
                new OrderSearchDrawlayerViewManager.onItemClickListenr() {
                    @Override
                    public void onClickFilterItem(String selectCode, String statusStr, int postion) {
                        // Code, label and position are all kept so onTabSelect can restore the
                        // highlighted status later from getSelectStatusPostion.
                        mCurrentParams.setQuoteStatus(selectCode);
                        mCurrentParams.setQuoteStatusStr(statusStr);
                        mCurrentParams.setSelectStatusPostion(postion);
                    }

                });
        mOrderStatusRecyclerView.setAdapter(mOrderStatusAdapter);
        mInsurerRecyView = contenView.findViewById(R.id_2.insure_view);
        mInsurerRecyView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mInsuerAdapter = new FilterAdatper(new ArrayList<>(),
                new OrderSearchDrawlayerViewManager.onItemClickListenr() {
                    @Override
                    public void onClickFilterItem(String selectCode, String statusStr, int postion) {
                        mCurrentParams.setInsurerCode(selectCode);
                    }
                }, "insurer");
        mInsurerRecyView.setAdapter(mInsuerAdapter);
        //初始化门店列表
        FlexboxLayoutManager flexLayoutManager = new FlexboxLayoutManager(mContext);
        flexLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexLayoutManager.setFlexWrap(FlexWrap.WRAP);
        mDelearRecyView = contenView.findViewById(R.id_2.dealears_view);
        mDelearRecyView.setLayoutManager(flexLayoutManager);
        mDelearAdapter = new FilterAdatper(FilterDataManager.getInstance().getPolicyOrderDelearsList(), new OrderSearchDrawlayerViewManager.onItemClickListenr() {
            @Override
            public void onClickFilterItem(String selectCode, String statusStr, int postion) {
                mCurrentParams.setDealerCode(selectCode);
            }
        });
        mDelearRecyView.setAdapter(mDelearAdapter);
    }

    private void initKeybordView() {
        // The licence field is attached to KeyboardLicenseUtil after AppUtil.editNoKeyboard is
        // applied to it.
        keyboardUtil = new KeyboardLicenseUtil(mContext, 1);
        AppUtil.editNoKeyboard(mContext, mLisecNoText);
        keyboardUtil.addEditClick(mLisecNoText);
    }


    private void onClick(View v) {
        int viewId = v.getId();
        // The soft keyboard is hidden before either button is handled.
        KeyboardUtils.hideSoftInput(mContext);
        if (viewId == R.id_2.reset_btn) {
            onReset();
        } else if (viewId == R.id_2.sure_btn) {
            // Confirm still works before setCurrentParams has been called, by starting from new,
            // empty params.
            if (mCurrentParams == null)
                mCurrentParams = new PolicyHomParams();
            mCurrentParams.setLicenseNo(mLisecNoText.getText().toString());
            if (listener != null)
                listener.onClickFilterSure(mCurrentParams);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 初始化设置参数
     */
    private void onTabSelect(PolicyHomParams params) {
        // Only the status selection is restored from params; the insurer and dealer lists keep
        // their current state.
        if (params == null) return;
        if (mOrderStatusAdapter != null)
            mOrderStatusAdapter.resetAdaper(params.getSelectStatusPostion());
    }

    private void onReset() {
        // Without params nothing is reset, including the text field. This method moves each
        // adapter back to position 0 and empties the licence text, but it does not change the
        // params object itself.
        if (mCurrentParams == null) return;
        if (mOrderStatusAdapter != null)
            mOrderStatusAdapter.onReset(0);
        if (mInsuerAdapter != null)
            mInsuerAdapter.onReset(0);
        if (mDelearAdapter != null)
            mDelearAdapter.onReset(0);
        mLisecNoText.setText("");
    }

    /**
     * The list is converted by FilterDataManager before display, and calling this again replaces
     * the insurer options.
     */
    public void setInsureCodeList(List<QuetoCarInfoBean.InsurerMOListBean> insurerMOList) {
        this.mInsureCodeList = insurerMOList;
        if (mInsuerAdapter != null)
            mInsuerAdapter.setNewData(FilterDataManager.getInstance().getOrderFilterInserList(mInsureCodeList));
    }

    /**
     * Drops the Activity reference when the owner is finished with the panel.
     */
    public void recycle() {
        mContext = null;
    }

    public interface OnClickQuetoHistoryFilterSureListener {
        void onClickFilterSure(PolicyHomParams params);
    }
}
