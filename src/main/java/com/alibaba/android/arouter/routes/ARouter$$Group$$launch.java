/*
 * Registers the single "launch" group route, mapping one path to LaunchActivity in the caller's
 * map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.callavex.dimapp.busi_launch.view.LaunchActivity;

import java.util.Map;

public class ARouter$$Group$$launch implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key reads "LanuchActivity", so requests must use that exact string;
    // "/launch/LaunchActivity" would not match.
    atlas.put("/launch/LanuchActivity", RouteMeta.build(RouteType.ACTIVITY, LaunchActivity.class, "/launch/lanuchactivity", "launch", null, -1, -2147483648));
  }
}
