/*
 * Wraps one Baidu LocationClient shared by the whole process. The first instance creates the
 * client and applies its own default options. Every later instance registers listeners, starts,
 * stops and requests fixes on that same static client. Creation, start, stop and requestLocation
 * are serialized on a static lock, but listener registration and setLocationOption are not. After
 * setLocationOption, a caller must call start again, because that method leaves the client
 * stopped.
 */
package com.callavex.dimapp.busi_claim.viewmodel;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务（百度定位）：一个进程共用一个定位客户端，参数也是共用的
 */
public class LocationService {

    /**
     * Created once by the first constructor call and never cleared, so the Context passed to any
     * later constructor is ignored.
     */
    private static LocationClient client = null;
    private static final Object objLock = new Object();
    /**
     * Each instance builds its own copy, but only the first instance's copy is ever applied,
     * because later constructors find client already set and skip setLocOption.
     */
    private LocationClientOption mOption;

    public LocationService(Context locationContext) {
        synchronized (objLock) {
            if (client == null) {
                client = new LocationClient(locationContext);
                client.setLocOption(getDefaultLocationClientOption());
            }
        }
    }

    public boolean registerListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            // Relies on the constructor having run; registering on a null client would throw here.
            client.registerLocationListener(listener);
            return true;
        }
        return false;
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * 设置定位参数；定位中设置的，下次 start 起生效
     */
    public static boolean setLocationOption(LocationClientOption option) {
        if (option != null && client != null) {
            // Stopping is needed for the new option to take effect, and the client is deliberately
            // not restarted here.
            if (client.isStarted()) {
                client.stop();
            }
            client.setLocOption(option);
            return true;
        }
        return false;
    }

    /**
     * 默认参数：高精度，bd09ll 坐标，需要地址，每 3 秒一次
     */
    public LocationClientOption getDefaultLocationClientOption() {
        if (mOption == null) {
            mOption = new LocationClientOption();
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            mOption.setCoorType("bd09ll");
            mOption.setScanSpan(3000);
            mOption.setIsNeedAddress(true);
            mOption.setOpenGps(true);
        }
        return mOption;
    }

    public void start() {
        synchronized (objLock) {
            if (client != null && !client.isStarted()) {
                client.start();
            }
        }
    }

    /**
     * 单次定位（客户端已启动时）
     */
    public boolean requestLocation() {
        synchronized (objLock) {
            if (client != null) {
                // Only a result code of 0 maps to true; any other code, or a missing client, gives
                // false.
                return client.requestLocation() == 0;
            }
        }
        return false;
    }

    public void stop() {
        synchronized (objLock) {
            if (client != null && client.isStarted()) {
                client.stop();
            }
        }
    }
}
