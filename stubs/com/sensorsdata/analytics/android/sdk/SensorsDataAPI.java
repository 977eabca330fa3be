// Stand-in for the SensorsData analytics SDK (not served by any registry): sends nothing, but
// records in memory what it is told (events, login id, profile) so that a test can read it back.
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class SensorsDataAPI {

    /** One tracked event, as it was at the time of the call. */
    public static final class TrackedEvent {
        public final String name;
        public final String distinctId;
        public final JSONObject properties;
        public final long time;

        TrackedEvent(String name, String distinctId, JSONObject properties, long time) {
            this.name = name;
            this.distinctId = distinctId;
            this.properties = properties;
            this.time = time;
        }
    }

    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private final String anonymousId = UUID.randomUUID().toString();
    private String loginId;
    private JSONObject profile = new JSONObject();
    private final List<TrackedEvent> events = new ArrayList<>();
    private final Map<String, Long> timerStarts = new HashMap<>();

    private SensorsDataAPI() {
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    /** The login id once login was called, else an anonymous id made for this process. */
    public synchronized String getDistinctId() {
        return loginId != null ? loginId : anonymousId;
    }

    /**
     * Only stores the id. The SensorsData SDK's login also tracks a $SignUp event, but this one
     * adds no event to the list.
     */
    public synchronized void login(String loginId) {
        if (loginId != null && !loginId.isEmpty()) {
            this.loginId = loginId;
        }
    }

    /** Merges these user properties into the profile. */
    public synchronized void profileSet(JSONObject properties) {
        if (properties == null) {
            return;
        }
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                profile.put(key, properties.opt(key));
            } catch (JSONException e) {
                // A key from a JSONObject is never null, so this cannot happen.
            }
        }
    }

    public void track(String eventName) {
        track(eventName, null);
    }

    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject copy = copyOf(properties);
        Long start = timerStarts.remove(eventName);
        if (start != null) {
            try {
                copy.put("event_duration", (System.currentTimeMillis() - start) / 1000.0);
            } catch (JSONException e) {
                // The value is a finite number, so this cannot happen.
            }
        }
        events.add(new TrackedEvent(eventName, getDistinctId(), copy, System.currentTimeMillis()));
    }

    /** Starts timing an event; the next track of it (or trackTimerEnd) carries event_duration. */
    public synchronized void trackTimerStart(String eventName) {
        timerStarts.put(eventName, System.currentTimeMillis());
    }

    public void trackTimerEnd(String eventName) {
        track(eventName, null);
    }

    // ---- read-back for tests ----

    public synchronized List<TrackedEvent> getTrackedEvents() {
        return new ArrayList<>(events);
    }

    public synchronized JSONObject getProfile() {
        return copyOf(profile);
    }

    public synchronized void clear() {
        events.clear();
        timerStarts.clear();
        loginId = null;
        profile = new JSONObject();
    }

    private static JSONObject copyOf(JSONObject properties) {
        if (properties == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(properties.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
