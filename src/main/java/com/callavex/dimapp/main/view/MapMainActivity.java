package com.callavex.dimapp.main.view;

import android.Manifest;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.flutter.channel.FlutterBaseDataManager;
import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.lib_core.statelayout.StateLayout;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class MapMainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks
        , OnGetPoiSearchResultListener {

    MapView mMapView;
    ClearEditText mEditTextView;
    private StateLayout mReslutView;
    private RecyclerView mRecyView;
    private SearchResultAdapter adapter;

    private BaiduMap mBaiduMap;
    private LocationClient mLocationClient;
    /**
     * Both coarse and fine location must be granted before locating starts.
     */
    private String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    //POI搜索实例
    private PoiSearch mPoiSearch = null;

    /**
     * The search city stays at this default until a location fix reports a non-empty city.
     */
    private String mCurrentCity = "上海";//默认城市

    @Override
    protected int getLayoutResId() {
        return R.layout.map_layout;
    }

    @Override
    protected void mInitView() {
        setStaticsPageTitleSprintVerson(false, "保养取送车-地图", "201102");
        mMapView = findViewById(R.id.map_view);
        mEditTextView = findViewById(R.id.search_edit);
        mReslutView = findViewById(R.id.result_view);
        mRecyView = findViewById(R.id.recyclerView);

        adapter = new SearchResultAdapter(new ArrayList<>());
        mRecyView.setLayoutManager(new LinearLayoutManager(this));
        mRecyView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is bounds-checked because the list may have been replaced by a
                // newer search since the click.
                if (adapter != null) {
                    List<PoiInfo> data = adapter.getData();
                    if (data != null && data.size() > position) {
                        PoiInfo info = data.get(position);
                        if (info != null) {
                            HashMap<String, Object> data2 = new HashMap<>();
                            data2.put("province", StringUtil.getTextStr(info.getProvince()));
                            data2.put("city", StringUtil.getTextStr(info.getCity()));
                            data2.put("area", StringUtil.getTextStr(info.getArea()));
                            data2.put("address", StringUtil.getTextStr(info.getAddress()));
                            data2.put("name", StringUtil.getTextStr(info.getName()));

                            LatLng location = info.getLocation();
                            // Coordinates are included only when the POI has a location, so the
                            // Flutter side may receive a map without latitude and longitude.
                            if (location != null) {
                                data2.put("latitude", location.latitude);
                                data2.put("longitude", location.longitude);
                            }
                            // The selected place is sent to Flutter as "selectPlaceResponse" and
                            // the map screen then closes.
                            FlutterManager.getInstance().sendMessageToFlutter(FlutterBaseDataManager.getInstance().getFlutterMessageMap("selectPlaceResponse", data2));
                            finish();
                        }
                    }
                }
            }
        });

        mEditTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String searchTxt = editable.toString();
                // Clearing the text hides the results without searching; every non-empty edit
                // starts a new city search.
                if (StringUtil.isEmpty(searchTxt)) {
                    mReslutView.setVisibility(View.GONE);
                } else {
                    mReslutView.setVisibility(View.VISIBLE);
                    onPoiSearch(searchTxt);
                }
            }
        });
    }

    private void onPoiSearch(String keyword) {
        //以市为中心查找
        mPoiSearch.searchInCity(new PoiCitySearchOption().city(mCurrentCity).keyword(keyword));
    }

    @Override
    protected void initData() {
        // The order matters: the POI listener and the location client must exist before
        // startLocation or a search can use them.
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        final MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
        mBaiduMap.setMyLocationConfiguration(config);
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        this.initLocation();
        if (EasyPermissions.hasPermissions(this, permissions)) {
            this.startLocation();
        } else {
            //申请权限
            EasyPermissions.requestPermissions(this, "需要获取定位权限", 0, permissions);
        }
    }

    private void initLocation() {
        mLocationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll matches the coordinate system of the Baidu map, so fixes can be drawn without
        // conversion.
        option.setCoorType("bd09ll");
        // A location is requested every 120000 ms, i.e. every 2 minutes, while the client runs.
        option.setScanSpan(120000);
        // The address is needed so that getCity can update the search city.
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        BDAbstractLocationListener listener = new MyLocationListener();
        //注册监听函数
        mLocationClient.registerLocationListener(listener);
    }

    private void startLocation() {
        mLocationClient.start();
    }

    /**
     * The grant callback is expected only for the single request made in initData, so requestCode
     * is not checked.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        startLocation();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        ToastUtil.show(this, "请同意定位权限，否则无法获取正确的位置信息");
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // Both a null result and an empty POI list show the empty state, and the old adapter data
        // stays behind it.
        if (result == null) {
            mReslutView.showEmptyView();
        } else {
            List<PoiInfo> allPoi = result.getAllPoi();
            if (allPoi != null && allPoi.size() > 0) {
                mReslutView.showContentView();
                adapter.setNewData(allPoi);
            } else {
                mReslutView.showEmptyView();
            }
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    protected void onPause() {
        // The map view follows the activity lifecycle so that it pauses and resumes its rendering
        // with the screen.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Location updates are stopped before the view is destroyed; mMapView is nulled so a late
        // callback skips its update.
        mLocationClient.stop();
        mPoiSearch.destroy();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null) {
                return;
            }
            // The null check on mMapView ignores fixes that arrive after onDestroy.
            if (mMapView != null) {
                MyLocationData data = new MyLocationData.Builder()
                        .accuracy(bdLocation.getRadius())
                        .direction(bdLocation.getDirection())
                        .latitude(bdLocation.getLatitude())
                        .longitude(bdLocation.getLongitude())
                        .build();
                if (!StringUtil.isEmpty(StringUtil.getTextStr(bdLocation.getCity()))) {
                    mCurrentCity = bdLocation.getCity();//当前城市
                }
                mBaiduMap.setMyLocationData(data);
                LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                // Each fix recentres the map at zoom 15, so every periodic update pans the map
                // again.
                builder.target(latLng).zoom(15.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    }

    public class SearchResultAdapter extends BaseQuickAdapter<PoiInfo, BaseViewHolder> {

        public SearchResultAdapter(@Nullable List<PoiInfo> data) {
            super(R.layout.mappoi_result_item_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, PoiInfo item) {
            if (item == null) {
                return;
            }
            baseViewHolder.setText(R.id.name, StringUtil.getTextStr(item.getName()));
            baseViewHolder.setText(R.id.details, StringUtil.getTextStr(item.getAddress()));
            // Clicks on item_view are routed to the child-click listener set up in mInitView.
            baseViewHolder.addOnClickListener(R.id.item_view);
        }
    }
}
