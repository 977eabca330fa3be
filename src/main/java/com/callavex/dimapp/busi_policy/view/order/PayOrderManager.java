/*
 * Drives an order payment through steps the caller chains together. requesePaymethods fetches the
 * pay ways and calls back onRequestPayWaysResponse, and isNeedCerfitication decides whether a
 * check-code dialog is needed before it calls onRequestPayListener. After the caller has applied
 * for payment, onPayOrderResponse shows a QR code and link, or shares the link to WeChat. The
 * manager holds the Activity, the pay ways listener and the one dialog currently open; recycle
 * clears all three, and every server callback checks the Activity first, so it does nothing after
 * release.
 */
package com.callavex.dimapp.busi_policy.view.order;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.InputType;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callavex.dimapp.busi_policy.model.params.PayParams;
import com.callavex.dimapp.busi_policy.model.params.PayResponse;
import com.callavex.dimapp.busi_policy.repository.PolicyRepositoryManager;
import com.callavex.dimapp.busi_policy.wxapi.WeChartSharedUtil;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.DialogUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.CommonAlertDialog;
import com.callavex.lib_core.widget.optionPickView.CodeValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单支付流程：查询支付方式（app/order/getPayway）、信用卡支付前查询是否需要续保凭证（app/order/needCertificate，
 * 需要时让用户输入验证码），申请支付后展示支付二维码/链接，或在分享模式下把支付链接分享到微信
 */
public class PayOrderManager {

    /** 支付方式查询结果 */
    public interface onRequestPayWaysResponse {
        void onPayWaysResponse(List<CodeValueBean> payWays, boolean isShare);
    }

    /** 可以发起支付了：payWay 为支付方式，checkCode 为验证码（无需时为空） */
    public interface onRequestPayListener {
        void onRequestPay(String payWay, String checkCode);
    }

    private Activity mActivity;
    private onRequestPayWaysResponse mPayWaysListener;
    private CommonAlertDialog mDialog;

    public PayOrderManager(Activity activity, onRequestPayWaysResponse listener) {
        this.mActivity = activity;
        this.mPayWaysListener = listener;
    }

    /** 查询订单可用的支付方式，结果交给 onRequestPayWaysResponse（原样带回 isShare） */
    public void requesePaymethods(String orderNo, final boolean isShare) {
        // An empty order number returns without a request or a message.
        if (StringUtil.isEmpty(orderNo)) {
            return;
        }
        PolicyRepositoryManager.getInstance().requestPayWays(orderNo, new ICallBack<CodeValueBean>() {
            @Override
            public void onSuccess(BaseResponse response, CodeValueBean data) {
                // Skips the work when recycle already ran while the request was in flight.
                if (mActivity == null || mPayWaysListener == null) return;
                List<CodeValueBean> list = new ArrayList<>();
                // The ways are read from the response's data list rather than the typed data
                // argument, and items that are not CodeValueBean are dropped.
                List dataList = response == null ? null : response.getDataList();
                if (dataList != null) {
                    for (Object item : dataList) {
                        if (item instanceof CodeValueBean) list.add((CodeValueBean) item);
                    }
                }
                // The listener is never called with an empty list, which lets callers read the
                // first item safely.
                if (list.isEmpty()) {
                    ToastUtil.show(mActivity, "暂无可用的支付方式");
                    return;
                }
                // isShare is passed back unchanged, so the caller knows which mode started the
                // request.
                mPayWaysListener.onPayWaysResponse(list, isShare);
            }

            @Override
            public void onFailure(String code, String msg) {
                if (mActivity != null) ToastUtil.show(mActivity, StringUtil.isEmpty(msg) ? "获取支付方式失败" : msg);
            }
        });
    }

