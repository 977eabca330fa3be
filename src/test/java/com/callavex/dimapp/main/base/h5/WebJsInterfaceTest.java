/*
 * Opens H5 pages in WebViewActivity through H5UrlManager and calls the jsChannel bridge methods
 * directly, checking the intents, dialogs and scripts each call produces. The pick-up page covers
 * the token, the phone call, page jumps and the login jump that closes it. The feedback page
 * covers the photo sheet, the album pick and closing. Each page is taken from ClaimScreens.open on
 * the next started intent, so each bridge belongs to that activity instance.
 */
package com.callavex.dimapp.main.base.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.view.ClaimScreens;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.view.LoginActivity;
import com.callavex.dimapp.main.MainScreens;
import com.callavex.lib_core.actionbar.CustomActionBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The bridge of the H5 pages opened in WebViewActivity, called as their scripts call it: token,
 * phone call, H5 jumps, login jump, photo from the album and close.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJsInterfaceTest {

    @BeforeClass
    public static void start() throws Exception {
        // The server is started for the address properties and the login; no requests are checked
        // here.
        MainScreens.startBackend();
    }

    @Test
    public void pagesGetTheTokenCallOpenPagesAndTheLoginPickAPhotoAndClose() throws Exception {
        MainScreens.signIn();
        // Phone, camera and storage are granted before the call and photo steps.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String h5 = System.getProperty("dimapp.h5BaseUrl");

        // The pick-up details page, as the drop-in list opens it: its bridge places calls.
        H5UrlManager.JumpWebViewActiviy(H5UrlManager.URL.PICK_DETAILS, "T100");
        // PICK_DETAILS with the id T100 is built into h5 + "claim/PickUpCar?taskId=T100".
        WebViewActivity pickUp = (WebViewActivity) ClaimScreens.open(ClaimScreens.nextStarted());
        assertEquals(h5 + "claim/PickUpCar?taskId=T100", shadowOf(pickUp.mWebView).getLastLoadedUrl());
        assertEquals("接车详情", ((CustomActionBar) pickUp.findViewById(R.id.mCustomActionBar)).getTitle());
        WebJsInterface bridge = (WebJsInterface) shadowOf(pickUp.mWebView).getJavascriptInterface("jsChannel");
        // getToken hands the page the access token UserManager stores.
        assertEquals(UserManager.getInstance().getUserAsscessToken(), bridge.getToken());

        // callPhone only asks first; the ACTION_CALL intent with a tel: URI of the number starts
        // after the confirm click.
        bridge.callPhone("13700000001");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("拨打 13700000001 吗?", ((TextView) ask.findViewById(com.callavex.lib_core.R.id.lib_core_dialog_message)).getText().toString());
        ask.findViewById(com.callavex.lib_core.R.id.lib_core_dialog_confirm).performClick();
        Intent call = shadowOf(pickUp).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000001", call.getDataString());

        // goToH5 and scan both take JSON with title and url, and each opens a new WebViewActivity
        // with those two values as extras.
        bridge.goToH5("{\"title\":\"保单详情\",\"url\":\"" + h5 + "policy/detail?id=1\"}");
        Intent page = ClaimScreens.nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("保单详情", page.getStringExtra("title"));
        assertEquals(h5 + "policy/detail?id=1", page.getStringExtra("url"));
        bridge.scan("{\"title\":\"扫码结果\",\"url\":\"" + h5 + "scan/result?code=9\"}");
        page = ClaimScreens.nextStarted();
        assertEquals("扫码结果", page.getStringExtra("title"));
        assertEquals(h5 + "scan/result?code=9", page.getStringExtra("url"));

        // The session ran out: the page sends the user to the login and closes.
        bridge.onJsResponse("jump", "user/login");
        // onJsResponse with "jump" and "user/login" starts LoginActivity and finishes the page
        // that called it.
        assertEquals(LoginActivity.class.getName(), ClaimScreens.nextStarted().getComponent().getClassName());
        assertTrue(pickUp.isFinishing());

        // The feedback page's bridge takes photos: from the album, handed to the page as Base64.
        H5UrlManager.JumpWebViewActiviy(H5UrlManager.URL.FEEDBACK, UserManager.getInstance().getUserAsscessToken());
        // The FEEDBACK page is built with the access token as its argument.
        WebViewActivity feedback = (WebViewActivity) ClaimScreens.open(ClaimScreens.nextStarted());
        WebJsInterface photos = (WebJsInterface) shadowOf(feedback.mWebView).getJavascriptInterface("jsChannel");
        photos.takePhoto();
        // The photo sheet appears only after settle runs the pending work; mPhotoSelect then takes
        // the album path.
        ClaimScreens.settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.mPhotoSelect).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A real 40x30 PNG is written to the cache so the result URI points to bytes that decode.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result is delivered with the original request intent, so it is matched to the
        // pending pick request.
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        String script = shadowOf(feedback.mWebView).getLastEvaluatedJavascript();
        // The page receives getImgFile('data:image/png;base64,…'). That prefix alone is 34
        // characters, so a length over 50 shows that encoded data follows it.
        assertTrue(script, script.startsWith("getImgFile('data:image/png;base64,") && script.length() > 50);

        // The bridge's onBackPressed finishes the feedback activity.
        photos.onBackPressed();
        assertTrue(feedback.isFinishing());
    }
}
