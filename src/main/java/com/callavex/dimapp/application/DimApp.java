package com.callavex.dimapp.application;

import android.util.Log;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

/**
 * The app's Application: BaseApplication's start-up, the route tables, and the claim a screen last
 * opened (read by the H5 stay analysis).
 */
public class DimApp extends BaseApplication {

    public static String reportNo;
    public static String licenseNo;
    public static String vin;

    private static final String ROUTE_GROUP = "com.alibaba.android.arouter.routes.ARouter$$Group$$";

    /**
     * Route groups by name, as ARouter's own loader finds them: its own group (the interceptor
     * service that every navigation passes) and the app's groups that ARouter$$Root$$app lists.
     */
    private static final String[] ROUTE_GROUPS = {"arouter", "app", "claim", "dimapp", "launch", "mine", "policy", "report", "user"};

    @Override
    public void onCreate() {
        // ARouter.init in BaseApplication looks up its interceptor service by route, so the groups
        // are in place before it runs; nothing scans the APK for them here.
        registerRoutes();
        super.onCreate();
    }

    private void registerRoutes() {
        for (String group : ROUTE_GROUPS) {
            try {
                IRouteGroup routes = (IRouteGroup) Class.forName(ROUTE_GROUP + group).getConstructor().newInstance();
                LogisticsCenter.addRouteGroupDynamic(group, routes);
            } catch (ReflectiveOperationException e) {
                // A group whose screens are not all in this build.
                Log.w("DimApp", "no route group " + group + ": " + e);
            }
        }
    }
}
