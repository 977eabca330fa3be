/*
 * Shows a paged, filterable list of quote records and sends a tapped record to a follow-up screen
 * chosen by its status and business type. mInitView binds the views and builds the two filter
 * drop-down lists. initData then wires the refresh and load-more listeners, observes the
 * ViewModel's list and error LiveData and makes the first request. Every request sends the shared
 * policyHomParams, which the type and status filters edit before asking for a refreshed list. One
 * onItemClick handler serves the record list and both filter lists, telling them apart by adapter,
 * and records leave the screen through ARouter paths or the Flutter channel.
 */
package com.callavex.dimapp.busi_policy.view.quote;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.view.adapter.ClaimTimeFliterAdatper;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_policy.model.QuetoVehicleBean;
import com.callavex.dimapp.busi_policy.model.QuoteListResponse;
import com.callavex.dimapp.busi_policy.model.params.PolicyHomParams;
import com.callavex.dimapp.busi_policy.model.params.QuetoParams;
import com.callavex.dimapp.busi_policy.view.QuetoType;
import com.callavex.dimapp.busi_policy.view.adapter.QuoteHistoryAdapter;
import com.callavex.dimapp.busi_policy.view.filter.FilterDataManager;
import com.callavex.dimapp.busi_policy.viewmodel.RenewQuetoViewModel;
import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.statelayout.StateLayout;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.JsonUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.optionPickView.CodeValueBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the pull-to-refresh listener, the load-more listener and the filter-confirm listener, so
 * the swipe layout and the list adapter call straight back into onRefresh and onLoadMoreRequested.
 */
public class QuetoHistoryListActvity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, QuetoHistoryFilterManager.OnClickQuetoHistoryFilterSureListener {


    private SwipeRefreshLayout mSwipeRefresh;
    private StateLayout mStateLayout;
    private RecyclerView mRecyclerView;
    private QuoteHistoryAdapter mAdapter;
    private RenewQuetoViewModel mViewModel;

    //过滤属性
    private PolicyHomParams policyHomParams;
    /**
     * Labels that open the filter panels; after each pick they are rewritten as a fixed prefix
     * plus the selected option's name.
     */
    private TextView mQuetoTypeTxt;
    private TextView mQuetoStautsTxt;
    private View mFilterBgView;
    private RecyclerView mQuetoTypeRecycleView;
    private RecyclerView mQuetoStatusRecycleView;

    /**
     * Open state of each filter panel; onClickFilterByType flips these, and the background overlay
     * follows whichever flag was just changed.
     */
    private boolean isShowTypeFilter = false;
    private boolean isShowStatusFilter = false;
    /**
     * Both filter lists use the same adapter class, so onItemClick compares the adapter instance
     * against these two fields to decide which filter was tapped.
     */
    private ClaimTimeFliterAdatper mQuetoTypeAdapter;
    private ClaimTimeFliterAdatper mQuetoStatusAdapter;


    @Override
    protected void mInitView() {
        // Default filter is renewal business with a "SUCESS" status, so the first request made
        // from initData already carries both values.
        if (policyHomParams == null) {
            policyHomParams = new PolicyHomParams();
            policyHomParams.setBusinessType("AUTO_RENEW");
            policyHomParams.setQuoteStatus("SUCESS");
        }
        ((CustomActionBar) findViewById(R.id.mCustomActionBar)).setTitle("报价记录");
        mSwipeRefresh = findViewById(R.id.SwipeRefreshLayout);
        mStateLayout = findViewById(R.id.statelayout);
        mRecyclerView = findViewById(R.id.recyleview);
        mQuetoTypeRecycleView = findViewById(R.id.recyclerView);
        mQuetoStatusRecycleView = findViewById(R.id.recyclerView_fliter);
        mFilterBgView = findViewById(R.id.filter_bg_view);
        // The background overlay and both labels all go through onClick, which maps the view id to
        // a filter action.
        mFilterBgView.setOnClickListener(t -> onClick(t));
        mQuetoTypeTxt = findViewById(R.id.queto_type_txt);
        mQuetoStautsTxt = findViewById(R.id.queto_status_txt);

        mQuetoTypeTxt.setOnClickListener(t -> onClick(t));
        mQuetoStautsTxt.setOnClickListener(t -> onClick(t));


        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created empty here but is attached, and given its listeners, only in
        // initData, which therefore must run after this method.
        mAdapter = new QuoteHistoryAdapter(new ArrayList<>());

        initQuetoTypeFilterData();
        initQuetoStatusFilterData();

    }


