/*
 * Shows the outcome of an insurance submission from two Serializable extras and lets the user pay
 * or open the order detail. mInitView fills the views once. The pay button creates a
 * PayOrderManager on first use; it fetches pay ways and calls back onPayWaysResponse, which picks
 * a way and runs the credit-card certificate check when needed, and then applyPayment submits the
 * payment and hands the result back to the manager for the QR or link dialog. The order number
 * always comes from the info extra, while status and amounts come from orderInfo, and onDestroy
 * releases the manager.
 */
package com.callavex.dimapp.busi_policy.view.order;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.InsureSubmitReponseBean;
import com.callavex.dimapp.busi_policy.model.QuoteResponse;
import com.callavex.dimapp.busi_policy.model.params.PayParams;
import com.callavex.dimapp.busi_policy.model.params.PayResponse;
import com.callavex.dimapp.busi_policy.repository.PolicyRepositoryManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.CodeUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.optionPickView.CodeValueBean;
import com.callavex.lib_resource.ResourceUtil;

import java.util.List;

/**
 * 投保提交成功页（/policy/InsureSucessResultActivity）：显示订单状态、应付金额、优惠和温馨提示，
 * 待支付时可直接支付（PayOrderManager），也可查看订单详情。
 * 参数：info（QuoteResponse）、orderInfo（InsureSubmitReponseBean）、fromPage
 */
public class InsureSucessResultActivity extends BaseActivity implements PayOrderManager.onRequestPayWaysResponse {

    private QuoteResponse mQuoteInfo;
    private InsureSubmitReponseBean mOrderInfo;
    private PayOrderManager mPayOrderManager;
    private PayParams mPayParams;

    @Override
    protected int getLayoutResId() {
        return R.layout.insure_sucess_result_layout;
    }

    @Override
    protected void mInitView() {
        CustomActionBar actionBar = findViewById(R.id.topNavBar);
        actionBar.setTitle("投保结果");
        mQuoteInfo = (QuoteResponse) getIntent().getSerializableExtra("info");
        mOrderInfo = (InsureSubmitReponseBean) getIntent().getSerializableExtra("orderInfo");
        TextView statusTxt = findViewById(R.id.insure_result_status);
        TextView orderNoTxt = findViewById(R.id.insure_result_order_no);
        TextView amountTxt = findViewById(R.id.insure_result_amount);
        TextView givingTxt = findViewById(R.id.insure_result_giving);
        TextView tipTxt = findViewById(R.id.insure_result_tip);
        TextView payTxt = findViewById(R.id.insure_result_pay);
        TextView detailTxt = findViewById(R.id.insure_result_detail);

        // A missing orderInfo leaves the status empty, which shows the generic submitted text and
        // hides the pay button.
        String status = mOrderInfo == null ? "" : StringUtil.getTextStr(mOrderInfo.getOrderStatus());
        String statusName = ResourceUtil.getPolicyOrderStatusEnum().get(status);
        // Statuses absent from the resource enum also fall back to 投保申请已提交.
        statusTxt.setText(StringUtil.isEmpty(statusName) ? "投保申请已提交" : statusName);
        orderNoTxt.setText("订单编号：" + StringUtil.getTxtString(getOrderNo()));
        if (mOrderInfo != null) {
            amountTxt.setText("应付金额：¥" + CodeUtil.getDouble(mOrderInfo.getPayAmount()));
            // The discount line is made visible only for an amount above zero.
            if (mOrderInfo.getGivingAmount() > 0) {
                givingTxt.setVisibility(View.VISIBLE);
                givingTxt.setText("优惠：¥" + CodeUtil.getDouble(mOrderInfo.getGivingAmount()));
            }
            String tip = StringUtil.getTextStr(mOrderInfo.getWarmTip());
            String uwReason = StringUtil.getTextStr(mOrderInfo.getUwReason());
            // The underwriting reason is appended on its own line, e.g. tip "A" and reason "B"
            // give "A\n核保意见：B"; with an empty tip the text is just "核保意见：B".
            tipTxt.setText(StringUtil.isEmpty(uwReason) ? tip : (tip + (StringUtil.isEmpty(tip) ? "" : "\n") + "核保意见：" + uwReason));
        }
        // The pay button appears only for TOBEPAID, compared without regard to case.
        payTxt.setVisibility("TOBEPAID".equalsIgnoreCase(status) ? View.VISIBLE : View.GONE);
        payTxt.setOnClickListener(v -> {
            // Created lazily and then reused, so repeated taps share one manager and its dialog.
            if (mPayOrderManager == null) {
                mPayOrderManager = new PayOrderManager(this, this);
            }
            // isShare is false, so the payment result opens the QR/link dialog instead of sharing
            // straight to WeChat.
            mPayOrderManager.requesePaymethods(getOrderNo(), false);
        });
        detailTxt.setOnClickListener(v -> {
            ARouter.getInstance().build("/policy/OrderDetailsActivity").withString("orderNo", getOrderNo()).navigation(this);
            // Finishing here means pressing back from the order detail does not return to this
            // result page.
            finish();
        });
    }

    private String getOrderNo() {
        // Empty when the info extra is absent; PayOrderManager then skips the pay way request
        // without a message.
        return mQuoteInfo == null ? "" : StringUtil.getTextStr(mQuoteInfo.getOrderNo());
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onPayWaysResponse(List<CodeValueBean> payWays, boolean isShare) {
        String payWay = null;
        // MOBILE_PAY wins when offered, otherwise the first way is used; the list is never empty
        // here, because PayOrderManager stops before calling back with no ways.
        for (CodeValueBean item : payWays) {
            if ("MOBILE_PAY".equalsIgnoreCase(item.getCode())) {
                payWay = item.getCode();
                break;
            }
        }
        if (payWay == null) {
            payWay = payWays.get(0).getCode();
        }
        if ("CREDIT_CARD".equalsIgnoreCase(payWay)) {
            // Credit card payment first checks whether a certificate code is needed; applyPayment
            // matches onRequestPayListener, so it runs with the entered code or with an empty one.
            mPayOrderManager.isNeedCerfitication(payWay, getOrderNo(), this::applyPayment);
        } else {
            applyPayment(payWay, "");
        }
    }

    private void applyPayment(String payWay, String checkCode) {
        // Kept in a field so the success callback can pass the same order number and amount to the
        // dialog title.
        mPayParams = new PayParams();
        mPayParams.setOrderNo(getOrderNo());
        mPayParams.setPayWay(payWay);
        mPayParams.setCheckCode(checkCode);
        // Without orderInfo the amount is sent as an empty string.
        mPayParams.setPayAmount(mOrderInfo == null ? "" : CodeUtil.getDouble(mOrderInfo.getPayAmount()));
        showProgress();
        PolicyRepositoryManager.getInstance().applyPayment(mPayParams, new ICallBack<PayResponse>() {
            @Override
            public void onSuccess(BaseResponse response, PayResponse data) {
                dismissProgress();
                // The manager may already have been released by onDestroy, in which case the
                // result is dropped.
                if (mPayOrderManager != null) {
                    mPayOrderManager.onPayOrderResponse(mPayParams, data, false);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                dismissProgress();
                ToastUtil.show(InsureSucessResultActivity.this, StringUtil.isEmpty(msg) ? "支付申请失败" : msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // recycle dismisses any open dialog and clears the manager's Activity, so its pending
        // server callbacks return without touching the finished screen.
        if (mPayOrderManager != null) {
            mPayOrderManager.recycle();
            mPayOrderManager = null;
        }
    }
}
