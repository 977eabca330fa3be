/*
 * Fills the route table for the "policy" group by mapping each string path to a RouteMeta that
 * names an activity class to open. loadInto only adds entries to the map it receives and keeps no
 * state of its own, so the caller owns the map and decides when it is filled. This class is
 * reached through the "policy" entry in ARouter$$Root$$app, so the group string in every RouteMeta
 * here must stay equal to that root key. Every entry follows the same argument pattern, so adding
 * a screen means adding one more put shaped like its neighbours.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.callavex.dimapp.busi_policy.view.AllVehicleListActivity;
import com.callavex.dimapp.busi_policy.view.CallRecordListActivity;
import com.callavex.dimapp.busi_policy.view.InsurerAssignActivity;
import com.callavex.dimapp.busi_policy.view.SelectRenewInserList;
import com.callavex.dimapp.busi_policy.view.TaskFollowActivity;
import com.callavex.dimapp.busi_policy.view.ToolActivity;
import com.callavex.dimapp.busi_policy.view.newQueto.NewCoverageInfoActivity;
import com.callavex.dimapp.busi_policy.view.newQueto.NewQuoteCareInfoActivity;
import com.callavex.dimapp.busi_policy.view.newQueto.SelectNewInserList;
import com.callavex.dimapp.busi_policy.view.order.InsureSucessResultActivity;
import com.callavex.dimapp.busi_policy.view.order.OrderDetailsActivity;
import com.callavex.dimapp.busi_policy.view.order.OrderListActivity;
import com.callavex.dimapp.busi_policy.view.order.SearchOrderActivity;
import com.callavex.dimapp.busi_policy.view.quote.AdjustmentPlanActivity;
import com.callavex.dimapp.busi_policy.view.quote.NewSureInsureActvity;
import com.callavex.dimapp.busi_policy.view.quote.PostCardsActivity;
import com.callavex.dimapp.busi_policy.view.quote.QuetoDetailActivity;
import com.callavex.dimapp.busi_policy.view.quote.QuetoFailResultActivity;
import com.callavex.dimapp.busi_policy.view.quote.QuetoHistoryListActvity;
import com.callavex.dimapp.busi_policy.view.quote.QuoteCareInfoActivity;
import com.callavex.dimapp.busi_policy.view.quote.SelectCarBrandActivity;
import com.callavex.dimapp.busi_policy.view.quote.SupplementCarInfoActivity;
import com.callavex.dimapp.busi_policy.view.quote.SureInsureActvity;
import com.callavex.dimapp.busi_policy.view.quote.TaskDetailsMainActivity;
import com.callavex.dimapp.busi_policy.view.quote.VehicleTaxActivity;
import com.callavex.dimapp.busi_policy.view.quote.today.RenewTrackActivity;
import com.callavex.dimapp.busi_policy.view.quote.today.gostore.GoStoreMainActivity;
import com.callavex.dimapp.busi_policy.view.quote.today.record.RecordMainActivity;
import com.callavex.dimapp.busi_policy.view.quote.today.remind.RemindMainActivity;

import java.util.Map;

/**
 * Has no fields, so every instance behaves the same. Calling loadInto twice on one map writes the
 * same keys again, and Map.put replaces each value with an equivalent RouteMeta.
 */