    private void initQuetoTypeFilterData() {
        // Options come from the FilterDataManager singleton. The same click handler as the record
        // list is registered, so item taps arrive in onItemClick.
        List<CodeValueBean> quteoTypeFilterData = FilterDataManager.getInstance().getQuteoTypeFilterData();
        mQuetoTypeRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mQuetoTypeAdapter = new ClaimTimeFliterAdatper(quteoTypeFilterData);
        mQuetoTypeRecycleView.setAdapter(mQuetoTypeAdapter);
        mQuetoTypeAdapter.setOnItemChildClickListener(this::onItemClick);
    }


    private void initQuetoStatusFilterData() {
        mQuetoStatusRecycleView.setLayoutManager(new LinearLayoutManager(this));
        List<CodeValueBean> quteoStatusFilterData = FilterDataManager.getInstance().getQuteoStatusFilterData();
        mQuetoStatusAdapter = new ClaimTimeFliterAdatper(quteoStatusFilterData);
        mQuetoStatusRecycleView.setAdapter(mQuetoStatusAdapter);
        mQuetoStatusAdapter.setOnItemChildClickListener(this::onItemClick);
    }

    /**
     * The type label opens or closes the type panel (1), the status label does the same for the
     * status panel (2), and the background closes whatever is open (0); the click is reported to
     * the analytics helper after handling.
     */
    private void onClick(View view) {
        int id = view.getId();
        if (id == R.id.queto_type_txt) {
            onClickFilterByType(1);
        } else if (id == R.id.queto_status_txt) {
            onClickFilterByType(2);
        } else if (id == R.id.filter_bg_view) {
            onClickFilterByType(0);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 1 表示报价类型 2表示报价状态 0 表示点击背景色
     *
     * @param type
     */
    private void onClickFilterByType(int type) {
        // Example: with both panels closed, tapping the type label sets isShowTypeFilter true and
        // shows the type list and overlay; tapping it again sets it false and hides both. The
        // status list is hidden first so only one list is visible at a time.
        if (type == 1) {
            mQuetoStatusRecycleView.setVisibility(View.GONE);
            isShowTypeFilter = !isShowTypeFilter;
            mQuetoTypeRecycleView.setVisibility(isShowTypeFilter ? View.VISIBLE : View.GONE);
            mFilterBgView.setVisibility(isShowTypeFilter ? View.VISIBLE : View.GONE);
        } else if (type == 2) {
            mQuetoTypeRecycleView.setVisibility(View.GONE);
            isShowStatusFilter = !isShowStatusFilter;
            mQuetoStatusRecycleView.setVisibility(isShowStatusFilter ? View.VISIBLE : View.GONE);
            mFilterBgView.setVisibility(isShowStatusFilter ? View.VISIBLE : View.GONE);
        } else {
            // Closing through the background resets both flags, so the next label tap opens its
            // panel instead of toggling it shut.
            mFilterBgView.setVisibility(View.GONE);
            if (isShowStatusFilter) {
                isShowStatusFilter = false;
                mQuetoStatusRecycleView.setVisibility(View.GONE);
            }
            if (isShowTypeFilter) {
                isShowTypeFilter = false;
                mQuetoTypeRecycleView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void initData() {
        // ViewModelProviders scopes the ViewModel to this activity, so it survives configuration
        // changes and keeps its LiveData.
        mViewModel = ViewModelProviders.of(this).get(RenewQuetoViewModel.class);
        mSwipeRefresh.setOnRefreshListener(this);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.setOnItemChildClickListener(this::onItemClick);
        mRecyclerView.setAdapter(mAdapter);

        // The spinner is shown before the first request and dismissed by whichever observer fires,
        // success or error.
        showProgress();
        requestData(true);

        mViewModel.getmQuoteListData().observe(this, new Observer<QuoteListResponse>() {
            @Override
            public void onChanged(QuoteListResponse quoteListResponse) {
                dismissProgress();
                // Stopping the refresh animation, filling or appending rows and switching the
                // state layout are all handed to the ViewModel along with the views.
                mViewModel.onRequestResponse(mSwipeRefresh, quoteListResponse, mAdapter, mStateLayout);
            }
        });
        mViewModel.getErrorData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                dismissProgress();
                ToastUtil.show(QuetoHistoryListActvity.this, s);
            }
        });
    }


    @Override
    public void onClickFilterSure(PolicyHomParams params) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.quote_historyl_list_layout;
    }


    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores rapid repeat taps and positions past the end of the current data.
        if (!ClickUtil.isFastClick(view) && adapter.getData().size() > position) {
            if (adapter instanceof QuoteHistoryAdapter) {
                QuoteListResponse.ContentBean contBean = (QuoteListResponse.ContentBean) adapter.getData().get(position);
                if (contBean == null) {
                    return;
                }
                String quoteStatus = StringUtil.getTextStr(contBean.getQuoteStatus());
                // FAIL records open the failure result page, TEMP records rebuild a new-car quote
                // from their stored data, and every other status opens quote details.
                if ("FAIL".equalsIgnoreCase(quoteStatus)) {
                    ARouter.getInstance().build("/policy/QuetoFailResultActivity")
                            .withSerializable("quetoResult", contBean)
                            .withString("fromPage", "报价记录列表")
                            .navigation();
                } else if ("TEMP".equalsIgnoreCase(quoteStatus)) {//如果是跳转到暂存报价页面
                    //vin 和车牌号作为报价依据
                    String licenseNo = contBean.getLicenseNo();
                    String vin = contBean.getVin();
                    onJumpNewQueto(contBean, vin, licenseNo);
                } else {
                    String businessType = StringUtil.getTextStr(contBean.getBusinessType());
                    // Example: businessType "AUTO_RENEW" gives POLICE_QUOTE, is sent back as
                    // "AUTO_RENEW" and opens the Flutter confirm page; any other value, such as
                    // "AUTO_NEW", gives NEW_QUOTE and opens the native detail page with
                    // "AUTO_NEW".
                    QuetoType quetoType = businessType.equals("AUTO_RENEW") ? QuetoType.POLICE_QUOTE : QuetoType.NEW_QUOTE;
                    QuetoParams quetoPrams = new QuetoParams();
                    quetoPrams.setInsurer(contBean.getInsurer());
                    quetoPrams.setOrderNo(StringUtil.getTxtString(contBean.getOrderNo()));
                    int taskId = contBean.getTaskId();
                    // A task id of 0 is treated as absent and left unset on the params.
                    if (taskId != 0) {
                        quetoPrams.setTaskId(String.valueOf(taskId));
                    }
                    quetoPrams.setBusinessType(quetoType == QuetoType.POLICE_QUOTE ? "AUTO_RENEW" : "AUTO_NEW");
                    if (quetoType == QuetoType.NEW_QUOTE) {
                        ARouter.getInstance().build("/policy/QuetoDetailActivity")
                                .withSerializable("quetoType", quetoType)
                                .withSerializable("params", quetoPrams)
                                .navigation();

                    } else {
                        //跳转到报价详情flutter的 报价确认页面
                        HashMap<String, Object> params = new HashMap<>();
                        //inputMode   常规自主 S，OCR R，无  N
                        params.put("readOnly", "S".equals(contBean.getInputMode()));
                        // The Flutter side receives the quote params as a JSON string. readOnly is
                        // true only when the input mode is exactly "S", and because the constant
                        // comes first in equals, a null mode gives false.
                        params.put("params", JsonUtil.objectToString(quetoPrams));
                        params.put("licenseNo", contBean.getLicenseNo());
                        params.put("fromPage", "报价记录列表");
                        FlutterManager.getInstance().onJumpFlutterAcitivy("offerDetailsConfirm", params);
                    }
                }

            } else if (adapter == mQuetoTypeAdapter) {
                CodeValueBean bean = (CodeValueBean) adapter.getData().get(position);
                if (bean != null) {
                    policyHomParams.setBusinessType(bean.getCode());
                    mQuetoTypeTxt.setText("报价类型-" + bean.getName());
                    // The type panel is open when one of its items is tapped, so this toggle
                    // closes it.
                    onClickFilterByType(1);
                    mQuetoTypeAdapter.resetAdaper(position);
                    showProgress();
                    // Status options are adjusted before the request, so any status reset done
                    // there is sent together with the new business type.
                    notifiyFilterStatusView(bean.getCode());
                    requestData(true);
                }
            } else if (adapter == mQuetoStatusAdapter) {
                CodeValueBean bean = (CodeValueBean) adapter.getData().get(position);
                if (bean != null) {
                    policyHomParams.setQuoteStatus(bean.getCode());
                    mQuetoStautsTxt.setText("报价状态-" + bean.getName());
                    // Here the selection reset comes before closing the panel, the reverse of the
                    // type branch; in both branches these steps run before the request.
                    mQuetoStatusAdapter.resetAdaper(position);
                    onClickFilterByType(2);
                    showProgress();
                    requestData(true);
                }
            }

        }

    }

