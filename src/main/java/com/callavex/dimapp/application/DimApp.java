/*
 * Starts the app process: route groups are registered by hand, BaseApplication's start-up runs,
 * then the shared Flutter engine is built and a process lifecycle observer is attached. The three
 * static claim fields are shared state for the whole process and are not tied to any screen.
 */
package com.callavex.dimapp.application;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;
import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.dimapp.main.view.ProcessLifecycleObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's Application: BaseApplication's start-up, the route tables, the shared Flutter engine,
 * and the claim a screen last opened (read by the H5 stay analysis).
 */
public class DimApp extends BaseApplication {

    /**
     * Static and unsynchronised, so every reader sees whatever was written last; each is null
     * until something assigns it.
     */
    public static String reportNo;
    public static String licenseNo;
    public static String vin;

    @Override
    public void onCreate() {
        // ARouter.init in BaseApplication looks up its interceptor service by route, so the groups
        // are in place before it runs; nothing scans the APK for them here.
        registerRoutes();
        super.onCreate();
        // Placed after super.onCreate(), so BaseApplication's start-up has finished before the
        // engine is built with this Application.
        FlutterManager.getInstance().initFlutterEngine(this);
        // Back in the foreground, the calls' actions and records not yet uploaded are sent.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ProcessLifecycleObserver());
    }

    /**
     * ARouter's own groups (the interceptor service that every navigation passes) and the app's.
     */
    private void registerRoutes() {
        // A HashMap keeps no order, so the groups are registered in no fixed sequence.
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        new ARouter$$Root$$arouterapi().loadInto(groups);
        new ARouter$$Root$$app().loadInto(groups);
        for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
            try {
                LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                // Unchecked, so a group that cannot be built stops start-up instead of leaving its
                // routes unregistered.
                throw new IllegalStateException(e);
            }
        }
    }
}
