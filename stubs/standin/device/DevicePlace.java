// Part of the device stand-ins: the place where the phone is, as the location stand-ins
// (com.baidu.location, com.amap.api.location) report it when the device's providers have no fix,
// and the address their services would look up. It is the setting of this machine: the system
// properties dimapp.location.<field> (latitude, longitude, country, province, city, district,
// street, streetNumber, cityCode, adCode, address); a field not set is that of a plain default
// place, People's Square in Shanghai, and "address" is the parts from province to street number.
package standin.device;

import java.util.HashMap;
import java.util.Map;

public final class DevicePlace {

    private static final Map<String, String> DEFAULTS = new HashMap<>();

    static {
        DEFAULTS.put("latitude", "31.2304");
        DEFAULTS.put("longitude", "121.4737");
        DEFAULTS.put("country", "中国");
        DEFAULTS.put("province", "上海市");
        DEFAULTS.put("city", "上海市");
        DEFAULTS.put("district", "黄浦区");
        DEFAULTS.put("street", "人民大道");
        DEFAULTS.put("streetNumber", "200号");
        DEFAULTS.put("cityCode", "021");
        DEFAULTS.put("adCode", "310101");
    }

    private DevicePlace() {
    }

    public static double latitude() {
        return Double.parseDouble(get("latitude"));
    }

    public static double longitude() {
        return Double.parseDouble(get("longitude"));
    }

    /** A field of the place, e.g. get("city"). */
    public static String get(String field) {
        String value = System.getProperty("dimapp.location." + field);
        if (value != null) {
            return value;
        }
        if (field.equals("address")) {
            String province = get("province");
            String city = get("city");
            return province + (city.equals(province) ? "" : city) + get("district") + get("street") + get("streetNumber");
        }
        return DEFAULTS.get(field);
    }
}
