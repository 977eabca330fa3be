/*
 * Makes WeChat look installed, opens the order list on its to-pay tab and taps share on the first
 * order, 沪A12345. That tap makes the app ask the backend to pay the order by mobile pay for its
 * amount. The pay link from the answer is sent to WeChat as a web page with a fixed description.
 * The test checks both the recorded payOrder request and the Req rebuilt from the start request to
 * WeChat.
 */
package com.callavex.dimapp.busi_policy.view.order;

import static com.callavex.dimapp.busi_policy.view.order.OrderListActivityTest.plates;
import static com.callavex.dimapp.busi_policy.view.order.OrderListActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callavex.dimapp.R;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.backend.BackendServer;

/**
 * Sharing an unpaid order from the to-pay list: the order is paid by mobile pay for its amount and
 * the pay link the backend gives is sent to WeChat as a web page for the customer to pay.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayLinkShareTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(0);
        System.setProperty("dimapp.baseUrl", backend.getBaseUrl());
    }

    @Test
    public void payLinkGoesToWeChat() throws Exception {
        OrderDetailsShareTest.installWeChat();
        signIn();
        ARouter.getInstance().build("/policy/OrderListActivity1").withInt("position", 1).navigation();
        OrderListActivity activity = (OrderListActivity) OrderDetailsActivityTest.open();
        // Checks that position 0 of the to-pay list is the order the rest of the test shares.
        assertEquals("沪A12345", plates(activity, 1).get(0));

        ViewPager pager = activity.findViewById(R.id.viewpager);
        RecyclerView list = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.recyleview);
        // The list is measured to exactly 1080×1920 and laid out, so the view holder for position
        // 0 exists; without layout findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.order_list_policy_share).performClick();

        Intent toWeChat = OrderDetailsShareTest.started();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req(toWeChat.getExtras());
        // get(0) takes the first payOrder body this class's server recorded, so this must stay the
        // only payment the class makes before this point.
        JsonObject pay = backend.getRequests("app/order/payOrder").get(0);
        assertEquals("MOBILE_PAY", pay.get("payWay").getAsString());
        // 5230.50 is the amount this order shows, the same amount PayOrderManagerTest finds in its
        // pay dialog.
        assertEquals("5230.50", pay.get("payAmount").getAsString());
        String link = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
        // The link is passed as the message, so a failure shows the actual URL.
        assertTrue(link, link.startsWith("weixin://wxpay/bizpayurl?pr=PAY"));
        assertEquals("您有一个保单待支付，请点击查看", req.message.description);
    }
}
