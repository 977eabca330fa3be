/*
 * Lists write-off orders for the current dealer page by page, lets the user pick orders through
 * row checkboxes or a select-all box, and submits the selection to be turned into a settlement
 * bill. WriteOffOrderAdapter reports each change of selection through onCheckOrderItem, which
 * stores the list and updates the bottom bar's count and total amount. A refresh resets the page,
 * the selection and the select-all box. A successful submit shows a dialog whose button opens the
 * settlement list and reloads this list from page 0.
 */
package com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff;

import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.writeoff.WriteoffListParmas;
import com.callavex.dimapp.busi_claim.model.writeoff.WriteoffOrderResponseBean;
import com.callavex.dimapp.busi_claim.repository.AftermarketRepositoryManager;
import com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff.adapter.OnCheckOrderListener;
import com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff.adapter.WriteOffOrderAdapter;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseListActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.CodeUtil;
import com.callavex.lib_core.util.DialogUtil;
import com.callavex.lib_core.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderServiceListActivity extends BaseListActivity implements OnCheckOrderListener {

    private AppCompatCheckBox mAllCheckRadioBtn;
    private TextView mCheckOrderNums,mAmountTxt;
    /**
     * Holds the page number and dealer code sent with every querySettlementList call. It is
     * separate from the inherited params.
     */
    private WriteoffListParmas mParams;
    /**
     * Most recent selection reported by the adapter. It is null until the first report and again
     * after each successful refresh, and the submit button refuses to send while it is null or
     * empty.
     */
    private List<String> mSelectOrderList;
    /**
     * Hidden whenever a query reports zero total pages, and shown otherwise.
     */
    private View bottomView;

    @Override
    public void onInitView() {
        setStaticsPageTitle(false,"权益-核销订单生成账单");
        mParams = new WriteoffListParmas();
        CustomActionBar actionBar = findViewById(R.id.topNavBar);
        actionBar.setTitle("订单服务");

        bottomView = findViewById(R.id.bottom_view);
        mCheckOrderNums = findViewById(R.id.check_nums_txt);
        mAllCheckRadioBtn = findViewById(R.id.all_check);
        mAmountTxt = findViewById(R.id.amount);
        findViewById(R.id.submit_btn).setOnClickListener(this::onClick);
        mAllCheckRadioBtn.setOnCheckedChangeListener(this::onCheckedChanged);

        // Passing this activity as the OnCheckOrderListener is how selection changes reach
        // onCheckOrderItem. The list is raw because this class extends a raw BaseListActivity.
        mAdapter = new WriteOffOrderAdapter(new ArrayList(),this);
    }

    @Override
    protected void initData() {
        // Zeroing the bottom bar before the first load also unchecks the select-all box, because
        // the count is 0.
        setBottomViewData(0,0);
        showProgress();
        onRequest(true);
    }

    @Override
    public void onRefreshRequest() {
        onRequest(true);
    }

    @Override
    public void onLoadMoreRequest() {
        onRequest(false);
    }

    /**
     * CompoundButton fires this listener for code-driven state changes as well as taps. When
     * setBottomViewData unchecks a checked box, this handler also runs and calls
     * onClickAllSelect(false).
     */
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if(button.getId() == R.id.all_check && mAdapter != null) {
            ((WriteOffOrderAdapter) mAdapter).onClickAllSelect(isChecked);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(button);
    }

    private void onClick(View view) {
        if (ClickUtil.isFastClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (view.getId() == R.id.submit_btn) {
            // With nothing selected, only a toast is shown and no request is made.
            if (mSelectOrderList == null || mSelectOrderList.size() == 0) {
                ToastUtil.show(this,"请选择需要生成的订单");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            showProgress();
            AftermarketRepositoryManager.getInstance().writeoffToBill(mSelectOrderList, new ICallBack<String>() {
                @Override
                public void onSuccess(BaseResponse response, String s) {
                    dismissProgress();
                    DialogUtil.showAlertDialogView(OrderServiceListActivity.this
                            , "订单生成结算账单成功"
                            , new View.OnClickListener() {
                                @Override
                                public void onClick(View dialogView) {
                                    ARouter.getInstance().build("/claim/SettlementServiceListActivity").navigation();
                                    // After the user confirms the dialog, the settlement list is
                                    // opened and this list reloads from page 0.
                                    onRequest(true);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(dialogView);
                                }
                            });
                }

                @Override
                public void onFailure(String code, String msg) {
                    dismissProgress();
                    ToastUtil.show(OrderServiceListActivity.this,msg);
                }
            });
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void onRequest(boolean isRefrsh) {
        // Paging here follows the same pattern as the history list: 0 on refresh, otherwise the
        // current page plus 1.
        if (isRefrsh) {
            mParams.setPage(0);
        } else {
            int page = mParams.getPage();
            mParams.setPage(page+1);
        }
        // The dealer code is read from UserManager again on every request rather than once.
        mParams.setDealerCode(UserManager.getInstance().getDealersCode());
        AftermarketRepositoryManager.getInstance()
                .querySettlementList(mParams, new ICallBack<WriteoffOrderResponseBean.WriteoffOrderList>() {
                    @Override
                    public void onSuccess(BaseResponse response, WriteoffOrderResponseBean.WriteoffOrderList baseResponse) {
                        dismissProgress();
                        // A totalPage of 0 hides the bottom bar with its select-all, total and
                        // submit controls.
                        if (baseResponse.getTotalPage() == 0) {
                            bottomView.setVisibility(View.GONE);
                        } else {
                            bottomView.setVisibility(View.VISIBLE);
                        }

                        // On a refresh, every row is deselected before the new page arrives, the
                        // bar returns to zero and the stored selection is dropped.
                        if (isRefrsh) {
                            ((WriteOffOrderAdapter) mAdapter).onClickAllSelect(false);
                            setBottomViewData(0,0);
                            if (mSelectOrderList != null) {
                                mSelectOrderList.clear();
                                // Setting this to null makes a submit fail the empty check until
                                // the adapter reports a new selection.
                                mSelectOrderList = null;
                            }
                        }
                        onResponseData(baseResponse);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        dismissProgress();
                        ToastUtil.show(OrderServiceListActivity.this,message);
                    }
                });
    }

    @Override
    public void onCheckOrderItem(List<String> selectOderList,double amount) {
        // A null list is ignored, which leaves the previous selection and bar values in place.
        if (selectOderList != null) {
            mSelectOrderList = selectOderList;
            setBottomViewData(selectOderList.size(), amount);
        }
    }
    
    /**
     * Renders the count and total with the numbers in orange; for example, a count of 3 shows
     * "已选：3个订单" with the 3 highlighted. The amount is formatted by CodeUtil.getDouble.
     */
    private void setBottomViewData(int count,double amount) {
        mCheckOrderNums.setText(Html.fromHtml("已选：<font color='#FF6600'>"+count+"</font>个订单"));
        mAmountTxt.setText(Html.fromHtml("合计：<font color='#FF6600'>¥ "+ CodeUtil.getDouble(amount)+"</font>"));

        // Only a count of 0 unchecks select-all. A positive count leaves the box as it is.
        if(count == 0) {
            mAllCheckRadioBtn.setChecked(false);
        }
    }

    /**
     * Row child clicks do nothing here, because selection arrives through OnCheckOrderListener
     * instead.
     */
    @Override
    public void onItemChildClickView(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.new_aftermarkets_orderservice_layout;
    }

}
