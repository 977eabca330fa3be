/*
 * Shows the current dealer's monthly settlement bills as a paged, refreshable list and runs the
 * apply-then-confirm flow for one bill. Paging state lives only in mParams: onRequest resets or
 * advances its page, and rolls it back when a load-more fails. Applying a bill first calls the
 * apply endpoint. Only on success does it open a dialog where the user requests a verification
 * code and enters it. confirmBill then sends that code with the bill id and tells the adapter to
 * update the row at the carried position. The code button's 60-second countdown is held in
 * mdDisposable and disposed in onDestroy.
 */
package com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.writeoff.BillListResonse;
import com.callavex.dimapp.busi_claim.model.writeoff.WriteoffListParmas;
import com.callavex.dimapp.busi_claim.repository.AftermarketRepositoryManager;
import com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff.adapter.WriteoffSettlementAdapter;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.main.base.h5.H5UrlManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.model.response.ScucessBaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseListActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.DialogUtil;
import com.callavex.lib_core.util.ResourceUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.CommonAlertDialog;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SettlementServiceListActivity extends BaseListActivity implements WriteoffSettlementAdapter.OnItemClickApplyBillListener {


    /**
     * Reused for every list request; the page number it holds is the only paging state, so
     * refresh, load-more and failure rollback all change this one object.
     */
    private WriteoffListParmas mParams;


    /**
     * Held as a field so the confirm click handler can cancel the dialog once the entered code
     * passes the empty check.
     */
    private CommonAlertDialog mDialog;



    @Override
    public void onInitView() {
        mParams = new WriteoffListParmas();
        setStaticsPageTitle(false, "权益-权益核销结算服务");
        CustomActionBar customActionBar = findViewById(R.id.topNavBar);
        customActionBar.setTitle("结算服务");
        // The adapter starts with an empty list, and its apply action is routed through
        // onClickAppBill to applyBill.
        mAdapter = new WriteoffSettlementAdapter(new ArrayList<>(), this::onClickAppBill);
    }

    @Override
    protected void initData() {
        // Only the initial load shows the progress overlay; both request callbacks dismiss it,
        // whether the call succeeds or fails.
        showProgress();
        onRequest(true);
    }


    @Override
    public void onRefreshRequest() {
        onRequest(true);
    }


    @Override
    public void onItemChildClickView(BaseQuickAdapter adapter, View view, int position) {

        int id = view.getId();
        List<BillListResonse.BillBean> listData = adapter.getData();
        BillListResonse.BillBean billBean = listData.get(position);
        // The detail page parameter begins with the bill id and appends price, access token, year
        // and month as key=value pairs. For example, id 12 with total 300 gives
        // 12&price=300&token=…&year=…&month=….
        if (id == R.id.item_view) {
            String param = billBean.getMonthlyBillId() + "&price=" + billBean.getTotalAmount() + "&token=" + UserManager.getInstance().getUserAsscessToken() + "&year=" + billBean.getBillYear() + "&month=" + billBean.getBillMonth();
            H5UrlManager.JumpWebViewActiviy(H5UrlManager.URL.WRITEOFF_BILL_INFO, param);
        } else if (id == R.id.invoice_info_txt) {
            // The invoice page receives only the bill's total amount as its parameter.
            H5UrlManager.JumpWebViewActiviy(H5UrlManager.URL.WRITEOFF_INVOIC_INFO, String.valueOf(billBean.getTotalAmount()));
        }
    }


    @Override
    public void onClickAppBill(BillListResonse.BillBean billBean,int postion) {
        applyBill(billBean,postion);
    }

    @Override
    public void onLoadMoreRequest() {
        onRequest(false);
    }


    /**
     * Page numbering starts at 0. A refresh resets it to 0, and each load-more adds one. A failed
     * load-more steps the page back, so the next load-more asks for that page again.
     */
    public void onRequest(boolean isFirstRequest) {
        if (isFirstRequest) {
            mParams.setPage(0);
        } else {
            mParams.setPage((mParams.getPage() + 1));
        }
        // The dealer code is read again on every request, so a change of current dealer applies
        // from the next refresh or page.
        mParams.setDealerCode(UserManager.getInstance().getDealersCode());
        AftermarketRepositoryManager.getInstance().queryBillList(mParams, new ICallBack<BillListResonse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, BillListResonse billListResonse) {
                dismissProgress();
                onResponseData(billListResonse);
            }

            @Override
            public void onFailure(String code, String message) {
                dismissProgress();
                // The swipe spinner is stopped on failure for both a refresh and a load-more.
                mSwipeRefreshLayout.setRefreshing(false);
                // Only a load-more advanced the page, so only then is it undone. For example, a
                // failed request for page 3 sets it back to 2, and the adapter shows its load-more
                // failure state.
                if (!isFirstRequest) {
                    mParams.setPage(mParams.getPage() - 1);
                    mAdapter.loadMoreFail();
                }
                ToastUtil.show(SettlementServiceListActivity.this, message);
            }
        });

    }


    private void onAppBillResponseShowDialog(BillListResonse.BillBean billBean,int postion) {
        View contentView = View.inflate(this, R.layout.writeoff_bill_input_verfycode_layout, null);
        EditText editText = contentView.findViewById(R.id.verfy_code_edt);
        TextView tvRequire = contentView.findViewById(R.id.require_verfycode);
        // The button is disabled and its countdown started before the request goes out, so a
        // second tap cannot send a duplicate request while the first is pending.
        tvRequire.setOnClickListener(v->{
            changeTvRequireState(tvRequire,false);
            requestVerfyCode(tvRequire);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mDialog = DialogUtil.showCustomAlertDialog(this, contentView, "申请核算", v -> {
            String verfyCode = editText.getText().toString();
            // An empty code keeps the dialog open with a toast, so the user can type the code and
            // press confirm again.
            if (StringUtil.isEmpty(verfyCode)){
                ToastUtil.show(this,"请输入验证码");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The dialog closes before the request is sent; if confirmation fails, only a toast is
            // shown, and the user must apply again to reopen the dialog.
            mDialog.cancle();
            confirmBill(verfyCode,billBean.getMonthlyBillId(),postion);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


    /**
     * This first step sends no bill data to the server; the dialog for this bill and position
     * opens only after the call succeeds.
     */
    private void applyBill(BillListResonse.BillBean billBean,int postion){
        showProgress();
        AftermarketRepositoryManager.getInstance().applyBill(new ICallBack<ScucessBaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, ScucessBaseResponse scucessBaseResponse) {
                dismissProgress();
                onAppBillResponseShowDialog(billBean,postion);
            }

            @Override
            public void onFailure(String code, String message) {
                dismissProgress();
                ToastUtil.show(SettlementServiceListActivity.this,message);
            }
        });
    }


    private void requestVerfyCode(TextView tvRequire){
        showProgress();
        AftermarketRepositoryManager.getInstance().requestVerfyCode(new ICallBack<String>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, String s) {
                dismissProgress();
                ToastUtil.show("验证码发送成功");
            }

            @Override
            public void onFailure(String code, String message) {
                // The caller disabled the button before sending, so a failed request makes it
                // clickable again here.
                changeTvRequireState(tvRequire,true);
                dismissProgress();
                ToastUtil.show(SettlementServiceListActivity.this,message);
            }
        });

    }

    /**
     * Sends the entered code with the monthly bill id; on success the adapter is told which
     * position was applied, guarded against a null adapter.
     */
    private void confirmBill(String verfyCode,int billId,int postion){
        showProgress();
        AftermarketRepositoryManager.getInstance().confirmBill(verfyCode,billId,new ICallBack<ScucessBaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, ScucessBaseResponse scucessBaseResponse) {
                dismissProgress();
                ToastUtil.show("申请成功");
               if (mAdapter != null){
                   ((WriteoffSettlementAdapter)mAdapter).onApplyBillSucess(postion);
               }
            }

            @Override
            public void onFailure(String code, String message) {
                dismissProgress();
                ToastUtil.show(SettlementServiceListActivity.this,message);
            }
        });
    }



    /**
     * Holds the latest countdown subscription; onDestroy disposes it so the timer stops updating
     * the text view after the screen is gone.
     */
    private Disposable mdDisposable;

    /**
     * Passing true restores the clickable, accent-colored request label; passing false greys it
     * out, disables it and starts the countdown.
     */
    private void changeTvRequireState(TextView textView,boolean isRequest){
        if (isRequest){
            textView.setTextColor(ResourceUtil.getColor(this,R.color.textColorAccent));
            textView.setClickable(true);
            textView.setText("获取验证码");
        }else {
            textView.setTextColor(ResourceUtil.getColor(this,R.color.textColorDisableUser));
            textView.setClickable(false);
            final int count = 60;
            // intervalRange(1, 60, 0, 1s) emits 1 through 60 one second apart, starting at once,
            // so the label shows 59 down to 0. Completion after the sixtieth value restores the
            // button, and observeOn moves the text updates onto the main thread.
            mdDisposable = Flowable.intervalRange(1, count, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            textView.setText("重新获取(" + (count - aLong) + "s)");
                        }
                    })
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            changeTvRequireState(textView,true);
                        }
                    })
                    .subscribe();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mdDisposable!=null){
            mdDisposable.dispose();
        }
    }
}