    /**
     * 查询该支付方式是否需要续保凭证。需要（responseBody 为 "Y"）时弹框输入验证码，确定后回调；
     * 不需要时直接以空验证码回调
     */
    public void isNeedCerfitication(final String payWay, String orderNo, final onRequestPayListener listener) {
        PolicyRepositoryManager.getInstance().needCertificate(orderNo, payWay, new ICallBack<String>() {
            @Override
            public void onSuccess(BaseResponse response, String data) {
                if (mActivity == null || listener == null) return;
                // A reply of either Y or true, ignoring case, means a code is required; any other
                // reply, empty included, goes ahead with an empty code.
                if ("Y".equalsIgnoreCase(StringUtil.getTextStr(data)) || "true".equalsIgnoreCase(StringUtil.getTextStr(data))) {
                    showCheckCodeDialog(payWay, listener);
                } else {
                    listener.onRequestPay(payWay, "");
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (mActivity != null) ToastUtil.show(mActivity, StringUtil.isEmpty(msg) ? "查询续保凭证失败" : msg);
            }
        });
    }

    private void showCheckCodeDialog(final String payWay, final onRequestPayListener listener) {
        final EditText editText = new EditText(mActivity);
        editText.setHint("请输入验证码");
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Stored in mDialog, which the later payment dialog also uses; recycle only dismisses the
        // most recent one.
        mDialog = DialogUtil.showAlertDialog(mActivity, editText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = editText.getText().toString().trim();
                // Returning before dismiss keeps the dialog open until a non-empty code is
                // entered.
                if (StringUtil.isEmpty(code)) {
                    ToastUtil.show(mActivity, "请输入验证码");
                    return;
                }
                if (mDialog != null) mDialog.dismiss();
                listener.onRequestPay(payWay, code);
            }
        });
    }

    /**
     * 申请支付成功后：分享模式把支付链接分享到微信；否则弹出支付二维码（qrCode 为 Base64 图片时显示图片）和支付链接，
     * 可再分享给客户
     */
    public void onPayOrderResponse(PayParams params, PayResponse response, boolean isShare) {
        if (mActivity == null || response == null) {
            return;
        }
        // The code URL serves as both the shared link and the link text in the dialog.
        final String payUrl = StringUtil.getTextStr(response.getCodeUrl());
        if (isShare) {
            if (StringUtil.isEmpty(payUrl)) {
                ToastUtil.show(mActivity, "未获取到支付链接");
                return;
            }
            // Share mode skips the dialog entirely.
            WeChartSharedUtil.shareWebPageUrl(mActivity, payUrl);
            return;
        }
        Bitmap bitmap = response.getBitmap();
        // The decoded bitmap is stored back on the response, so showing the same response again
        // skips decoding.
        if (bitmap == null && !StringUtil.isEmpty(response.getQrCode())) {
            bitmap = decodeBase64(response.getQrCode());
            response.setBitmap(bitmap);
        }
        LinearLayout content = new LinearLayout(mActivity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView title = new TextView(mActivity);
        title.setText("订单" + StringUtil.getTextStr(params == null ? null : params.getOrderNo()) + "\n支付金额：¥"
                + StringUtil.getTextStr(params == null ? null : params.getPayAmount()));
        title.setTextColor(0xFF333333);
        content.addView(title);
        if (bitmap != null) {
            ImageView qr = new ImageView(mActivity);
            qr.setImageBitmap(bitmap);
            // The QR image is fixed at 600 by 600 pixels and is left out when no bitmap could be
            // made.
            content.addView(qr, new LinearLayout.LayoutParams(600, 600));
        }
        if (!StringUtil.isEmpty(payUrl)) {
            TextView link = new TextView(mActivity);
            link.setText(payUrl);
            link.setTextColor(0xFF2D7BF4);
            content.addView(link);
        }
        // Without a link there is nothing to share, so a plain view dialog is shown; otherwise a
        // button shares the link to WeChat.
        if (StringUtil.isEmpty(payUrl)) {
            mDialog = DialogUtil.showAlertDialogView(mActivity, content);
        } else {
            mDialog = DialogUtil.showAlertDialog(mActivity, content, "分享到微信", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog != null) mDialog.dismiss();
                    WeChartSharedUtil.shareWebPageUrl(mActivity, payUrl);
                }
            }, null);
        }
    }

    private static Bitmap decodeBase64(String data) {
        try {
            // A data URI prefix up to the first comma is dropped, e.g. "data:image/png;base64,AAA"
            // decodes only "AAA"; a string with no comma is decoded whole.
            String body = data.contains(",") ? data.substring(data.indexOf(',') + 1) : data;
            byte[] bytes = Base64.decode(body, Base64.DEFAULT);
            // Malformed Base64 is caught and gives null, and bytes that are not an image also give
            // null, so the dialog then shows no QR image.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** 关闭弹框并释放 Activity */
    public void recycle() {
        // Only a dialog that is still showing is dismissed, but the references are cleared either
        // way, so the Activity is not held after it is gone.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
        mActivity = null;
        mPayWaysListener = null;
    }
}
