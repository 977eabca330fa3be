package com.callavex.dimapp.main.base.h5;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.callavex.dimapp.busi_claim.view.ClaimScreens;
import com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff.WriteoffMainActivity;
import com.callavex.dimapp.busi_claim.view.claim.ClaimMainListActivity;
import com.callavex.dimapp.busi_launch.view.GuideActivity;
import com.callavex.dimapp.busi_policy.viewmodel.ocr.HomeScanImageActivity;
import com.callavex.dimapp.busi_policy.viewmodel.ocr.ScanImageActivity;
import com.callavex.dimapp.flutter.view.FlutterEngineActivity;
import com.callavex.dimapp.main.MainScreens;
import com.callavex.dimapp.main.view.MainConfigActivity;
import com.callavex.dimapp.main.view.custom.MainWebViewFragment;
import com.idcard.TengineID;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;

/** The home page's goToNative calls, as the page makes them on the bridge of the main screen's H5 tab. */
@RunWith(RobolectricTestRunner.class)
public class GoToNativeRoutingTest {

    @BeforeClass
    public static void start() throws Exception {
        MainScreens.startBackend();
    }

    @Test
    public void eachMethodOfGoToNativeOpensItsScreen() throws Exception {
        MainScreens.signIn("+globalSearchNew");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainConfigActivity main = Robolectric.buildActivity(MainConfigActivity.class).setup().get();
        WebJsInterface page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainWebViewFragment) {
                page = (WebJsInterface) shadowOf(((MainWebViewFragment) f).mWebView).getJavascriptInterface("jsChannel");
            }
        }

        page.goToNative("{\"methodName\":\"scan\",\"propertys\":{\"position\":\"globalSearchByLicenseNo\"}}");
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ScanImageActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(400, scan.requestCode);
        assertEquals(TengineID.TIDLPR, scan.intent.getSerializableExtra(TengineID.class.getSimpleName()));
        assertEquals("globalSearchByLicenseNo", scan.intent.getStringExtra("resultParams"));

        page.goToNative("{\"methodName\":\"onOCRScan\",\"propertys\":{\"buildTaskType\":\"REPAIR\"}}");
        ShadowActivity.IntentForResult ocr = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(HomeScanImageActivity.class.getName(), ocr.intent.getComponent().getClassName());
        assertEquals(200, ocr.requestCode);
        assertEquals("REPAIR", ocr.intent.getStringExtra("resultParams"));

        // demo01 works for one dealer: straight to write-off.
        page.goToNative("{\"methodName\":\"onClickWriteoff\"}");
        assertEquals(WriteoffMainActivity.class.getName(), ClaimScreens.nextStarted().getComponent().getClassName());

        page.goToNative("{\"methodName\":\"goToFlutter\",\"className\":\"globalSearch\",\"propertys\":{\"buildTaskType\":\"QUOTE\"}}");
        Intent flutter = ClaimScreens.nextStarted();
        assertEquals(FlutterEngineActivity.class.getName(), flutter.getComponent().getClassName());
        assertEquals("globalSearchIndexScreen", flutter.getStringExtra("route"));
        HashMap<?, ?> param = (HashMap<?, ?>) flutter.getSerializableExtra("param");
        assertEquals("globalSearchIndexScreen", param.get("buildTaskType"));
        assertEquals("首页", param.get("fromPage"));

        // A route: the lead lists show the guide the first time, then open at the page's tab.
        String leads = "{\"methodName\":\"toNative\",\"className\":\"/claim/ClaimMainListActivity\",\"propertys\":{\"pageCode\":\"1\"}}";
        page.goToNative(leads);
        Intent guide = ClaimScreens.nextStarted();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(1, guide.getIntExtra("position", -1));
        page.goToNative(leads);
        Intent list = ClaimScreens.nextStarted();
        assertEquals(ClaimMainListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("position", -1));
        assertEquals("首页", list.getStringExtra("fromPage"));
    }
}
