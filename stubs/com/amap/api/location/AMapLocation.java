// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocation (a location service that
// can't be had here): a fix from the device's location providers or this machine's location
// setting, or an error code and text when none could be had. The address fields are those of the
// setting (standin.device.DevicePlace) when the client asks for the address: there is no reverse
// geocoding here.
package com.amap.api.location;

import android.location.Location;

import standin.device.DevicePlace;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 14;

    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_SAME_REQ = 2;
    public static final int LOCATION_TYPE_WIFI = 5;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private int locationType;
    private String address = "";
    private String country = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String streetNum = "";
    private String cityCode = "";
    private String adCode = "";
    private String description = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
        locationType = "gps".equals(location.getProvider()) ? LOCATION_TYPE_GPS : LOCATION_TYPE_WIFI;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    /** Fills the address fields with the place of the location setting. */
    void readAddress() {
        address = DevicePlace.get("address");
        country = DevicePlace.get("country");
        province = DevicePlace.get("province");
        city = DevicePlace.get("city");
        district = DevicePlace.get("district");
        street = DevicePlace.get("street");
        streetNum = DevicePlace.get("streetNumber");
        cityCode = DevicePlace.get("cityCode");
        adCode = DevicePlace.get("adCode");
        description = address;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getDescription() {
        return description;
    }
}
