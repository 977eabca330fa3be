/*
 * Base fragment that inflates a Flutter layout and sizes an optional status-bar spacer to the bar
 * height. It then has the subclass set up its engine and its base parameters, in that order.
 * getPageParams builds the start map from the route's base content, page parameters, a global
 * search flag and the API base URL. Lifecycle and visibility changes are also reported to the
 * analytics SDK.
 */
package com.callavex.dimapp.flutter.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.flutter.channel.FlutterBaseDataManager;
import com.callavex.dimapp.main.repository.network.config.ApiPath;
import com.callavex.lib_core.util.AppUtil;

import io.flutter.embedding.android.FlutterView;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class FlutterBaseFragment extends Fragment {

    /**
     * Null when the no-argument constructor is used, which is the one the system calls when it
     * recreates a fragment.
     */
    private String mRounte;

    private FlutterView mFlutterView;


    public FlutterBaseFragment() {
    }

    public FlutterBaseFragment(String route) {
        super();
        this.mRounte = route;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container; the fragment manager adds the returned view
        // itself.
        return LayoutInflater.from(getContext()).inflate(R.layout.core_flutter_fragment_engine_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFlutterView = view.findViewById(R.id.flutter_view);
        //状态栏
        View mViewStatusBar = view.findViewById(R.id.mViewStatusBar);
        // The spacer may be missing from the layout; when it is present, its height is set to the
        // status bar height.
        if (mViewStatusBar != null) {
            int stateBarHeight = AppUtil.getStateBarHeight();
            ViewGroup.LayoutParams layoutParams = mViewStatusBar.getLayoutParams();
            layoutParams.height = stateBarHeight;
            mViewStatusBar.setLayoutParams(layoutParams);
        }
        // The engine is set up before the base params, so the subclass has an engine ready when it
        // prepares them.
        initFlutterEngine(mFlutterView);
        initFlutterViewBaseParams();
        //神策数据采集
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * 初始化flutter引擎，实现类可根据场景适配
     */
    public abstract void initFlutterEngine(FlutterView mFlutterView);

    /**
     * 初始化 引擎参数
     */
    public abstract void initFlutterViewBaseParams();


    /**
     * 界面参数
     */
    public Map<String, Object> getPageParams(Map<String, Object> map) {
        // pageParam is always present: it holds the given map, or an empty LinkedHashMap when the
        // map is null.
        Map<String, Object> baseMap = FlutterBaseDataManager.getInstance().getFluttenContentMap(mRounte);
        if (map != null) {
            baseMap.put("pageParam", map);
        } else {
            baseMap.put("pageParam", new LinkedHashMap<>());
        }
        // Read from the user manager on every call, so it reflects the state at the time the map
        // is built.
        baseMap.put("globalSearchFlag", UserManager.getInstance().isHasGlobalSearchFun());
        baseMap.put("domainName", ApiPath.BASE_URL);
        return baseMap;
    }


    //神策数据采集
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    //神策数据采集
    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    //神策数据采集
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
