package com.callavex.dimapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.callavex.dimapp.application.DimApp;
import com.callavex.lib_core.util.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调页：微信把分享（WeChartSharedUtil 发出的 SendMessageToWX）的结果送到 应用包名.wxapi.WXEntryActivity，
 * 这里经 SDK 的 handleIntent 校验并解析后提示结果，然后关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // Not an answer from WeChat (or one that fails the SDK's check): nothing to show.
        if (DimApp.api == null || !DimApp.api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                ToastUtil.show("分享成功");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtil.show("分享已取消");
            } else {
                ToastUtil.show("分享失败");
            }
        }
        finish();
    }
}
