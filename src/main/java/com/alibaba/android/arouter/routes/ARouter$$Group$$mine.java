/*
 * Fills a caller-supplied map with the thirteen activity routes of the "mine" group, mostly
 * screens from the busi_mine view package plus one from the main view package. Each put keys a
 * RouteMeta by a "/mine/<ClassName>" path. The RouteMeta stores that path lower-cased, the group
 * "mine", a null parameter-type map, and the same -1 and -2147483648 trailing values used by the
 * other group tables.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.callavex.dimapp.busi_mine.view.AboutActivity;
import com.callavex.dimapp.busi_mine.view.MessageCenterActivity;
import com.callavex.dimapp.busi_mine.view.MineActivity;
import com.callavex.dimapp.busi_mine.view.PdfActivity;
import com.callavex.dimapp.busi_mine.view.PersonActivity;
import com.callavex.dimapp.busi_mine.view.RolePermisionListActivity;
import com.callavex.dimapp.busi_mine.view.SelectDelearListActivity;
import com.callavex.dimapp.busi_mine.view.SetPushActivity;
import com.callavex.dimapp.busi_mine.view.SettingActivity;
import com.callavex.dimapp.busi_mine.view.UnBindActivity;
import com.callavex.dimapp.busi_mine.view.VideoPlayerActivity;
import com.callavex.dimapp.busi_mine.view.WarningSettingActivity;
import com.callavex.dimapp.main.view.MapMainActivity;

import java.util.Map;

/**
 * Has no fields, so loadInto can be called again on another map to rebuild the same thirteen
 * entries.
 */
public class ARouter$$Group$$mine implements IRouteGroup {
  /**
   * Keys are unique within this method, so the order of the puts does not matter. A key already in
   * the map from elsewhere would be overwritten by Map.put.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Lookups must use the capitalised key, such as "/mine/AboutActivity". The lower-case
    // "/mine/aboutactivity" is only the path recorded inside the RouteMeta, not a key of this map.
    atlas.put("/mine/AboutActivity", RouteMeta.build(RouteType.ACTIVITY, AboutActivity.class, "/mine/aboutactivity", "mine", null, -1, -2147483648));
    // This route belongs to the "mine" group because its path begins with "/mine/", even though
    // the class lives in com.callavex.dimapp.main.view. Moving it to another group means changing
    // both the path and the group string.
    atlas.put("/mine/MapMainActivity", RouteMeta.build(RouteType.ACTIVITY, MapMainActivity.class, "/mine/mapmainactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/MessageCenterActivity", RouteMeta.build(RouteType.ACTIVITY, MessageCenterActivity.class, "/mine/messagecenteractivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/MineActivity", RouteMeta.build(RouteType.ACTIVITY, MineActivity.class, "/mine/mineactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/PdfActivity", RouteMeta.build(RouteType.ACTIVITY, PdfActivity.class, "/mine/pdfactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/PersonActivity", RouteMeta.build(RouteType.ACTIVITY, PersonActivity.class, "/mine/personactivity", "mine", null, -1, -2147483648));
    // RolePermisionListActivity and SelectDelearListActivity are keyed exactly as their class
    // names are spelled, so a caller using any other spelling gets no entry.
    atlas.put("/mine/RolePermisionListActivity", RouteMeta.build(RouteType.ACTIVITY, RolePermisionListActivity.class, "/mine/rolepermisionlistactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/SelectDelearListActivity", RouteMeta.build(RouteType.ACTIVITY, SelectDelearListActivity.class, "/mine/selectdelearlistactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/SetPushActivity", RouteMeta.build(RouteType.ACTIVITY, SetPushActivity.class, "/mine/setpushactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/SettingActivity", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/mine/settingactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/UnBindActivity", RouteMeta.build(RouteType.ACTIVITY, UnBindActivity.class, "/mine/unbindactivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/VideoPlayerActivity", RouteMeta.build(RouteType.ACTIVITY, VideoPlayerActivity.class, "/mine/videoplayeractivity", "mine", null, -1, -2147483648));
    atlas.put("/mine/WarningSettingActivity", RouteMeta.build(RouteType.ACTIVITY, WarningSettingActivity.class, "/mine/warningsettingactivity", "mine", null, -1, -2147483648));
  }
}
