/*
 * Shows the home page through Flutter. The fragment attaches its view to a given engine, or to the
 * shared home-page engine when the system recreates it with no arguments. It then builds a map
 * from the current user's data and sends it to Flutter. Banner and config values travel as JSON
 * strings.
 */
package com.callavex.dimapp.busi_mine.view;

import com.alibaba.fastjson.JSON;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.flutter.channel.FlutterBaseDataManager;
import com.callavex.dimapp.flutter.channel.FlutterHomePageManager;
import com.callavex.dimapp.flutter.view.FlutterBaseFragment;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * describe：首页
 */
public class HomeFragment extends FlutterBaseFragment {

    private FlutterEngine mFlutterEngine;

    /**
     * 供系统重建时使用：与 MainActivity 一样取首页的引擎
     */
    public HomeFragment() {
        this(FlutterHomePageManager.getInstance().getFlutterEngine());
    }

    public HomeFragment(FlutterEngine flutterEngine) {
        super("indexPage");
        mFlutterEngine = flutterEngine;
    }

    @Override
    public void initFlutterEngine(FlutterView mFlutterView) {
        // The view uses whichever engine the constructor stored, so both constructors decide which
        // Flutter engine renders this page.
        mFlutterView.attachToFlutterEngine(mFlutterEngine);
    }

    @Override
    public void initFlutterViewBaseParams() {
        //发送基础参数到flutter首页
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        Map<String, Object> pageParams = new HashMap<>();
        pageParams.put("installCarmaraDealers", UserManager.getInstance().getInstallCarmaraDealers());
        pageParams.put("isAdmin", UserManager.getInstance().isHasClaimReportFun());
        pageParams.put("bannerUrls", getBannerUrl(userInfo));//设置banner
        // The indexConfig key is added only when a user exists, while bannerUrls is always sent
        // and falls back to an empty string.
        if (userInfo != null) {
            pageParams.put("indexConfig", getAppConfig(userInfo));
        }
        // The raw map is wrapped twice, first by getPageParams and then by the shared base-data
        // map, before it goes to the home-page channel.
        FlutterHomePageManager.getInstance().sendRouterHomePageToFlutter(FlutterBaseDataManager.getInstance().getFlutterPageBaseMap(getPageParams(pageParams)));
    }

    /**
     * A null user, a null banner list or an empty banner list all return an empty string rather
     * than an empty JSON array.
     */
    public String getBannerUrl(UserInfo userInfo) {
        if (userInfo != null) {
            List<UserInfo.BannerUrlsBean> bannerList = userInfo.getBannerUrls();
            if (bannerList != null && bannerList.size() > 0) {
                return JSON.toJSONString(bannerList);
            }
        }
        return "";
    }

    /**
     * The configuration map follows the same rule as the banners, so it serialises only when it is
     * non-null and non-empty.
     */
    public String getAppConfig(UserInfo userInfo) {
        if (userInfo != null) {
            Map<String, Object> configMap = userInfo.getAppSkipConfig();
            if (configMap != null && configMap.size() > 0) {
                return JSON.toJSONString(configMap);
            }
        }
        return "";
    }

}
