/*
 * Registers four activity screens under the "app" group by adding path-to-metadata entries into a
 * map supplied by the caller. Each entry pairs a mixed-case lookup key with a RouteMeta that
 * records the route type, target class, lower-cased path and group name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.callavex.dimapp.busi_claim.view.ClaimExportReportActivity;
import com.callavex.dimapp.busi_claim.view.OverTaskListActivity;
import com.callavex.dimapp.busi_claim.view.RepairToolActivity;
import com.callavex.dimapp.busi_claim.view.aftermarkets.AftermarketsExportActivity;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path's second segment is "claim", but the group is "app" because the first segment
    // decides it. This entry is therefore not part of the separate claim group's table, and its
    // key cannot collide with any "/claim/..." key.
    atlas.put("/app/claim/AftermarketsExportActivity", RouteMeta.build(RouteType.ACTIVITY, AftermarketsExportActivity.class, "/app/claim/aftermarketsexportactivity", "app", null, -1, -2147483648));
    atlas.put("/app/claim/ClaimExportReportActivity", RouteMeta.build(RouteType.ACTIVITY, ClaimExportReportActivity.class, "/app/claim/claimexportreportactivity", "app", null, -1, -2147483648));
    atlas.put("/app/claim/OverTaskListActivity", RouteMeta.build(RouteType.ACTIVITY, OverTaskListActivity.class, "/app/claim/overtasklistactivity", "app", null, -1, -2147483648));
    atlas.put("/app/claim/RepairToolActivity", RouteMeta.build(RouteType.ACTIVITY, RepairToolActivity.class, "/app/claim/repairtoolactivity", "app", null, -1, -2147483648));
  }
}
