/*
 * Fills a caller-supplied map with the 31 activity routes of the "claim" group, one put per
 * screen, each keyed by a path of the form "/claim/<ClassName>". The classes come from several
 * sub-packages (aftermarkets, maintenance, writeoff, order, claim, settlementClaim). They all
 * share the same flat path prefix and group string, so where a class sits in the package tree has
 * no effect on how it is addressed. Each value is a RouteMeta for an activity with a null
 * parameter-type map and the same trailing -1 and -2147483648 as every other entry here.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.callavex.dimapp.busi_claim.view.CaseDetailsActivity;
import com.callavex.dimapp.busi_claim.view.ClaimCaseListActivity;
import com.callavex.dimapp.busi_claim.view.ClaimTaskDetailsActivity;
import com.callavex.dimapp.busi_claim.view.ClaimTaskListActivity;
import com.callavex.dimapp.busi_claim.view.FollowResultActivity;
import com.callavex.dimapp.busi_claim.view.InsureDetailsActivity;
import com.callavex.dimapp.busi_claim.view.NewTaskActivity;
import com.callavex.dimapp.busi_claim.view.SearchRepairTaskActivity;
import com.callavex.dimapp.busi_claim.view.TaskEditActivity;
import com.callavex.dimapp.busi_claim.view.aftermarkets.AftermarketClueActivity;
import com.callavex.dimapp.busi_claim.view.aftermarkets.AftermarketClueListActivity;
import com.callavex.dimapp.busi_claim.view.aftermarkets.maintenance.HistoryOrderListActivity;
import com.callavex.dimapp.busi_claim.view.aftermarkets.maintenance.MaintenanceMainActivity;
import com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff.CreateWriteoffActivity;
import com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff.OrderServiceListActivity;
import com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff.ScanQrActivity;
import com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff.SettlementServiceListActivity;
import com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff.WriteoffMainActivity;
import com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff.WriteoffSucessActivity;
import com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff.order.OrderListManagerActivity;
import com.callavex.dimapp.busi_claim.view.claim.ClaimArriveMainListActivity;
import com.callavex.dimapp.busi_claim.view.claim.ClaimMainListActivity;
import com.callavex.dimapp.busi_claim.view.settlementClaim.BigImageActivity;
import com.callavex.dimapp.busi_claim.view.settlementClaim.NewSettlementClaimTask;
import com.callavex.dimapp.busi_claim.view.settlementClaim.SearchSettlementTaskActivity;
import com.callavex.dimapp.busi_claim.view.settlementClaim.SeletctImagesActivity;
import com.callavex.dimapp.busi_claim.view.settlementClaim.SettlementClaimListActivity;
import com.callavex.dimapp.busi_claim.view.settlementClaim.SettlementClaimMainActivity;
import com.callavex.dimapp.busi_claim.view.settlementClaim.SettlementDetailsWebViewActivity;
import com.callavex.dimapp.busi_claim.view.settlementClaim.SubmitNewSettlementClaimTask;
import com.callavex.dimapp.busi_claim.view.settlementClaim.UploadSettlementClaimImagesActivity;

import java.util.Map;

/**
 * Has no fields, and the only work happens in loadInto. An instance can fill any number of maps,
 * and each call adds the same 31 entries.
 */