public class ARouter$$Group$$policy implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps the class-name casing, while the path stored inside RouteMeta is fully
    // lower case: the key "/policy/AdjustmentPlanActivity" carries the path
    // "/policy/adjustmentplanactivity". With String keys compared by equals, only the mixed-case
    // form matches the key. RouteMeta.build takes, in order, the route type, target class, path,
    // group, a parameter-type map, a priority and an extra int. Every entry here passes null for
    // the map, -1 for priority and Integer.MIN_VALUE for extra.
    atlas.put("/policy/AdjustmentPlanActivity", RouteMeta.build(RouteType.ACTIVITY, AdjustmentPlanActivity.class, "/policy/adjustmentplanactivity", "policy", null, -1, Integer.MIN_VALUE));
    atlas.put("/policy/AllVehicleListActivity", RouteMeta.build(RouteType.ACTIVITY, AllVehicleListActivity.class, "/policy/allvehiclelistactivity", "policy", null, -1, Integer.MIN_VALUE));
    atlas.put("/policy/CallRecordListActivity", RouteMeta.build(RouteType.ACTIVITY, CallRecordListActivity.class, "/policy/callrecordlistactivity", "policy", null, -1, Integer.MIN_VALUE));
    // The target class comes from a deeper subpackage, but the key uses only the group and the
    // simple class name. Moving a class to another package therefore changes only the import, not
    // the route.
    atlas.put("/policy/GoStoreMainActivity", RouteMeta.build(RouteType.ACTIVITY, GoStoreMainActivity.class, "/policy/gostoremainactivity", "policy", null, -1, Integer.MIN_VALUE));
    atlas.put("/policy/InsureSucessResultActivity", RouteMeta.build(RouteType.ACTIVITY, InsureSucessResultActivity.class, "/policy/insuresucessresultactivity", "policy", null, -1, Integer.MIN_VALUE));
    atlas.put("/policy/InsurerAssignActivity", RouteMeta.build(RouteType.ACTIVITY, InsurerAssignActivity.class, "/policy/insurerassignactivity", "policy", null, -1, Integer.MIN_VALUE));
    atlas.put("/policy/NewCoverageInfoActivity", RouteMeta.build(RouteType.ACTIVITY, NewCoverageInfoActivity.class, "/policy/newcoverageinfoactivity", "policy", null, -1, Integer.MIN_VALUE));
    atlas.put("/policy/NewQuoteCareInfoActivity", RouteMeta.build(RouteType.ACTIVITY, NewQuoteCareInfoActivity.class, "/policy/newquotecareinfoactivity", "policy", null, -1, Integer.MIN_VALUE));
    // The key copies the class's own spelling, so callers must request
    // "/policy/NewSureInsureActvity" exactly. The same holds for QuetoHistoryListActvity and
    // SureInsureActvity below.
    atlas.put("/policy/NewSureInsureActvity", RouteMeta.build(RouteType.ACTIVITY, NewSureInsureActvity.class, "/policy/newsureinsureactvity", "policy", null, -1, Integer.MIN_VALUE));
    atlas.put("/policy/OrderDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, OrderDetailsActivity.class, "/policy/orderdetailsactivity", "policy", null, -1, Integer.MIN_VALUE));
    // The key "/policy/OrderListActivity" opens SearchOrderActivity, not OrderListActivity. The
    // OrderListActivity class is reached through the next key, which ends in "1". Swapping or
    // renaming either key changes which screen existing callers of that path reach.
    atlas.put("/policy/OrderListActivity", RouteMeta.build(RouteType.ACTIVITY, SearchOrderActivity.class, "/policy/orderlistactivity", "policy", null, -1, Integer.MIN_VALUE));
    atlas.put("/policy/OrderListActivity1", RouteMeta.build(RouteType.ACTIVITY, OrderListActivity.class, "/policy/orderlistactivity1", "policy", null, -1, Integer.MIN_VALUE));
    atlas.put("/policy/PostCardsActivity", RouteMeta.build(RouteType.ACTIVITY, PostCardsActivity.class, "/policy/postcardsactivity", "policy", null, -1, Integer.MIN_VALUE));
    atlas.put("/policy/QuetoDetailActivity", RouteMeta.build(RouteType.ACTIVITY, QuetoDetailActivity.class, "/policy/quetodetailactivity", "policy", null, -1, Integer.MIN_VALUE));
    atlas.put("/policy/QuetoFailResultActivity", RouteMeta.build(RouteType.ACTIVITY, QuetoFailResultActivity.class, "/policy/quetofailresultactivity", "policy", null, -1, Integer.MIN_VALUE));
    atlas.put("/policy/QuetoHistoryListActvity", RouteMeta.build(RouteType.ACTIVITY, QuetoHistoryListActvity.class, "/policy/quetohistorylistactvity", "policy", null, -1, Integer.MIN_VALUE));
    atlas.put("/policy/QuoteCareInfoActivity", RouteMeta.build(RouteType.ACTIVITY, QuoteCareInfoActivity.class, "/policy/quotecareinfoactivity", "policy", null, -1, Integer.MIN_VALUE));
    atlas.put("/policy/RecordMainActivity", RouteMeta.build(RouteType.ACTIVITY, RecordMainActivity.class, "/policy/recordmainactivity", "policy", null, -1, Integer.MIN_VALUE));
    atlas.put("/policy/RemindMainActivity", RouteMeta.build(RouteType.ACTIVITY, RemindMainActivity.class, "/policy/remindmainactivity", "policy", null, -1, Integer.MIN_VALUE));
    atlas.put("/policy/RenewTrackActivity", RouteMeta.build(RouteType.ACTIVITY, RenewTrackActivity.class, "/policy/renewtrackactivity", "policy", null, -1, Integer.MIN_VALUE));
    atlas.put("/policy/SelectCarBrandActivity", RouteMeta.build(RouteType.ACTIVITY, SelectCarBrandActivity.class, "/policy/selectcarbrandactivity", "policy", null, -1, Integer.MIN_VALUE));
    // SelectNewInserList and SelectRenewInserList have no Activity suffix, yet they are registered
    // as RouteType.ACTIVITY like every other entry. The key is simply the class's simple name,
    // whatever its suffix.
    atlas.put("/policy/SelectNewInserList", RouteMeta.build(RouteType.ACTIVITY, SelectNewInserList.class, "/policy/selectnewinserlist", "policy", null, -1, Integer.MIN_VALUE));
    atlas.put("/policy/SelectRenewInserList", RouteMeta.build(RouteType.ACTIVITY, SelectRenewInserList.class, "/policy/selectrenewinserlist", "policy", null, -1, Integer.MIN_VALUE));
    atlas.put("/policy/SupplementCarInfoActivity", RouteMeta.build(RouteType.ACTIVITY, SupplementCarInfoActivity.class, "/policy/supplementcarinfoactivity", "policy", null, -1, Integer.MIN_VALUE));
    atlas.put("/policy/SureInsureActvity", RouteMeta.build(RouteType.ACTIVITY, SureInsureActvity.class, "/policy/sureinsureactvity", "policy", null, -1, Integer.MIN_VALUE));
    atlas.put("/policy/TaskDetailsMainActivity", RouteMeta.build(RouteType.ACTIVITY, TaskDetailsMainActivity.class, "/policy/taskdetailsmainactivity", "policy", null, -1, Integer.MIN_VALUE));
    atlas.put("/policy/TaskFollowActivity", RouteMeta.build(RouteType.ACTIVITY, TaskFollowActivity.class, "/policy/taskfollowactivity", "policy", null, -1, Integer.MIN_VALUE));
    atlas.put("/policy/ToolActivity", RouteMeta.build(RouteType.ACTIVITY, ToolActivity.class, "/policy/toolactivity", "policy", null, -1, Integer.MIN_VALUE));
    // The puts run in alphabetical key order. Because all keys are distinct, the order of the
    // calls has no effect on which RouteMeta each key ends up holding.
    atlas.put("/policy/VehicleTaxActivity", RouteMeta.build(RouteType.ACTIVITY, VehicleTaxActivity.class, "/policy/vehicletaxactivity", "policy", null, -1, Integer.MIN_VALUE));
  }
}
