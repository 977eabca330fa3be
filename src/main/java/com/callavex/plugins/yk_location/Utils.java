/*
 * Turns an AMap location callback into the flat key-value map sent to Flutter, and formats the
 * timestamps it contains. Every map carries callbackTime. A successful fix adds position and
 * address fields, while a null location or a failed fix adds errorCode and errorInfo instead, so
 * the Dart side can tell the cases apart by whether errorCode is present.
 */
package com.callavex.plugins.yk_location;

import com.amap.api.location.AMapLocation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 定位结果转成发给 flutter 的 map
 */
public class Utils {

    public static Map<String, Object> buildLocationResultMap(AMapLocation location) {
        Map<String, Object> result = new HashMap<>();
        result.put("callbackTime", formatUTC(System.currentTimeMillis(), null));
        // A null location still yields a map, with errorCode -1 and the callback time, so the
        // caller always has something to send.
        if (location == null) {
            result.put("errorCode", -1);
            result.put("errorInfo", "location is null");
            return result;
        }
        // On success no errorCode key is written. locTime is the fix's own timestamp, whereas
        // callbackTime is the moment this map was built.
        if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            result.put("locTime", formatUTC(location.getTime(), null));
            result.put("locationType", location.getLocationType());
            result.put("latitude", location.getLatitude());
            result.put("longitude", location.getLongitude());
            result.put("accuracy", location.getAccuracy());
            result.put("altitude", location.getAltitude());
            result.put("bearing", location.getBearing());
            result.put("speed", location.getSpeed());
            result.put("country", location.getCountry());
            result.put("province", location.getProvince());
            result.put("city", location.getCity());
            result.put("district", location.getDistrict());
            result.put("street", location.getStreet());
            result.put("streetNumber", location.getStreetNum());
            result.put("cityCode", location.getCityCode());
            result.put("adCode", location.getAdCode());
            result.put("address", location.getAddress());
            result.put("description", location.getDescription());
        } else {
            result.put("errorCode", location.getErrorCode());
            // Message and code are joined, e.g. info "bad key" with code 7 gives "bad key#7".
            result.put("errorInfo", location.getErrorInfo() + "#" + location.getErrorCode());
        }
        return result;
    }

    /**
     * 时间格式化，默认 yyyy-MM-dd HH:mm:ss
     */
    public static String formatUTC(long time, String pattern) {
        if (pattern == null || pattern.isEmpty()) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        // A new formatter is made on every call, so callers never share SimpleDateFormat state. It
        // formats in the device's default time zone with the Chinese locale, e.g. time 0 on a
        // UTC+8 device gives "1970-01-01 08:00:00".
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