    private void notifiyFilterStatusView(String code) {
        if (mQuetoStatusAdapter != null) {
            //新车的时候
            if ("AUTO_NEW".equals(code)) {
                mQuetoStatusAdapter.addFilterItem(new CodeValueBean("TEMP", "暂存", false));
            } else {
                boolean isRemoved = mQuetoStatusAdapter.removeLastFilterItem();
                if (isRemoved) {
                    policyHomParams.setQuoteStatus("SUCESS");
                    mQuetoStautsTxt.setText("报价状态-成功");
                    mQuetoStatusAdapter.resetAdaper(0);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        requestData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        requestData(false);
    }


    /**
     * Refresh, first load and filter changes pass true; only load-more passes false. The current
     * policyHomParams is sent each time, so filter edits must be made before this call.
     */
    private void requestData(boolean isRefresh) {
        mViewModel.queryQuetoList(isRefresh, policyHomParams);
    }


    /**
     * 根据服务端返回的车辆信息跳转到新车报价页面
     *
     * @param content
     */
    private void onJumpNewQueto(QuoteListResponse.ContentBean content, String vin, String licenseNo) {
        //车辆信息
        Map<String, Object> paramsMap = new HashMap<>();
        QuetoVehicleBean vehicle = new QuetoVehicleBean();
        String vehicleInfo = content.getVehicleInfo(); //车辆
        // When the stored vehicle JSON is empty, the vehicle is built from the list row's plate
        // number and VIN; otherwise the parsed JSON is used instead.
        if (StringUtil.isEmpty(vehicleInfo)) { //如果车辆信息不存在,用列表返回的车牌号和vin作为车辆信息.
            vehicle.setLicenseNo(licenseNo);
            vehicle.setVin(vin);
        } else {
            vehicle = JsonUtil.stringToObject(vehicleInfo, QuetoVehicleBean.class);
        }
        // If parsing yields null, the vehicle key is left out of the map rather than sent with a
        // null value.
        if (vehicle != null) {
            paramsMap.put("vehicle", StringUtil.entityToMap(vehicle));
        }

        //险种信息
        String coverages = content.getCoverages();
        // Coverages and parties are forwarded as raw strings without parsing, while equipment
        // items are each converted to a map.
        if (!StringUtil.isEmpty(coverages) && coverages.length() > 0) {
            paramsMap.put("coverages", coverages);
        }

        //加装险
        List<QuetoParams.NewEquipmentMO> newEquipmentMOs = content.getNewEquipmentMOs();
        if (newEquipmentMOs != null && newEquipmentMOs.size() > 0) {
            List<Map> equipmentMapList = new ArrayList<>();
            for (QuetoParams.NewEquipmentMO newEquipmentMO : newEquipmentMOs) {
                equipmentMapList.add(StringUtil.entityToMap(newEquipmentMO));
            }
            paramsMap.put("newEquipmentMOs", equipmentMapList);
        }

        //被投保人信息
        String partiesInfo = content.getPartiesInfo();
        if (!StringUtil.isEmpty(partiesInfo)) {
            paramsMap.put("parties", partiesInfo);
        }
        paramsMap.put("ctpStartDate", content.getCtpStartDate());// 交强险起保日期
        paramsMap.put("bizStartDate", content.getBizStartDate()); // 商业险起保日期
        // A value of "1" means selected; any other text maps to false.
        paramsMap.put("isSelectedCTP", StringUtil.getTextStr(content.getIsSelectedCTP()).equals("1")); //表示交强险是否选择1 选择，0 表示不选择
        paramsMap.put("isSelectedBIZ", StringUtil.getTextStr(content.getIsSelectedBIZ()).equals("1")); //表示商业险是否选择1 选择，0 表示不选择

        //取全局的省份与城市信息
        paramsMap.put("city", UserManager.getInstance().getDelerCity());
        paramsMap.put("province", UserManager.getInstance().getDelerPronviceCode());

        // HashMap implements Serializable, so the cast holds at runtime; the map is handed to the
        // Flutter host activity along with the route name that selects the page.
        ARouter.getInstance().build("/dimapp/FlutterEngineActivity")
                .withString("route", "newCarQuoteVehicleInfo")
                .withSerializable("param", (Serializable) paramsMap)
                .navigation();

    }
}
