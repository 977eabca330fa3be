/*
 * Scans a write-off voucher QR code on the CaptureActivity camera screen, asks the server which
 * voucher it belongs to, and forwards a recognised voucher to a Flutter write-off page.
 * checkResult receives each scan and passes it to onScanResult, which calls queryInfoByQrCode. A
 * response with a non-empty product category opens a confirmation dialog, and any other outcome
 * opens a rescan-or-close dialog. ACTIVITY vouchers also require a 17-character VIN, checked by
 * checkQRVin before navigating. onJumpWriteoffActivity packs the template, the voucher fields and
 * the dealer's province name into the route parameters.
 */
package com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.FilterDataManager;
import com.callavex.dimapp.busi_claim.model.writeoff.WriteoffScanResponse;
import com.callavex.dimapp.busi_claim.model.writeoff.WriteoffScanResponseBean;
import com.callavex.dimapp.busi_claim.repository.AftermarketRepositoryManager;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.zbar.CaptureActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.DialogUtil;
import com.callavex.lib_core.util.JsonUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.util.TransInformation;
import com.callavex.lib_core.widget.ClearEditText;
import com.callavex.lib_core.widget.CommonAlertDialog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ScanQrActivity extends CaptureActivity {

    @Override
    protected void onResume() {
        super.onResume();
        //【权益-权益扫码核销】页面访问:200827
        setStaticsPageTitleSprintVerson(false,"权益-权益扫码核销","200827");
        // The camera is started again every time the screen returns to the foreground.
        startCamera();
    }

    @Override
    public void checkResult(String result) {
        // The base class handles the result first, and then an empty result opens the "no QR code
        // found" dialog.
        super.checkResult(result);
        if (StringUtil.isEmpty(result)) {
            onScanErrorResoponse("未发现二维码");
        } else {
            onScanResult(result);
        }
    }

    //解析扫码结果返回的二维码信息，请求服务端判断是否存在该核销券信息
    private void onScanResult(String qrcode) {
        if (StringUtil.isEmpty(qrcode)) {
            onScanErrorResoponse("不支持此二维码");
            return;
        }
        // The indicator stays up until one of the two callbacks dismisses it.
        showProgress();
        AftermarketRepositoryManager.getInstance()
                .queryInfoByQrCode(qrcode, new ICallBack<WriteoffScanResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response, WriteoffScanResponse baseResponse) {
                        dismissProgress();
                        // A null response or a null voucher both count as a missing voucher. A
                        // voucher with an empty product category counts as unsupported.
                        if (baseResponse != null) {
                            WriteoffScanResponseBean mWriteoffMO = baseResponse.getWriteoffMO();
                            if (mWriteoffMO != null) {
                                String cardlType = StringUtil.getTextStr(mWriteoffMO.getProductCategory());
                                if (!StringUtil.isEmpty(cardlType)) {
                                    showDialogOnScanResponse(baseResponse,mWriteoffMO);
                                } else {
                                    onScanErrorResoponse("暂不支持此卡券");
                                }
                            } else {
                                onScanErrorResoponse("卡券不存在");
                            }
                        } else {
                            onScanErrorResoponse("卡券不存在");
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        dismissProgress();
                        onScanErrorResoponse(msg);
                    }
                });
    }

    /**
     * The dialog is kept in a field so the confirm handler and onCheckVin's success callback can
     * close it. Each new scan result replaces it.
     */
    private CommonAlertDialog dialog;
    private void showDialogOnScanResponse(WriteoffScanResponse respose, WriteoffScanResponseBean mWriteoffMO) {
        View contentView = View.inflate(this,R.layout.writeoff_qr_info_layout,null);
        TextView couponName = contentView.findViewById(R.id.coupon_name);
        TextView couponDes = contentView.findViewById(R.id.coupon_des);

        couponName.setText(StringUtil.getTextStr(mWriteoffMO.getVouchersName()));
        couponDes.setText(StringUtil.getTextStr(mWriteoffMO.getVouchersDesc()));

        View vinLayout = contentView.findViewById(R.id.input_vin);
        ClearEditText mVinNo = contentView.findViewById(R.id.vin_input_edit);

        // The category is read once and captured by the confirm handler, so the VIN field's
        // visibility and the validation on confirm always agree.
        String productCategory = StringUtil.getTextStr(mWriteoffMO.getProductCategory());
        //卡券类型为 ACTIVITY 时需要输入车架号
        if (productCategory.equals("ACTIVITY")) {
            vinLayout.setVisibility(View.VISIBLE);
            mVinNo.setTransformationMethod(new TransInformation());
            //显示vin 码输入框
        } else {
            vinLayout.setVisibility(View.GONE);
        }

        // The confirm button proceeds to write-off. The other button restarts the camera preview
        // so another code can be scanned.
        dialog = DialogUtil.showAlertDialog(this, contentView, "去核销", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (productCategory.equals("ACTIVITY")) {
                    // The VIN is upper-cased before checking, and it must be exactly 17
                    // characters; with 16 characters, for example, a toast appears and the dialog
                    // stays open.
                    String vinStr =  mVinNo.getText().toString().toUpperCase();
                    if (StringUtil.isEmpty(vinStr)) {
                        ToastUtil.show(ScanQrActivity.this,"请输入车架号");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    } else if (vinStr.length() != 17) {
                        ToastUtil.show(ScanQrActivity.this,"请输入正确的车架号");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    } else {
                        // The dialog is not closed here. onCheckVin closes it only when the server
                        // accepts the VIN, so after a rejection the user can correct the input.
                        onCheckVin(mWriteoffMO,vinStr);
                    }
                } else {
                    //其他卡券直接跳转核销页面
                    onJumpWriteoffActivity(respose);
                    // Other categories need no VIN, so they navigate immediately and then close
                    // the dialog.
                    dialog.cancle();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restartPreview();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * The message is shown with a "scan again?" suffix. The first listener restarts the preview,
     * and the second finishes the activity.
     */
    private void onScanErrorResoponse(String msg) {
        DialogUtil.showAlertDialogOnSameAction(ScanQrActivity.this
                , msg+"是否重新扫描"
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        restartPreview();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                }
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
    }

    //校验输入的vin码是否满足核销券 VIN码要求
    private void onCheckVin(WriteoffScanResponseBean bean, String vinStr) {
        //根据扫码数据中的 insurer、activityType 与输入的 vin 码调用校验接口
        showProgress();
        // The VIN is checked together with the voucher's insurer and activity type. On success,
        // navigation uses this check's response rather than the original scan response.
        AftermarketRepositoryManager.getInstance()
                .checkQRVin( vinStr, StringUtil.getTextStr(bean.getInsurer())
                        , StringUtil.getTextStr(bean.getActivityType())
                        , new ICallBack<WriteoffScanResponse>() {
                            @Override
                            public void onSuccess(BaseResponse response, WriteoffScanResponse baseResponse) {
                                dialog.cancle();
                                dismissProgress();
                                onJumpWriteoffActivity(baseResponse);
                            }

                            @Override
                            public void onFailure(String code, String message) {
                                // On failure, only a toast appears and the VIN dialog stays open.
                                dismissProgress();
                                ToastUtil.show(ScanQrActivity.this,message);
                            }
                        });
    }

    private void onJumpWriteoffActivity(WriteoffScanResponse respose) {
        Map<String,Object> param = new HashMap<>();
        param.put("templateJson",respose.getTemplateJson());
        // The item list is serialised to JSON and stored on the voucher before entityToMap runs.
        // That order is what puts the items into the map as a string field.
        String itemsMos = JsonUtil.objectToString(respose.getWriteoffMO().getItemMOs());
        respose.getWriteoffMO().setItemMosStr(itemsMos);
        param.put("writeoffMO", StringUtil.entityToMap(respose.getWriteoffMO()));
        // The province name is added only when the dealer has a province code; otherwise the
        // carProvince key is absent.
        String delerPronviceCode = UserManager.getInstance().getDelerPronviceCode();
        if (!TextUtils.isEmpty(delerPronviceCode)) {
            param.put("carProvince",FilterDataManager.getInstance().getProvinceName(delerPronviceCode));
        }
        // SAFE_DETECTION vouchers open the safetyInspection1 route, and every other category opens
        // cardTicket. The HashMap parameter is passed through the Serializable cast.
        ARouter.getInstance().build("/dimapp/FlutterEngineActivity")
                .withString("route", respose.getWriteoffMO().getProductCategory().equals("SAFE_DETECTION") ? "safetyInspection1" : "cardTicket")
                .withSerializable("param", (Serializable) param)
                .navigation();
    }

}
