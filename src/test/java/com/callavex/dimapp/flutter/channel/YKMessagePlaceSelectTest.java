/*
 * A district popup is opened from the Dart side against a signed-in session, and the test then
 * works its three columns the way a user would: the lists fill themselves from the first entries,
 * a different province and city are chosen, and a county is chosen before confirming. The columns
 * are read through the shared QuoteJobSupport helpers, and waitFor is needed after each choice
 * because the next column reloads asynchronously. The last message sent to Dart must carry the
 * chosen names with their codes.
 */
package com.callavex.dimapp.flutter.channel;

import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.column;
import static com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.view.quote.QuoteJobSupport;
import com.callavex.dimapp.flutter.view.FlutterEngineActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import io.flutter.embedding.engine.dart.DartSide;

/**
 * Dart's arousePlaceSelect: a province / city / county picker filled from the district lists
 * (app/renew/getDistrict), whose choice goes back to Dart as getPlaceMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class YKMessagePlaceSelectTest {

    /**
     * Dart's channel for messages in both directions.
     */
    private static final String MESSAGE = "com.callavex.dimapp/message";

    @BeforeClass
    public static void startBackend() throws Exception {
        // The backend comes from the shared quote helper, which also serves the district lists
        // used here.
        QuoteJobSupport.startBackend();
    }

    @Test
    public void chosenPlaceGoesBackToDart() throws Exception {
        // Signs in through the same helper before the page is built, so the district requests are
        // made by a signed-in user.
        QuoteJobSupport.signIn();
        Robolectric.buildActivity(FlutterEngineActivity.class).setup().get();
        DartSide dart = DartSide.of(FlutterManager.getInstance().getFlutterEngine());

        dart.sendMessage(MESSAGE, new JSONObject().put("method", "arousePlaceSelect").put("content", new JSONObject()));
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is the most recent popup the application has shown, and the message just sent
        // is what shows it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View picker = popup.getContentView();
        RecyclerView provinces = picker.findViewById(R.id.address_selector_province);
        RecyclerView cities = picker.findViewById(R.id.address_selector_city);
        RecyclerView counties = picker.findViewById(R.id.address_selector_district);
        // The first province's cities and the first city's counties follow on their own.
        waitFor(() -> column(counties, R.id.address_selector_item_tv).size() == 3);
        assertEquals(Arrays.asList("上海市", "江苏省"), column(provinces, R.id.address_selector_item_tv));
        assertEquals(Arrays.asList("黄浦区", "徐汇区", "浦东新区"), column(counties, R.id.address_selector_item_tv));

        // Choosing the second province, 江苏省, replaces the city list.
        provinces.getChildAt(1).performClick();
        waitFor(() -> column(cities, R.id.address_selector_item_tv).equals(Arrays.asList("南京市", "苏州市")));
        // Choosing the second city, 苏州市, replaces the county list.
        cities.getChildAt(1).performClick();
        // Waiting on size would not work here, because the old county list also had three entries;
        // a name only found in the new list shows the reload has happened.
        waitFor(() -> column(counties, R.id.address_selector_item_tv).contains("吴中区"));
        assertEquals(Arrays.asList("虎丘区", "吴中区", "姑苏区"), column(counties, R.id.address_selector_item_tv));
        // Choosing the second county, 吴中区, and then pressing confirm sends the choice to Dart.
        counties.getChildAt(1).performClick();
        picker.findViewById(R.id.address_selector_config).performClick();

        // The choice is the last recorded message, after anything the page sent while opening.
        List<Object> sent = dart.messages(MESSAGE);
        JSONObject place = (JSONObject) sent.get(sent.size() - 1);
        assertEquals("getPlaceMessage", place.getString("method"));
        JSONObject content = place.getJSONObject("content");
        // All six fields are joined into one string, so a single failure shows every name and code
        // together.
        assertEquals("江苏省/320000 苏州市/320500 吴中区/320506", content.getString("provinceName") + "/" + content.getString("provinceCode")
                + " " + content.getString("cityName") + "/" + content.getString("cityCode")
                + " " + content.getString("districtName") + "/" + content.getString("districtCode"));
    }
}
