// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClient (a location service
// that can't be had here): locates through the device's own location providers (GPS and network,
// per the option's mode) and hands each fix to the listener as an AMapLocation, the first one on
// start (the device's last fix, or without one the place of this machine's location setting,
// standin.device.DevicePlace); a fix carries the setting's address when the option asks for it.
// Without the location permission the listener gets an error location. As the SDK requires, a
// client can only be made once the privacy notice was shown and agreed to.
package com.amap.api.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import standin.device.DevicePlace;

public class AMapLocationClient {
    private static boolean privacyShown;
    private static boolean privacyAgreed;
    private static String apiKey;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> providers = new ArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    private int backgroundNotificationId;

    private final LocationListener providerListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(new AMapLocation(location));
            if (option.isOnceLocation()) {
                stopLocation();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable firstFix = new Runnable() {
        @Override
        public void run() {
            providerListener.onLocationChanged(lastKnown());
        }
    };

    public AMapLocationClient(Context context) throws Exception {
        if (!privacyShown || !privacyAgreed) {
            throw new Exception("隐私合规校验失败：请先调用 updatePrivacyShow 和 updatePrivacyAgree");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    /**
     * The key is only stored and never sent anywhere, whereas the SDK uses it to authorise its
     * location requests.
     */
    public static void setApiKey(String key) {
        apiKey = key;
    }

    public static String getApiKey() {
        return apiKey;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option != null ? option : new AMapLocationClientOption();
        if (started) {
            stopLocation();
            startLocation();
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (started || locationManager == null) {
            return;
        }
        providers.clear();
        AMapLocationClientOption.AMapLocationMode mode = option.getLocationMode();
        if (mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        try {
            for (String provider : providers) {
                if (locationManager.getAllProviders().contains(provider)) {
                    locationManager.requestLocationUpdates(provider, option.getInterval(), 0, providerListener, Looper.getMainLooper());
                }
            }
            started = true;
            handler.post(firstFix);
        } catch (SecurityException e) {
            AMapLocation error = new AMapLocation("lbs");
            error.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            error.setErrorInfo("缺少定位权限");
            deliver(error);
        }
    }

    public void stopLocation() {
        handler.removeCallbacks(firstFix);
        if (locationManager != null && started) {
            locationManager.removeUpdates(providerListener);
        }
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        disableBackgroundLocation(true);
        listener = null;
    }

    /** Keeps locating in the background with the given notification shown. */
    public void enableBackgroundLocation(int notificationId, Notification notification) {
        // Only posts the notification under the given id; unlike the SDK, this stub starts no
        // foreground service for background locating.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && notification != null) {
            manager.notify(notificationId, notification);
            backgroundNotificationId = notificationId;
        }
    }

    public void disableBackgroundLocation(boolean removeNotification) {
        if (backgroundNotificationId != 0 && removeNotification) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancel(backgroundNotificationId);
            }
        }
        backgroundNotificationId = 0;
    }

    /** The device's last fix of the providers in use, or the place of the location setting. */
    private Location lastKnown() {
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                return location;
            }
        }
        Location place = new Location(LocationManager.NETWORK_PROVIDER);
        place.setLatitude(DevicePlace.latitude());
        place.setLongitude(DevicePlace.longitude());
        place.setTime(System.currentTimeMillis());
        return place;
    }

    private void deliver(AMapLocation location) {
        if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS && option.isNeedAddress()) {
            location.readAddress();
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
