/*
 * Fills the "user" group's route table, mapping seven "/user/" paths to activity classes drawn
 * from three different packages. The group follows the path prefix, not the package: GuideActivity
 * and WebViewActivity come from outside the mine package yet are still registered under "user".
 * The class is found through the "user" key in ARouter$$Root$$app.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.callavex.dimapp.busi_launch.view.GuideActivity;
import com.callavex.dimapp.busi_mine.view.AccountLoginActivity;
import com.callavex.dimapp.busi_mine.view.BindAccountActivity;
import com.callavex.dimapp.busi_mine.view.ChangePasswordActivity;
import com.callavex.dimapp.busi_mine.view.FeedBackActivity;
import com.callavex.dimapp.busi_mine.view.LoginActivity;
import com.callavex.dimapp.main.base.h5.WebViewActivity;

import java.util.Map;

public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // As in the other groups, the key keeps class-name casing while the stored path is lower case.
    // Each entry passes a null parameter map, priority -1 and extra Integer.MIN_VALUE.
    atlas.put("/user/AccountLoginActivity", RouteMeta.build(RouteType.ACTIVITY, AccountLoginActivity.class, "/user/accountloginactivity", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/BindAccountActivity", RouteMeta.build(RouteType.ACTIVITY, BindAccountActivity.class, "/user/bindaccountactivity", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/ChangePasswordActivity", RouteMeta.build(RouteType.ACTIVITY, ChangePasswordActivity.class, "/user/changepasswordactivity", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/FeedBackActivity", RouteMeta.build(RouteType.ACTIVITY, FeedBackActivity.class, "/user/feedbackactivity", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/GuideActivity", RouteMeta.build(RouteType.ACTIVITY, GuideActivity.class, "/user/guideactivity", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/user/loginactivity", "user", null, -1, Integer.MIN_VALUE));
    // Among the groups listed here, WebViewActivity is reachable only as "/user/WebViewActivity".
    // Moving it to another group means changing the key prefix and the group argument together.
    atlas.put("/user/WebViewActivity", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/user/webviewactivity", "user", null, -1, Integer.MIN_VALUE));
  }
}
