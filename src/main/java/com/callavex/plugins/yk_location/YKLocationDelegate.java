/*
 * Wraps one AMap location client for a single pluginKey and pushes each location result onto the
 * shared Flutter event sink. Options arrive as a map and are copied into a lazily created option
 * object. That object is applied to the client at once if a client exists, and again on every
 * start. Stopping destroys and drops the client but keeps the options, so a later start builds a
 * new client with the same settings. Background mode wraps the current client with a foreground
 * notification and does nothing if no client exists.
 */
package com.callavex.plugins.yk_location;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.Map;

public class YKLocationDelegate implements AMapLocationListener {
    /**
     * Null after stopLocation or after a failed construction; startLocation rebuilds it in both
     * cases.
     */
    public AMapLocationClient _locationClient = null; // 定位类
    private AMapLocationClientOption _locationOption = null; // 定位参数类
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {

        }
    };
    private final Context mContext; // 应用上下文
    private final String mPluginKey; // 方法通道id

    // 定位参数
    int locationInterval = 2 * 1000;
    Boolean needAddress = false;
    Boolean onceLocation = false;
    Boolean pausesLocationUpdatesAutomatically = false;

    private NotificationManager notificationManager = null;
    /**
     * Tracked per delegate, so each delegate creates the notification channel once. Creating a
     * channel whose id already exists does not add a second channel.
     */
    boolean isCreateChannel = false;
    private static final String NOTIFICATION_CHANNEL_NAME = "BackgroundLocation";

    /// 构造方法
    public YKLocationDelegate(Context context, String pluginKey) {
        mContext = context;
        mPluginKey = pluginKey;
        // If the client cannot be built, the exception is only printed and the field stays null
        // until startLocation tries again.
        try {
            if (_locationClient == null) {
                _locationClient = new AMapLocationClient(mContext);//声明定位类
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /// 设置高德地图定位参数，定位需要的参数可以通过Map数据格式传递过来
    public void setLocationOption(Map arguments) {
        // The option object is created on first use and then kept, so each call only changes the
        // keys it contains and leaves earlier settings in place.
        if (_locationOption == null) {
            _locationOption = new AMapLocationClientOption();
        }
        if (arguments.containsKey("locationInterval")) {
            // The value must arrive as an Integer, for example 5000, which becomes 5000L; a value
            // the codec delivers as a Long would fail this cast.
            _locationOption.setInterval(((Integer) arguments.get("locationInterval")).longValue());
        }
        if (arguments.containsKey("needAddress")) {
            _locationOption.setNeedAddress((Boolean) arguments.get("needAddress"));
        }
        if (arguments.containsKey("locationMode")) {
            try {
                // The integer is an index into the enum's declaration order. An out-of-range index
                // or a wrong type is caught here, and the previous mode is kept.
                _locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.values()[(Integer) arguments.get("locationMode")]);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (arguments.containsKey("geoLanguage")) {
            // Unlike locationMode, a bad index here is not caught and propagates out to the method
            // call handler.
            _locationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.values()[(Integer) arguments.get("geoLanguage")]);
        }
        if (arguments.containsKey("onceLocation")) {
            _locationOption.setOnceLocation((Boolean) arguments.get("onceLocation"));
        }
        // With no client yet, the option is only stored and gets applied at the next
        // startLocation.
        if (_locationClient != null) {
            _locationClient.setLocationOption(_locationOption);
        }
    }

    /// 开始定位
    public void startLocation() {
        System.out.print("startLocation>.............");
        try {
            if (_locationClient == null) {
                _locationClient = new AMapLocationClient(mContext);//声明定位类
            }
            // This passes whatever option is stored, which is null until setLocationOption has
            // run.
            _locationClient.setLocationOption(this._locationOption);
            // The delegate registers itself so that results arrive in its own onLocationChanged.
            _locationClient.setLocationListener(this);
            _locationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /// 停止定位
    public void stopLocation() {
        // The client is stopped before it is destroyed and is then set to null, which makes the
        // next startLocation build a new one; the stored option survives.
        try {
            if (_locationClient != null) {
                _locationClient.stopLocation();//停止定位
                _locationClient.onDestroy(); // 销毁定位类
                _locationClient = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /// 开启后台定位
    public void startBackground() {
        if (_locationClient != null) {
            // This only acts between a start and a stop, since stopLocation sets the client to
            // null. Notification id 2001 is fixed for every delegate.
            _locationClient.enableBackgroundLocation(2001, buildNotification());
        }
    }

    /// 停止后台定位
    public void stopBackground() {
        if (_locationClient != null) {
            _locationClient.disableBackgroundLocation(true);
        }
    }

    /// 定位结果回调函数
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Results that arrive before any Dart listener subscribes are dropped.
        if (MethodCallHandlerImpl.eventSink == null) {
            return;
        }
        Map<String, Object> resultMap = Utils.buildLocationResultMap(aMapLocation);
        System.out.print(resultMap.toString());
        // Each event is tagged with this delegate's key, so one shared sink can carry results from
        // several delegates.
        resultMap.put("pluginKey", this.mPluginKey);
        MethodCallHandlerImpl.eventSink.success(resultMap);
    }

    // MARK -- 私有方法

    /// 销毁定位
    private void _destroyLocation() {
        if (null != _locationClient) {
            _locationClient.onDestroy();
            _locationClient = null;
            _locationOption = null;
        }
    }

    /// 获取默认的参数信息
    private AMapLocationClientOption _getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setInterval(2000);//可选，设置定位间隔。默认为2秒
        mOption.setNeedAddress(false);//可选，设置是否返回逆地理地址信息。默认是true
        mOption.setOnceLocation(false);//可选，设置是否单次定位。默认是false
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        mOption.setSensorEnable(false);//可选，设置是否使用传感器。默认是false
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位，默认为true
        return mOption;
    }

    /// 构建一个用于后台定位的Notification
    private Notification buildNotification() {
        Notification.Builder builder = null;
        Notification notification = null;
        // The notification manager is fetched once and reused on later calls.
        if (null == notificationManager) {
            notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // The channel id is the app's package name, so every delegate posts to the same channel.
        String channelId = mContext.getPackageName();
        if (!isCreateChannel) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId,
                    NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);//是否开启通知指示灯
            notificationChannel.setLightColor(Color.BLUE);//指示灯颜色
            notificationChannel.setShowBadge(true); //是否在桌面图标上显示角标
            notificationManager.createNotificationChannel(notificationChannel);
            isCreateChannel = true;
        }
        // This uses the application context together with the channel id set up above.
        builder = new Notification.Builder(mContext.getApplicationContext(), channelId);
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("一车通保")
                .setContentText("正在后台运行")
                .setWhen(System.currentTimeMillis());
        notification = builder.build();
        return notification;
    }
}
