/*
 * Fills the route table for the "report" group with seven activity routes. Each is keyed by
 * "/report/" plus the class's simple name and carries a lower-cased copy of that path. As in the
 * other groups, loadInto only writes into the caller's map, and the class is found through the
 * "report" key in ARouter$$Root$$app.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.callavex.dimapp.busi_report.view.ClaimReportDetailActivity;
import com.callavex.dimapp.busi_report.view.ClaimReportMainActivity;
import com.callavex.dimapp.busi_report.view.PolicyReportDetailActivity;
import com.callavex.dimapp.busi_report.view.PolicyReportMainActivity;
import com.callavex.dimapp.busi_report.view.PolicyReportTodayDetailsActivity;
import com.callavex.dimapp.busi_report.view.ReportMainActivity;
import com.callavex.dimapp.busi_report.view.ToolMainActivity;

import java.util.Map;

public class ARouter$$Group$$report implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Every put here uses the same arguments after the class: the path lower-cased from the key,
    // group "report", a null parameter map, priority -1 and extra Integer.MIN_VALUE. A new report
    // screen should follow this pattern so its group still matches the root entry.
    atlas.put("/report/ClaimReportDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ClaimReportDetailActivity.class, "/report/claimreportdetailactivity", "report", null, -1, Integer.MIN_VALUE));
    atlas.put("/report/ClaimReportMainActivity", RouteMeta.build(RouteType.ACTIVITY, ClaimReportMainActivity.class, "/report/claimreportmainactivity", "report", null, -1, Integer.MIN_VALUE));
    atlas.put("/report/PolicyReportDetailActivity", RouteMeta.build(RouteType.ACTIVITY, PolicyReportDetailActivity.class, "/report/policyreportdetailactivity", "report", null, -1, Integer.MIN_VALUE));
    atlas.put("/report/PolicyReportMainActivity", RouteMeta.build(RouteType.ACTIVITY, PolicyReportMainActivity.class, "/report/policyreportmainactivity", "report", null, -1, Integer.MIN_VALUE));
    atlas.put("/report/PolicyReportTodayDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, PolicyReportTodayDetailsActivity.class, "/report/policyreporttodaydetailsactivity", "report", null, -1, Integer.MIN_VALUE));
    atlas.put("/report/ReportMainActivity", RouteMeta.build(RouteType.ACTIVITY, ReportMainActivity.class, "/report/reportmainactivity", "report", null, -1, Integer.MIN_VALUE));
    // The "/report/" prefix keeps this key distinct from the policy group's
    // "/policy/ToolActivity", even though both name tool screens.
    atlas.put("/report/ToolMainActivity", RouteMeta.build(RouteType.ACTIVITY, ToolMainActivity.class, "/report/toolmainactivity", "report", null, -1, Integer.MIN_VALUE));
  }
}