public class ARouter$$Group$$claim implements IRouteGroup {
  /**
   * Writes into the map it is given rather than returning a new one. Whatever the caller already
   * stored stays, unless a key here collides with it; in that case Map.put replaces the old value
   * with this group's RouteMeta.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps the class name's capitals while the path inside RouteMeta is all lower case,
    // e.g. key "/claim/AftermarketClueActivity" versus stored path
    // "/claim/aftermarketclueactivity". A lookup in this map must use the capitalised form, since
    // string keys are compared exactly.
    atlas.put("/claim/AftermarketClueActivity", RouteMeta.build(RouteType.ACTIVITY, AftermarketClueActivity.class, "/claim/aftermarketclueactivity", "claim", null, -1, -2147483648));
    atlas.put("/claim/AftermarketClueListActivity", RouteMeta.build(RouteType.ACTIVITY, AftermarketClueListActivity.class, "/claim/aftermarketcluelistactivity", "claim", null, -1, -2147483648));
    // BigImageActivity lives in the settlementClaim sub-package but is addressed as
    // "/claim/BigImageActivity", with no sub-package segment. A screen added from any sub-package
    // follows the same flat pattern.
    atlas.put("/claim/BigImageActivity", RouteMeta.build(RouteType.ACTIVITY, BigImageActivity.class, "/claim/bigimageactivity", "claim", null, -1, -2147483648));
    atlas.put("/claim/CaseDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, CaseDetailsActivity.class, "/claim/casedetailsactivity", "claim", null, -1, -2147483648));
    atlas.put("/claim/ClaimArriveMainListActivity", RouteMeta.build(RouteType.ACTIVITY, ClaimArriveMainListActivity.class, "/claim/claimarrivemainlistactivity", "claim", null, -1, -2147483648));
    atlas.put("/claim/ClaimCaseListActivity", RouteMeta.build(RouteType.ACTIVITY, ClaimCaseListActivity.class, "/claim/claimcaselistactivity", "claim", null, -1, -2147483648));
    atlas.put("/claim/ClaimMainListActivity", RouteMeta.build(RouteType.ACTIVITY, ClaimMainListActivity.class, "/claim/claimmainlistactivity", "claim", null, -1, -2147483648));
    atlas.put("/claim/ClaimTaskDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, ClaimTaskDetailsActivity.class, "/claim/claimtaskdetailsactivity", "claim", null, -1, -2147483648));
    atlas.put("/claim/ClaimTaskListActivity", RouteMeta.build(RouteType.ACTIVITY, ClaimTaskListActivity.class, "/claim/claimtasklistactivity", "claim", null, -1, -2147483648));
    // CreateWriteoffActivity and the other writeoff screens sit beside the aftermarket,
    // maintenance and settlement screens in this one group, so a single loadInto call registers
    // all of them together.
    atlas.put("/claim/CreateWriteoffActivity", RouteMeta.build(RouteType.ACTIVITY, CreateWriteoffActivity.class, "/claim/createwriteoffactivity", "claim", null, -1, -2147483648));
    atlas.put("/claim/FollowResultActivity", RouteMeta.build(RouteType.ACTIVITY, FollowResultActivity.class, "/claim/followresultactivity", "claim", null, -1, -2147483648));
    atlas.put("/claim/HistoryOrderListActivity", RouteMeta.build(RouteType.ACTIVITY, HistoryOrderListActivity.class, "/claim/historyorderlistactivity", "claim", null, -1, -2147483648));
    atlas.put("/claim/InsureDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, InsureDetailsActivity.class, "/claim/insuredetailsactivity", "claim", null, -1, -2147483648));
    atlas.put("/claim/MaintenanceMainActivity", RouteMeta.build(RouteType.ACTIVITY, MaintenanceMainActivity.class, "/claim/maintenancemainactivity", "claim", null, -1, -2147483648));
    // The key mirrors the class's simple name even where it lacks an Activity suffix, as here and
    // for SubmitNewSettlementClaimTask. The route type is still declared RouteType.ACTIVITY, so
    // the name alone does not tell a caller how the route is handled.
    atlas.put("/claim/NewSettlementClaimTask", RouteMeta.build(RouteType.ACTIVITY, NewSettlementClaimTask.class, "/claim/newsettlementclaimtask", "claim", null, -1, -2147483648));
    atlas.put("/claim/NewTaskActivity", RouteMeta.build(RouteType.ACTIVITY, NewTaskActivity.class, "/claim/newtaskactivity", "claim", null, -1, -2147483648));
    // OrderListManagerActivity comes from the deepest package imported here (writeoff.order), yet
    // its key is still just "/claim/OrderListManagerActivity".
    atlas.put("/claim/OrderListManagerActivity", RouteMeta.build(RouteType.ACTIVITY, OrderListManagerActivity.class, "/claim/orderlistmanageractivity", "claim", null, -1, -2147483648));
    atlas.put("/claim/OrderServiceListActivity", RouteMeta.build(RouteType.ACTIVITY, OrderServiceListActivity.class, "/claim/orderservicelistactivity", "claim", null, -1, -2147483648));
    atlas.put("/claim/ScanQrActivity", RouteMeta.build(RouteType.ACTIVITY, ScanQrActivity.class, "/claim/scanqractivity", "claim", null, -1, -2147483648));
    atlas.put("/claim/SearchRepairTaskActivity", RouteMeta.build(RouteType.ACTIVITY, SearchRepairTaskActivity.class, "/claim/searchrepairtaskactivity", "claim", null, -1, -2147483648));
    atlas.put("/claim/SearchSettlementTaskActivity", RouteMeta.build(RouteType.ACTIVITY, SearchSettlementTaskActivity.class, "/claim/searchsettlementtaskactivity", "claim", null, -1, -2147483648));
    // Callers must request "/claim/SeletctImagesActivity" letter for letter. The key, the
    // lower-case path and the class name all share that spelling, so no other spelling finds this
    // entry.
    atlas.put("/claim/SeletctImagesActivity", RouteMeta.build(RouteType.ACTIVITY, SeletctImagesActivity.class, "/claim/seletctimagesactivity", "claim", null, -1, -2147483648));
    atlas.put("/claim/SettlementClaimListActivity", RouteMeta.build(RouteType.ACTIVITY, SettlementClaimListActivity.class, "/claim/settlementclaimlistactivity", "claim", null, -1, -2147483648));
    atlas.put("/claim/SettlementClaimMainActivity", RouteMeta.build(RouteType.ACTIVITY, SettlementClaimMainActivity.class, "/claim/settlementclaimmainactivity", "claim", null, -1, -2147483648));
    atlas.put("/claim/SettlementDetailsWebViewActivity", RouteMeta.build(RouteType.ACTIVITY, SettlementDetailsWebViewActivity.class, "/claim/settlementdetailswebviewactivity", "claim", null, -1, -2147483648));
    atlas.put("/claim/SettlementServiceListActivity", RouteMeta.build(RouteType.ACTIVITY, SettlementServiceListActivity.class, "/claim/settlementservicelistactivity", "claim", null, -1, -2147483648));
    atlas.put("/claim/SubmitNewSettlementClaimTask", RouteMeta.build(RouteType.ACTIVITY, SubmitNewSettlementClaimTask.class, "/claim/submitnewsettlementclaimtask", "claim", null, -1, -2147483648));
    atlas.put("/claim/TaskEditActivity", RouteMeta.build(RouteType.ACTIVITY, TaskEditActivity.class, "/claim/taskeditactivity", "claim", null, -1, -2147483648));
    atlas.put("/claim/UploadSettlementClaimImagesActivity", RouteMeta.build(RouteType.ACTIVITY, UploadSettlementClaimImagesActivity.class, "/claim/uploadsettlementclaimimagesactivity", "claim", null, -1, -2147483648));
    atlas.put("/claim/WriteoffMainActivity", RouteMeta.build(RouteType.ACTIVITY, WriteoffMainActivity.class, "/claim/writeoffmainactivity", "claim", null, -1, -2147483648));
    // Entries are in alphabetical order of key, which keeps them easy to scan but has no effect on
    // the map's content, because no two keys in this method are equal. The same exact-spelling
    // rule applies to "/claim/WriteoffSucessActivity".
    atlas.put("/claim/WriteoffSucessActivity", RouteMeta.build(RouteType.ACTIVITY, WriteoffSucessActivity.class, "/claim/writeoffsucessactivity", "claim", null, -1, -2147483648));
  }
}
