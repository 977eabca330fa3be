/*
 * Covers a place pick from the Dart message to the reply. A Robolectric shadow replaces Geocoder,
 * location permissions are granted, and a GPS last-known fix is set. A selectPlace message on the
 * message channel then opens MapMainActivity. The map must centre on the fix, and typing a name
 * must fill the list through the shadow's lookup. Tapping the first row must send exactly one
 * selectPlaceResponse carrying the place's name, district and latitude, and must finish the
 * activity.
 */
package com.callavex.dimapp.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapView;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.view.ClaimScreens;
import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.dimapp.main.MainScreens;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import io.flutter.embedding.engine.dart.DartSide;

/**
 * Dart asks to pick a place: the map centres on the device's fix, a search lists the places found
 * in the city, and the one tapped goes back to Dart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapMainActivityTest.GeocoderService.class)
public class MapMainActivityTest {

    /** The device's geocoding service: the known places whose name the query holds. */
    @Implements(Geocoder.class)
    public static class GeocoderService {
        /**
         * Static, so the test can fill it before the activity runs and the shadow instance
         * Robolectric creates still sees it; the test replaces the whole list rather than adding
         * to it.
         */
        static List<Address> places = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            // Reports the service as present, so code that checks availability before geocoding
            // carries on.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocationName(String query, int maxResults) {
            List<Address> found = new ArrayList<>();
            for (Address a : places) {
                // The query must contain the feature name, not the other way round. A query "Park
                // Road" matches the feature "Park", but a query "Pa" does not. No more than
                // maxResults places are returned.
                if (query.contains(a.getFeatureName()) && found.size() < maxResults) {
                    found.add(a);
                }
            }
            return found;
        }
    }

    /**
     * The same channel carries the request to open the picker and the reply that the test reads
     * back.
     */
    private static final String MESSAGE = "com.callavex.dimapp/message";

    @BeforeClass
    public static void start() throws Exception {
        MainScreens.startBackend();
    }

    @Test
    public void dartsPlacePickShowsTheFixSearchesAndAnswersTheTappedPlace() throws Exception {
        MainScreens.signIn();
        Context app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted so that a permission check cannot keep the fix
        // from the map.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        // The map later checks latitude 31.2304, which can only come from this last-known GPS
        // location.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address place = new Address(Locale.CHINA);
        place.setFeatureName("人民广场");
        place.setAddressLine(0, "上海市黄浦区人民大道");
        place.setAdminArea("上海市");
        place.setLocality("上海市");
        place.setSubLocality("黄浦区");
        place.setLatitude(31.2317);
        place.setLongitude(121.4726);
        // One known place; a search whose text contains its feature name returns it.
        GeocoderService.places = Arrays.asList(place);

        // Wraps the app's Flutter engine so the test can send messages as Dart and read the
        // messages sent back.
        DartSide dart = DartSide.of(FlutterManager.getInstance().getFlutterEngine());
        dart.sendMessage(MESSAGE, new JSONObject().put("method", "selectPlace").put("content", new JSONObject()));
        MapMainActivity map = (MapMainActivity) ClaimScreens.open(ClaimScreens.nextStarted());
        // Tolerance 1e-6 allows for floating-point error while still telling the fix (31.2304)
        // apart from the place (31.2317).
        assertEquals(31.2304, ((MapView) map.findViewById(R.id.map_view)).getMap().getLocationData().latitude, 1e-6);

        ((EditText) map.findViewById(R.id.search_edit)).setText("人民广场");
        RecyclerView list = map.findViewById(R.id.recyclerView);
        // The search result arrives asynchronously, so the test waits until the adapter has rows.
        ClaimScreens.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("人民广场"), ClaimScreens.rowTexts(list, R.id.name));
        assertEquals(Arrays.asList("上海市黄浦区人民大道"), ClaimScreens.rowTexts(list, R.id.details));

        // Drops the messages recorded so far, so only the reply to the tap is counted below.
        dart.clear();
        // A RecyclerView creates no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_view).performClick();
        List<Object> sent = dart.messages(MESSAGE);
        assertEquals(1, sent.size());
        JSONObject answer = (JSONObject) sent.get(0);
        assertEquals("selectPlaceResponse", answer.getString("method"));
        JSONObject content = answer.getJSONObject("content");
        assertEquals("人民广场", content.getString("name"));
        // The area is the sub-locality, not the locality, which holds the city.
        assertEquals("黄浦区", content.getString("area"));
        assertEquals(31.2317, content.getDouble("latitude"), 1e-6);
        // The activity finishes itself once the reply has been sent.
        assertTrue(map.isFinishing());
    }
}
