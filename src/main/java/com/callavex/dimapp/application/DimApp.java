package com.callavex.dimapp.application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's Application: BaseApplication's start-up, the route tables, and the claim a screen last
 * opened (read by the H5 stay analysis).
 */
public class DimApp extends BaseApplication {

    public static String reportNo;
    public static String licenseNo;
    public static String vin;

    /**
     * Route roots by class name, as ARouter finds them: its own (the interceptor service that every
     * navigation passes) and the app's.
     */
    private static final String[] ROUTE_ROOTS = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
    };

    @Override
    public void onCreate() {
        // ARouter.init in BaseApplication looks up its interceptor service by route, so the groups
        // are in place before it runs; nothing scans the APK for them here.
        registerRoutes();
        super.onCreate();
    }

    private void registerRoutes() {
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        for (String root : ROUTE_ROOTS) {
            try {
                ((IRouteRoot) Class.forName(root).getConstructor().newInstance()).loadInto(groups);
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
        }
        for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
            try {
                LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
        }
    }
}
