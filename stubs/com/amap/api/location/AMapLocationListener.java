// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationListener (a location
// service that can't be had here).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
