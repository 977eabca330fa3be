/*
 * Routes Flutter method calls for location to location delegates, one per pluginKey, and handles
 * the event stream that carries results back. Calls that carry a pluginKey find or create their
 * delegate in a concurrent map. The sink received in onListen is kept in a static field, and each
 * delegate reads it whenever it reports a location. Privacy and API-key calls go straight to the
 * AMap location client's static methods and touch no delegate.
 */
package com.callavex.plugins.yk_location;

import android.content.Context;

import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocationClient;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MethodCallHandlerImpl implements MethodChannel.MethodCallHandler, EventChannel.StreamHandler {
    private static final String TAG = "MethodCallHandlerImpl";
    private Context mContext = null;

    // 多地图key管理
    private Map<String, YKLocationDelegate> locationDelegateMap = new ConcurrentHashMap<String, YKLocationDelegate>(8);

    public MethodCallHandlerImpl(Context context) {
        mContext = context;
    }

    /**
     * The sink is stored statically, so one listener serves every delegate and every handler
     * instance.
     */
    @Override
    public void onListen(Object arguments, EventChannel.EventSink eventSink) {
        MethodCallHandlerImpl.eventSink = eventSink;
    }

    /**
     * Stops each delegate's client but keeps the delegates in the map, so a later startLocation
     * with the same key builds a fresh client on the same delegate.
     */
    @Override
    public void onCancel(Object arguments) {
        for (Map.Entry<String, YKLocationDelegate> entry : this.locationDelegateMap.entrySet()) {
            YKLocationDelegate delegate = entry.getValue();
            delegate.stopLocation();
        }
    }

    /**
     * Supported methods reply with null once handled; unknown methods are reported as not
     * implemented.
     */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String url = call.argument("url");
        // Handled cases break out to the single success(null) reply after the switch; the default
        // case returns early so that a notImplemented call is never followed by a second reply.
        switch (call.method) {
            case "updatePrivacy": {
                onUpdatePrivacy(result);
                break;
            }
            case "setApiKey": {
                // Only the "android" entry is read, so the arguments map must not be null.
                this.onSetApiKey(result, (Map) call.arguments);
                break;
            }
            case "startLocation": {
                this.onStartLocation(result, (Map) call.arguments);
                break;
            }
            case "stopLocation": {
                this.onStopLocation(result, (Map) call.arguments);
                break;
            }
            case "setLocationOption": {
                this.onSetLocationOption(result, (Map) call.arguments);
                break;
            }
            case "startBackground": {
                this.onStartBackground(result, (Map<String, Object>) call.arguments);
                break;
            }
            case "stopBackground": {
                this.onStopBackground(result, (Map<String, Object>) call.arguments);
                break;
            }
            default:
                result.notImplemented();
                return;
        }
        result.success(null);
    }

    /**
     * Both privacy flags are passed as true whatever the call's arguments contain.
     */
    private void onUpdatePrivacy(MethodChannel.Result result) {
        //隐私合规要求开发者在使用高德定位SDK 服务之前，务必展示《隐私权政策》
        // 并取得用户同意。
        AMapLocationClient.updatePrivacyShow(mContext, true, true);
        AMapLocationClient.updatePrivacyAgree(mContext, true);
    }

    /// 设置Android平台下的Key
    /// 仅仅在android有效
    private void onSetApiKey(MethodChannel.Result result, Map arguments) {
        if (arguments.containsKey("android")) {
            AMapLocationClient.setApiKey((String) arguments.get("android"));
        }
    }

    private void onSetLocationOption(MethodChannel.Result result, Map arguments) {
        YKLocationDelegate locationDelegate = _getLocationDelegate(arguments);
        if (locationDelegate != null) {
            locationDelegate.setLocationOption(arguments);
        }
    }

    private void onStartLocation(MethodChannel.Result result, Map arguments) {
        YKLocationDelegate locationDelegate = _getLocationDelegate(arguments);
        if (locationDelegate != null) {
            locationDelegate.startLocation();
        }
    }

    private void onStopLocation(MethodChannel.Result result, Map arguments) {
        YKLocationDelegate locationDelegate = _getLocationDelegate(arguments);
        if (locationDelegate != null) {
            locationDelegate.stopLocation();
        }
    }

    /**
     * The break means that only the first non-null delegate the map iterates gets background mode.
     * With several keys, the iteration order of ConcurrentHashMap decides which delegate that is.
     */
    private void onStartBackground(MethodChannel.Result result, Map<String, Object> arguments) {
        Collection<YKLocationDelegate> delegates = locationDelegateMap.values();
        for (YKLocationDelegate delegate : delegates) {
            if (delegate != null) {
                delegate.startBackground();
                break;
            }
        }
    }

    /**
     * This mirrors onStartBackground: only the first delegate in iteration order is stopped.
     */
    private void onStopBackground(MethodChannel.Result result, Map<String, Object> arguments) {
        Collection<YKLocationDelegate> delegates = locationDelegateMap.values();
        for (YKLocationDelegate delegate : delegates) {
            if (delegate != null) {
                delegate.stopBackground();
                break;
            }
        }
    }

    /// 获取定位插件对象
    /// return 定位代理对象
    @Nullable
    private YKLocationDelegate _getLocationDelegate(Map arguments) {
        // The field is initialized at declaration, so this branch only runs if something has set
        // it to null.
        if (locationDelegateMap == null) {
            locationDelegateMap = new ConcurrentHashMap<String, YKLocationDelegate>(8);
        }
        // A pluginKey must be present, because a null key makes ConcurrentHashMap throw
        // NullPointerException in containsKey.
        String pluginKey = _getPluginKeyFromArgs(arguments);
        // The first call with key "a" creates and stores a delegate. Later calls with "a" get that
        // same instance back, so options set by setLocationOption reach the client that
        // startLocation uses.
        if (!locationDelegateMap.containsKey(pluginKey)) {
            YKLocationDelegate locationDelegate = new YKLocationDelegate(this.mContext, pluginKey);
            locationDelegateMap.put(pluginKey, locationDelegate);
        }
        return locationDelegateMap.get(pluginKey);
    }

    /// 获取当前原生与Flutter之间的通道对应的唯一key
    /// return 唯一id
    @Nullable
    private String _getPluginKeyFromArgs(Map arguments) {
        // If pluginKey is not a String, the ClassCastException is caught and null is returned.
        try {
            if (arguments == null) {
                return null;
            }
            String pluginKey = (String) arguments.get("pluginKey");
            return pluginKey;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static EventChannel.EventSink eventSink;
}
