/*
 * A real login through UserRepository is stored in UserManager before the container page is built,
 * so every read below answers from that user. The read calls return JSON, while the save calls
 * store strings that the matching get calls return unchanged. The save/get pairs share keys on the
 * phone, so each get is checked after all saves and must return its own value, not a neighbour's.
 */
package com.callavex.dimapp.flutter.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.repository.UserRepository;
import com.callavex.dimapp.flutter.view.FlutterEngineActivity;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.DigestUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import io.flutter.embedding.engine.dart.DartSide;
import standin.backend.BackendServer;

/**
 * What the Dart side reads about the signed-in user: the functions they may use, their dealer's
 * province, the session cookie with the device's global parameters; and the quote defaults, the
 * insure form and the order / car-model search histories it keeps on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class YKMethodsUserParamsTest {

    private static final String METHODS = "com.callavex.dimapp/methods";

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("dimapp.baseUrl", new BackendServer(0).getBaseUrl());
    }

    @Test
    public void dartReadsTheUserAndKeepsItsQuoteDefaults() throws Exception {
        // The login callback may come on another thread, so the result is handed over through an
        // atomic holder.
        AtomicReference<UserInfo> user = new AtomicReference<>();
        new UserRepository().requestLogin("demo01", DigestUtil.getMD5String("123456"), new ICallBack<UserInfo>() {
            @Override
            public void onSuccess(BaseResponse response, UserInfo data) {
                user.set(data);
            }
        });
        // Polls up to 100 times at 100 ms, idling the main looper so the callback can run; if the
        // login never answers, user stays null.
        for (int i = 0; i < 100 && user.get() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        UserManager.getInstance().saveUserInfo(user.get());
        // The page is built only after the user is saved, so the channel answers from this user.
        Robolectric.buildActivity(FlutterEngineActivity.class).setup();
        DartSide dart = DartSide.of(FlutterManager.getInstance().getFlutterEngine());

        JSONArray functions = (JSONArray) dart.invokeMethod(METHODS, "getFunctions", null).value();
        // This user has seven functions, the second being renew; both count and order are fixed by
        // the backend's answer.
        assertEquals(7, functions.length());
        assertEquals("renew", functions.getString(1));
        // The province is that of the user's dealer, returned inside an object.
        assertEquals("沪", ((JSONObject) dart.invokeMethod(METHODS, "getProvince", null).value()).getString("province"));
        // The general parameters bundle the session cookie with a global object holding device and
        // app values such as appCode.
        JSONObject general = (JSONObject) dart.invokeMethod(METHODS, "getGeneralParam", null).value();
        assertTrue(general.getString("cookie").contains("stateless_session_id="));
        assertEquals("APP04", general.getJSONObject("global").getString("appCode"));

        // Dealer defaults, insure form and histories are stored as the JSON text given; the
        // insurer is a plain string.
        assertEquals("sucess", dart.invokeMethod(METHODS, "saveQuoteDefaultDelear", "{\"dealerCode\":\"D001\"}").value());
        assertEquals("sucess", dart.invokeMethod(METHODS, "saveQuoteDefaultInsurer", "PICC").value());
        assertEquals("sucess", dart.invokeMethod(METHODS, "saveApplyMessage", "{\"ownerName\":\"张三\"}").value());
        assertEquals("sucess", dart.invokeMethod(METHODS, "saveOrderModelHistory", "[\"PO20260001\"]").value());
        assertEquals("sucess", dart.invokeMethod(METHODS, "saveSearchCarModelHistory", "[\"别克GL8\"]").value());
        // getQuoteDlearList returns what saveQuoteDefaultDelear stored, as the identical string,
        // though the method names differ.
        assertEquals("{\"dealerCode\":\"D001\"}", dart.invokeMethod(METHODS, "getQuoteDlearList", null).value());
        assertEquals("PICC", dart.invokeMethod(METHODS, "getQuoteDefaultInsurer", null).value());
        assertEquals("{\"ownerName\":\"张三\"}", dart.invokeMethod(METHODS, "getApplyMessage", null).value());
        assertEquals("[\"PO20260001\"]", dart.invokeMethod(METHODS, "getOrderModelHistory", null).value());
        assertEquals("[\"别克GL8\"]", dart.invokeMethod(METHODS, "getSearchCarModelHistory", null).value());
    }
}
