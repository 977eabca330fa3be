// Stand-in for the Baidu location SDK's client (not served by any registry). It reads the
// device's last known position from Android's LocationManager (GPS when the option asks for it,
// then network, then passive), or without one the place of this machine's setting
// (standin.device.DevicePlace), and hands it to the registered listeners on the main thread; with
// a scan span it repeats while started. When the option asks for the address, the fix carries
// the address and city of that setting (there is no address lookup here).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import standin.device.DevicePlace;

public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            deliver();
            if (started && option.getScanSpan() >= 1000) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(tick);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(tick);
    }

    /**
     * One more fix for a started client.
     */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        // Posts one more delivery of the device's last known position; the SDK would start a fresh
        // locating request instead.
        handler.post(this::deliver);
        return 0;
    }

    private void deliver() {
        Location last = lastKnown();
        BDLocation location = new BDLocation();
        if (last != null) {
            location.setLatitude(last.getLatitude());
            location.setLongitude(last.getLongitude());
            location.setRadius(last.getAccuracy());
            location.setDirection(last.getBearing());
        } else {
            location.setLatitude(DevicePlace.latitude());
            location.setLongitude(DevicePlace.longitude());
        }
        if (option.isNeedAddress()) {
            location.setAddrStr(DevicePlace.get("address"));
            location.setCity(DevicePlace.get("city"));
        }
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private Location lastKnown() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        List<String> providers = new ArrayList<>();
        if (option.isOpenGps()) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        providers.add(LocationManager.PASSIVE_PROVIDER);
        for (String provider : providers) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            } catch (SecurityException | IllegalArgumentException ignored) {
                // no permission or no such provider: try the next one
            }
        }
        return null;
    }
}
