/*
 * Adds six activity routes for the "dimapp" group to a caller-supplied map, drawing on two
 * packages: three screens from the flutter view package and three from the main view package. Keys
 * follow "/dimapp/<ClassName>", and each RouteMeta carries the lower-cased form of the same path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.callavex.dimapp.flutter.view.FlutterBase2Activity;
import com.callavex.dimapp.flutter.view.FlutterCustomViewActivity;
import com.callavex.dimapp.flutter.view.FlutterEngineActivity;
import com.callavex.dimapp.main.view.MainActivity;
import com.callavex.dimapp.main.view.MainConfigActivity;
import com.callavex.dimapp.main.view.MainSingleWebActivity;

import java.util.Map;

public class ARouter$$Group$$dimapp implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // FlutterBase2Activity keeps its digit in both forms of the path. Lower-casing only changes
    // letters, so the stored path is "/dimapp/flutterbase2activity".
    atlas.put("/dimapp/FlutterBase2Activity", RouteMeta.build(RouteType.ACTIVITY, FlutterBase2Activity.class, "/dimapp/flutterbase2activity", "dimapp", null, -1, -2147483648));
    atlas.put("/dimapp/FlutterCustomViewActivity", RouteMeta.build(RouteType.ACTIVITY, FlutterCustomViewActivity.class, "/dimapp/fluttercustomviewactivity", "dimapp", null, -1, -2147483648));
    atlas.put("/dimapp/FlutterEngineActivity", RouteMeta.build(RouteType.ACTIVITY, FlutterEngineActivity.class, "/dimapp/flutterengineactivity", "dimapp", null, -1, -2147483648));
    // MainActivity is keyed under "/dimapp/", while MapMainActivity from the same package is
    // registered in the mine group instead.
    atlas.put("/dimapp/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/dimapp/mainactivity", "dimapp", null, -1, -2147483648));
    atlas.put("/dimapp/MainConfigActivity", RouteMeta.build(RouteType.ACTIVITY, MainConfigActivity.class, "/dimapp/mainconfigactivity", "dimapp", null, -1, -2147483648));
    atlas.put("/dimapp/MainSingleWebActivity", RouteMeta.build(RouteType.ACTIVITY, MainSingleWebActivity.class, "/dimapp/mainsinglewebactivity", "dimapp", null, -1, -2147483648));
  }
}
