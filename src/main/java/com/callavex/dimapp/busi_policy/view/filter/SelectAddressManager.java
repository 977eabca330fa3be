/*
 * Shows a bottom popup with three linked lists, province, city and district, and reports the
 * chosen names and codes through SelectCallback when the confirm button is tapped. Each level's
 * list is read from a JSON cache in SpUtils keyed by the parent item's code, with provinces kept
 * under the key "PROVINCE". Only when that cache is empty is the list fetched from the getDistrict
 * endpoint, whose response then fills the cache. Loading a level cascades: showAddress fills one
 * list and then loads the next level for that level's current index, so opening the popup fills
 * all three columns. The three select indexes hold the current choice per level, and each
 * adapter's isSelect drives the row highlight.
 */
package com.callavex.dimapp.busi_policy.view.filter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.application.ModuleConfig;
import com.callavex.dimapp.busi_policy.model.AddressBean;
import com.callavex.dimapp.busi_policy.model.params.DistrictParams;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.JsonUtil;
import com.callavex.lib_core.util.SpUtils;

import java.util.List;

public class SelectAddressManager {
    private Context mContext;
    private PopupWindow window;

    private AddressAdapter provinceAdapter;
    private AddressAdapter cityAdapter;
    private AddressAdapter districtAdapter;


    /**
     * These strings are both the area type sent to the server and the level switch in showAddress.
     * PROVINCE is also the cache key for the top list.
     */
    private final String PROVINCE = "PROVINCE";
    private final String CITY = "CITY";
    private final String COUNTY = "COUNTY";


    /**
     * Selected index per level. It is reset to 0 when the parent level changes, so a new child
     * list starts at its first entry.
     */
    private int provinceSelect = 0;
    private int citySelect = 0;
    private int districtSelect = 0;

    private SelectCallback callback;

    /**
     * 回调接口
     */
    public interface SelectCallback {
        /**
         * Arguments come as name and code pairs for province, city and district. A level with no
         * data passes the name and code of an empty AddressBean.
         */
        void callback(String provinceN, String provinceC, String cityN, String cityC, String districtN, String districtC);
    }

    /**
     * 设置回调
     */
    public void setCallback(SelectCallback callback) {
        this.callback = callback;
    }

    /**
     * 构造方法
     */
    public SelectAddressManager(Activity context) {
        // Everything is built at once, including the first province load, so the lists may already
        // be filling before show is called.
        Build(context);
    }

