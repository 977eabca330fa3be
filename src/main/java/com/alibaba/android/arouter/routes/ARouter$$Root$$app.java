/*
 * Maps each group name to the IRouteGroup class whose loadInto fills that group's routes. ARouter
 * uses this table to load a group's routes when a path in that group is first needed.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Each key must equal the group string used inside its group class. For example, "policy" here
    // matches the group argument in every RouteMeta of ARouter$$Group$$policy.
    routes.put("app", ARouter$$Group$$app.class);
    routes.put("claim", ARouter$$Group$$claim.class);
    routes.put("dimapp", ARouter$$Group$$dimapp.class);
    routes.put("launch", ARouter$$Group$$launch.class);
    routes.put("mine", ARouter$$Group$$mine.class);
    routes.put("policy", ARouter$$Group$$policy.class);
    routes.put("report", ARouter$$Group$$report.class);
    routes.put("user", ARouter$$Group$$user.class);
  }
}
