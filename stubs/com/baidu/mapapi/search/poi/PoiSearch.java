// Stand-in for the Baidu map search SDK (not served by any registry). Baidu's place search is an online service that
// can't be had; this one asks the platform's Geocoder for "<city><keyword>" on a worker thread and
// hands the places (as PoiInfo) to the listener on the main thread. It uses the context given to
// SDKInitializer.initialize; without it, or without a geocoder, the result list is empty.
package com.baidu.mapapi.search.poi;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PoiSearch {
    private static final int MAX_RESULTS = 10;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private volatile boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed || option == null || option.keyword == null || option.keyword.isEmpty()) {
            return false;
        }
        final String city = option.city == null ? "" : option.city;
        final String keyword = option.keyword;
        new Thread(() -> {
            List<PoiInfo> found = geocode(city, keyword);
            main.post(() -> {
                if (!destroyed && listener != null) {
                    listener.onGetPoiResult(new PoiResult(found));
                }
            });
        }, "PoiSearch").start();
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static List<PoiInfo> geocode(String city, String keyword) {
        List<PoiInfo> list = new ArrayList<>();
        Context app = SDKInitializer.getContext();
        if (app == null || !Geocoder.isPresent()) {
            return list;
        }
        try {
            List<Address> addresses = new Geocoder(app, Locale.CHINA).getFromLocationName(city + keyword, MAX_RESULTS);
            if (addresses == null) {
                return list;
            }
            for (Address a : addresses) {
                PoiInfo info = new PoiInfo();
                info.setName(a.getFeatureName() != null ? a.getFeatureName() : keyword);
                info.setAddress(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null);
                info.setProvince(a.getAdminArea());
                info.setCity(a.getLocality() != null ? a.getLocality() : city);
                info.setArea(a.getSubLocality());
                if (a.hasLatitude() && a.hasLongitude()) {
                    info.setLocation(new LatLng(a.getLatitude(), a.getLongitude()));
                }
                list.add(info);
            }
        } catch (Exception e) {
            // no geocoder service or no network: an empty result
        }
        return list;
    }
}