    /**
     * 初始化页面
     */
    public void Build(Activity context) {
        mContext = context;
        //载入布局
        View AddressSelectorView = LayoutInflater.from(context).inflate(R.layout.address_selector_layout, null, false);
        //确认按钮
        TextView tv = (TextView) AddressSelectorView.findViewById(R.id.address_selector_config);
        //省级列表配置
        RecyclerView rv1 = (RecyclerView) AddressSelectorView.findViewById(R.id.address_selector_province);
        rv1.setLayoutManager(new LinearLayoutManager(context));
        // The list starts empty until showAddress calls setNewData.
        provinceAdapter = new AddressAdapter(R.layout.address_select_item_layout, null);
        rv1.setAdapter(provinceAdapter);
        provinceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String code = getCurrentItemCode(provinceAdapter, position);
                // A tapped item with no code is ignored, so the selection stays where it was.
                if (TextUtils.isEmpty(code)) return;
                provinceSelect = position;
                // The city choice is reset before the new city list arrives, so showAddress(CITY)
                // then loads districts for the first city. For example, tapping province 3 sets
                // provinceSelect to 3 and citySelect to 0, then reads the cache under province 3's
                // code: a hit shows it and cascades to city 0's districts, a miss requests it.
                citySelect = 0;
                cityAdapter.setSelect(cityAdapter, 0);
                provinceAdapter.setSelect(provinceAdapter, position);
                List<AddressBean> result = readSPF(code);
                if (ObjectUtils.isEmpty(result)) {
                    request(code, CITY);
                } else {
                    showAddress(CITY, result);
                }
            }
        });
        //市级别配置
        RecyclerView rv2 = (RecyclerView) AddressSelectorView.findViewById(R.id.address_selector_city);
        rv2.setLayoutManager(new LinearLayoutManager(context));
        cityAdapter = new AddressAdapter(R.layout.address_select_item_layout, null);
        rv2.setAdapter(cityAdapter);
        cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String code = getCurrentItemCode(cityAdapter, position);
                if (TextUtils.isEmpty(code)) return;
                citySelect = position;
                // Choosing a city resets the district choice; showAddress(COUNTY) also resets it
                // and its highlight when the list arrives.
                districtSelect = 0;
                cityAdapter.setSelect(cityAdapter, position);
                List<AddressBean> result = readSPF(code);
                if (ObjectUtils.isEmpty(result)) {
                    request(code, COUNTY);
                } else {
                    showAddress(COUNTY, result);
                }
            }
        });
        //区级配置
        RecyclerView rv3 = (RecyclerView) AddressSelectorView.findViewById(R.id.address_selector_district);
        rv3.setLayoutManager(new LinearLayoutManager(context));
        districtAdapter = new AddressAdapter(R.layout.address_select_item_layout, null);
        rv3.setAdapter(districtAdapter);
        districtAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String code = getCurrentItemCode(districtAdapter, position);
                if (TextUtils.isEmpty(code)) return;
                districtSelect = position;
                districtAdapter.setSelect(districtAdapter, position);
            }
        });
        //配置成功按钮点击事件
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<AddressBean> provinceList = provinceAdapter.getData();
                AddressBean provinceBean = new AddressBean();
                AddressBean cityBean = new AddressBean();
                AddressBean counBean = new AddressBean();
                // Each level falls back to an empty AddressBean when its list is empty, so the
                // callback still runs with that bean's name and code.
                if (provinceSelect > -1 && ObjectUtils.isNotEmpty(provinceList) && provinceList.size() > 0) {
                    provinceBean = provinceList.get(provinceSelect);
                }
                List<AddressBean> cityList = cityAdapter.getData();
                if (citySelect > -1 && ObjectUtils.isNotEmpty(cityList) && cityList.size() > 0) {
                    cityBean = cityList.get(citySelect);
                }
                List<AddressBean> counList = districtAdapter.getData();
                if (districtSelect > -1 && ObjectUtils.isNotEmpty(counList) && counList.size() > 0) {
                    counBean = counList.get(districtSelect);
                }


                //对外接口方法
                callback.callback(provinceBean.getName(), provinceBean.getCode(), cityBean.getName(), cityBean.getCode(), counBean.getName(), counBean.getCode());
                // The popup closes only after the callback has received the selection.
                window.dismiss();
                // Records the confirm click for analytics after the selection is handled.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //配置弹框
        final int height = SizeUtils.dp2px(280);
        // Full screen width, fixed 280dp height.
        window = new PopupWindow(AddressSelectorView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.white));
        window.setBackgroundDrawable(dw);
        // With a background drawable set, touches outside the popup dismiss it.
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setAnimationStyle(R.style.BottomAnim);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                window.dismiss();
            }
        });
        //初始化地址数据
        List<AddressBean> result = readSPF(PROVINCE);
        if (ObjectUtils.isEmpty(result)) {
            request(PROVINCE, PROVINCE);
        } else {
            showAddress(PROVINCE, result);
        }
    }

    /**
     * 请求地址数据
     */
    private void request(String code, String type) {
        DistrictParams params = new DistrictParams();
        // The area code is the parent's code and the area type is the level wanted; for provinces
        // both are "PROVINCE".
        params.setAreaCode(code);
        params.setAreaType(type);
        //请求网络数据
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_POLICY_APP, "app/renew/getDistrict", params, new ICallBack<AddressBean>() {
            @Override
            public void onSuccess(BaseResponse response, AddressBean busiBean) {
                //返回数据不为空
                if (response != null) {
                    List<AddressBean> result = response.getDataList();
                    //存储返回数据
                    SpUtils.saveString(code, list2String(result));
                    showAddress(type, result);
                }
            }
        });
    }

    /**
     * 展示指定地址
     */
    private void showAddress(String code, List<AddressBean> result) {
        // The first argument is the level, not an area code. The province and city branches each
        // load the next level, and the recursion stops at COUNTY.
        if (code.equals(PROVINCE)) {
            provinceAdapter.setNewData(result);
            provinceAdapter.notifyDataSetChanged();
            // Uses the stored index, so a reload keeps following the current province. With
            // provinceSelect 0 this is the first province's code.
            String defCode = getCurrentItemCode(provinceAdapter, provinceSelect);
            List<AddressBean> addressBeans = readSPF(defCode);
            if (ObjectUtils.isEmpty(addressBeans)) {
                request(defCode, CITY);
            } else {
                showAddress(CITY, readSPF(defCode));
            }
        } else if (code.equals(CITY)) {
            cityAdapter.setNewData(result);
            cityAdapter.notifyDataSetChanged();
            String defCode = getCurrentItemCode(cityAdapter, citySelect);
            List<AddressBean> addressBeans = readSPF(defCode);
            if (ObjectUtils.isEmpty(addressBeans)) {
                request(defCode, COUNTY);
            } else {
                showAddress(COUNTY, readSPF(defCode));
            }
        } else if (code.equals(COUNTY)) {
            districtAdapter.setNewData(result);
            // The district choice and highlight go back to the first entry on every new district
            // list.
            districtSelect = 0;
            districtAdapter.setSelect(districtAdapter, 0);
        }
    }

    /**
     * list转换string
     */
    private String list2String(List<AddressBean> result) {
        // This JSON form is what readSPF parses back with jsonToArrayList.
        String res = JsonUtil.objectToString(result);
        return res;
    }

    /**
     * 弹出选择地址的页面
     */
    public void show(View root) {
        // Toggles the popup: it shows at the bottom of root's window when hidden and dismisses it
        // when it is already showing.
        if (window == null) return;
        if (!window.isShowing()) {
            window.showAtLocation(root, Gravity.BOTTOM, 0, 0);
        } else {
            window.dismiss();
        }
    }

    /**
     * 获取当前选择地址列表的code
     */
    private String getCurrentItemCode(AddressAdapter adapter, int position) {
        List<AddressBean> data = adapter.getData();
        // Returns null for a negative index, an out-of-range index, a null item or an empty code.
        // Callers treat that as nothing to load.
        if (position < 0) return null;
        if (data != null && data.size() > position) {
            AddressBean item = data.get(position);
            if (item == null) return null;
            String code = item.getCode();
            if (TextUtils.isEmpty(code)) return null;
            return code;
        }
        return null;
    }

    /**
     * 读取存储的数据
     */
    private List<AddressBean> readSPF(String type) {
        // An empty key, a missing value or JSON that fails to parse all give null, which callers
        // treat as a cache miss and fetch from the network.
        if (TextUtils.isEmpty(type)) return null;
        String ins = SpUtils.getString(type);
        if (TextUtils.isEmpty(ins)) return null;
        try {
            List<AddressBean> result = JsonUtil.jsonToArrayList(ins, AddressBean.class);
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 地址列表适配器
     */
    public class AddressAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {

        /**
         * Index of the highlighted row, compared with each holder's adapter position when it
         * binds.
         */
        private int isSelect = 0;

        public AddressAdapter(int layoutResId, @Nullable List<AddressBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, AddressBean item) {
            helper.setText(R.id.address_selector_item_tv, item.getName());
            TextView tvView = (TextView) helper.getView(R.id.address_selector_item_tv);
            // The selected row gets the blue color and the larger text size; all other rows get
            // grey and the smaller size.
            if (isSelect == helper.getAdapterPosition()) {
                helper.setTextColor(R.id.address_selector_item_tv, Color.parseColor("#2A9DFF"));
                tvView.setTextSize(SizeUtils.sp2px(6));
            } else {
                helper.setTextColor(R.id.address_selector_item_tv, Color.parseColor("#666666"));
                tvView.setTextSize(SizeUtils.sp2px(5));
            }
        }

        /**
         * Every caller passes the same adapter it calls this on. The whole list is redrawn so the
         * old highlighted row is also cleared.
         */
        public void setSelect(AddressAdapter adapter, int position) {
            isSelect = position;
            adapter.notifyDataSetChanged();
        }
    }


}
