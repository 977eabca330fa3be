/*
 * Makes WeChat look installed, opens an order's details, taps share and then the share-to-WeChat
 * entry in the dialog, and reads the start request the app sends to WeChat as the SDK's Req. It
 * then plays WeChat's side: a Resp carrying the same transaction goes back through the SDK's
 * message channel from a context that reports WeChat's package name. The intent this produces must
 * target WXEntryActivity, and building that activity must show the success toast and finish it.
 * installWeChat and started are reused by PayLinkShareTest.
 */
package com.callavex.dimapp.busi_policy.view.order;

import static com.callavex.dimapp.busi_policy.view.order.OrderListActivityTest.signIn;
import static com.callavex.dimapp.busi_policy.view.order.OrderListActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callavex.dimapp.R;
import com.callavex.dimapp.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import standin.backend.BackendServer;

/**
 * Sharing an order's details to WeChat: the screenshot goes to WeChat as an image message, and
 * WeChat's answer, delivered to the app's WXEntryActivity as the SDK delivers it, is told to the user.
 * Native graphics, so the thumbnail is a real PNG that the SDK's size check accepts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderDetailsShareTest {

    private static final String WECHAT = "com.tencent.mm";

    @BeforeClass
    public static void startBackend() throws Exception {
        // The server is not kept in a field because this class never reads its request log.
        System.setProperty("dimapp.baseUrl", new BackendServer(0).getBaseUrl());
    }

    /** WeChat installed on the phone as the SDK checks it: its certificate and the SDK level it supports. */
    static void installWeChat() throws Exception {
        // The certificate is read from the SDK itself by reflection, so the installed package
        // carries exactly the signature the SDK compares against.
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WECHAT;
        weChat.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = WECHAT;
        weChat.applicationInfo.metaData = new Bundle();
        // The supported SDK level is set to the SDK's own Build.SDK_INT, so the version check
        // passes.
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        // This must run before the share tap, because the SDK checks the package at that point.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** WeChat answering a share: the answer goes back to the app through the SDK's message channel. */
    private static Intent answer(SendMessageToWX.Req req, int errCode) throws Exception {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        // The transaction is copied from the request so the answer can be matched to the share
        // that caused it.
        resp.transaction = req.transaction;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        // The appid in the content is taken from the request's openId.
        args.content = "weixin://sendresp?appid=" + req.openId;
        args.bundle = bundle;
        // The wrapper reports WeChat's package name, so the message reaches the app as though
        // WeChat sent it.
        MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return WECHAT;
            }
        }, args);
        // The channel sends the message as an activity start, so the answer is read back as the
        // next recorded start request.
        return started();
    }

    /**
     * The same wait-and-pop steps as OrderDetailsActivityTest.open, but it returns the intent
     * without building the activity, because the target may be another app.
     */
    static Intent started() throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return intent;
    }

    @Test
    public void screenshotGoesToWeChatAndItsAnswerIsShown() throws Exception {
        installWeChat();
        signIn();
        ARouter.getInstance().build("/policy/OrderDetailsActivity").withSerializable("orderNo", "PO202612130001").navigation();
        OrderDetailsActivity details = (OrderDetailsActivity) OrderDetailsActivityTest.open();
        waitFor(() -> OrderDetailsActivityTest.text(details, R.id.order_detail_applicant_license).equals("沪A12345"));

        details.findViewById(R.id.share_order).performClick();
        // The share dialog shows asynchronously; it counts only once it is both created and
        // showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView share = dialog.findViewById(R.id.share);
        assertEquals("分享至微信", share.getText().toString());
        share.performClick();

        Intent toWeChat = started();
        assertEquals(WECHAT, toWeChat.getComponent().getPackageName());
        // Rebuilds the SDK request from the intent's extras, as WeChat would read it.
        SendMessageToWX.Req req = new SendMessageToWX.Req(toWeChat.getExtras());
        assertTrue(req.message.mediaObject instanceof WXImageObject);

        // An errCode of 0 is the SDK's success code, so the app must report the share as a
        // success.
        Intent back = answer(req, 0);
        assertEquals(WXEntryActivity.class.getName(), back.getComponent().getClassName());
        // WXEntryActivity handles the answer while it is created and then finishes itself.
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, back).setup().get();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }
}
