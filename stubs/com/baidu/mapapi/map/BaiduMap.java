// Stand-in for the Baidu map SDK (not served by any registry): the map model behind a MapView. It keeps the camera and the user's position and
// has its view redrawn when they change; no tiles are loaded.
package com.baidu.mapapi.map;

public class BaiduMap {
    private final MapView view;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;
    private MapStatus mapStatus = new MapStatus.Builder().build();

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
        view.invalidate();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * Stored only; MapView never reads it when drawing, unlike the SDK, which shows the position
     * by it.
     */
    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        this.myLocationConfiguration = configuration;
    }

    public MyLocationConfiguration getLocationConfiguration() {
        return myLocationConfiguration;
    }

    public void setMyLocationData(MyLocationData data) {
        this.myLocationData = data;
        view.invalidate();
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    /**
     * Replaces the camera at once and redraws; the SDK animates the move instead.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        if (update != null && update.status != null) {
            mapStatus = update.status;
            view.invalidate();
        }
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }
}
