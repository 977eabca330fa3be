/*
 * Shows a paged, searchable list of car models and hands the tapped model back to the caller.
 * mInitView wires the views and reads the "modelName" and "vin" extras. initData builds the query,
 * sends the first request and observes results and errors. Pull-to-refresh, load-more, search
 * typing and filter confirmation all go through request with the shared mParams. Each response
 * refills the list, the state layout and the filter menu, which is given the params that are
 * current at that moment.
 */
package com.callavex.dimapp.busi_policy.view.quote;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_policy.model.CarBrandModelBean;
import com.callavex.dimapp.busi_policy.model.QuetoVehicleBean;
import com.callavex.dimapp.busi_policy.model.params.QueryCarBrandParams;
import com.callavex.dimapp.busi_policy.model.params.QuetoParams;
import com.callavex.dimapp.busi_policy.view.adapter.SelectCarBrandAdapter;
import com.callavex.dimapp.busi_policy.view.filter.FlterCarBrandDropMenuAdapter;
import com.callavex.dimapp.busi_policy.view.inteface.OnClickFilterSureListener;
import com.callavex.dimapp.busi_policy.viewmodel.RenewQuetoViewModel;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.dropmenu.DropDownMenu;
import com.callavex.lib_core.statelayout.StateLayout;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.widget.ClearEditText;
import com.callavex.lib_resource.ResourceUtil;

/**
 * The three listener interfaces are pull-to-refresh, list load-more and the filter menu's confirm
 * button, and each ends in a call to request.
 */
public class SelectCarBrandActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
                                                                    BaseQuickAdapter.RequestLoadMoreListener,
                                                                    OnClickFilterSureListener {

    private SwipeRefreshLayout mSwipeRefresh;
    private DropDownMenu mDropDownMenu;

    private StateLayout mStateLayout;
    private RecyclerView mRecyclerView;
    private SelectCarBrandAdapter mAdater;


    private ClearEditText mSearchEditTxt;
    private View mSearchView;

    private RenewQuetoViewModel mViewModel;

    private FlterCarBrandDropMenuAdapter mFilterAdapter;

    /**
     * 车型
     */
    private String mSelectModelName;

    /**
     * When this is empty, tapping a row finishes the screen with that row as the result. When it
     * is set, onItemClick does nothing after its checks.
     */
    private String vin;

    /**
     * This holds the query shared by refresh, load-more and search. Filter confirmation and a
     * cleared search box replace the whole object.
     */
    private QueryCarBrandParams mParams;


    @Override
    protected int getLayoutResId() {
        return R.layout.select_car_brand_list;
    }

    @Override
    protected void mInitView() {
        CustomActionBar customActionBar = (CustomActionBar)findViewById(R.id.mCustomActionBar);
        customActionBar.setTitle("选择车型");

        // The search icon and the cancel button share onClick, which shows or hides the search
        // bar.
        customActionBar.setRightSearcIcon().setOnClickListener((v)->{
                    onClick(v);
        });
        customActionBar.findViewById(R.id.seach_cancle).setOnClickListener((v)->{
            onClick(v);
        });


        // Either extra may be absent. A missing model name is filled in by initData from the
        // user's brand.
        mSelectModelName = getIntent().getStringExtra("modelName");
        vin = getIntent().getStringExtra("vin");


        mDropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);

        mSwipeRefresh = findViewById(R.id.SwipeRefreshLayout);
        mStateLayout = (StateLayout) findViewById(R.id.mFilterContentView);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyleview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mViewModel = ViewModelProviders.of(this).get(RenewQuetoViewModel.class);
        mSwipeRefresh.setOnRefreshListener(this);
        // The adapter starts with no data. Rows reach it through the view model's
        // onRequestResponse.
        mAdater = new SelectCarBrandAdapter(null);
        mAdater.setOnLoadMoreListener(this, mRecyclerView);
        mAdater.setOnItemChildClickListener((adapter,view, position)->{
            onItemClick(adapter,view,position);
        });


        mRecyclerView.setAdapter(mAdater);
        mSearchView = customActionBar.findViewById(R.id.search_view);
        mSearchEditTxt = (ClearEditText) mSearchView.findViewById(R.id.search_edit);

        // The filter menu starts from an empty bean and is rebuilt after every response.
        mFilterAdapter = new FlterCarBrandDropMenuAdapter(this,new CarBrandModelBean(), this);
        mDropDownMenu.setMenuAdapter(mFilterAdapter);

        mSearchEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Lengths 1 to 5 send no request and leave the list as it is. For example, "abcde"
                // does nothing, while "abcdef" queries by that text, and every further keystroke
                // queries again.
                int len = s.toString().length();
                //输入的内容大于5为有效
                if (len > 5){
                    // This edits the current params in place, so filter choices made earlier still
                    // apply to the search.
                    mParams.setModelName(s.toString());
                    showProgress();
                    request(true,mParams);
                }else if (len == 0){
                    // Clearing the box builds fresh params, which drops any filter choices and
                    // restores the initial model name.
                    mParams = new QueryCarBrandParams();
                    mParams.setModelName(mSelectModelName);
                    showProgress();
                    request(true, mParams);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }



    public void onItemClick(BaseQuickAdapter adapter,View view,int position) {

        // A repeated fast tap is ignored before any lookup is done.
        if (ClickUtil.isFastClick(view)){return;}

        // A click can arrive for a position that a reload has already removed, so it is ignored.
        if (adapter == null || adapter.getData().size() <= position) {
            return;
        }

        CarBrandModelBean.PageBean.RowsBean bean = (CarBrandModelBean.PageBean.RowsBean)adapter.getData().get(position);


        if(TextUtils.isEmpty(vin)) {
            /**
             * 未传入vin时，返回所选车型信息
             */
            Intent intent = new Intent();
            intent.putExtra("bean", bean);
            // The row goes back in the "bean" extra with RESULT_CANCELED, so the caller must read
            // the data regardless of that result code.
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }


    @Override
    protected void initData() {

        mParams = new QueryCarBrandParams();

        if (StringUtil.isEmpty(mSelectModelName)) {
            // If no name was passed, the user's brand code is looked up in the vehicle brand map,
            // and the value is cast to String.
            mSelectModelName = (String) ResourceUtil.getVehicleBrand().get(UserManager.getInstance().getBrandCode());
        }
        mParams.setModelName(mSelectModelName);
        showProgress();
        // The request goes out before the observers below are attached. LiveData hands a newly
        // active observer the latest value, so an early response is still delivered.
        request(true, mParams);

        mViewModel.getCarBrandList().observe(this, new Observer<CarBrandModelBean>() {
            @Override
            public void onChanged(CarBrandModelBean carBrandModelBean) {
                dismissProgress();
                // The view model decides how the response updates the list, the refresh spinner
                // and the empty or content state.
                mViewModel.onRequestResponse(mSwipeRefresh, carBrandModelBean, mAdater, mStateLayout);
                // The menu gets the params in use right now, so its selections match the query
                // that produced this data.
                mFilterAdapter.setDropMenuAdapter(carBrandModelBean, mParams);
            }
        });
        mViewModel.getErrorData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                dismissProgress();
                // On failure the list area is replaced by the error view, which shows the message.
                mStateLayout.showErrorView(s);
            }
        });
    }

    private void onClick(View view) {
        // Fast clicks are still reported to tracking, but they do not toggle the search bar.
        if (ClickUtil.isFastClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()){
            case (R.id.search):
                mSearchView.setVisibility(View.VISIBLE);
                break;
            case (R.id.seach_cancle):
                mSearchView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    private void request(boolean isRefresh, QueryCarBrandParams params) {
        // isRefresh is true for a new query and false only for load-more. The view model uses it
        // to tell the two apart.
        mViewModel.requestQuetoCarBrandList(isRefresh, params);
    }


    @Override
    public void onRefresh() {
        request(true, mParams);
    }

    @Override
    public void onLoadMoreRequested() {
        // The next page uses the same params as the list already shown, so the appended rows match
        // it.
        request(false, mParams);
    }

    /**
     * filter drop down menu点击确定后的回调
     */
    @Override
    public void onClickFilterSure(QueryCarBrandParams mParams) {
        // The parameter shadows the field. Storing it means later refresh, load-more and search
        // use the confirmed filter.
        this.mParams = mParams;
        showProgress();
        request(true, this.mParams);
        mDropDownMenu.close();
    }

    public QuetoParams getQuetoParams(String vin, CarBrandModelBean.PageBean.RowsBean rowsBean){


        QuetoParams params = new QuetoParams();

        QuetoVehicleBean vehicle = new QuetoVehicleBean();

        // With a null row the vehicle stays empty, and not even the vin is set.
        if(rowsBean != null) {
            vehicle.setModelCode(rowsBean.getModelCode());
            vehicle.setModelName(rowsBean.getModelName());
            vehicle.setVin(vin);
            vehicle.setCarYear(rowsBean.getCarYear());
            vehicle.setVehicleAlias(rowsBean.getVehicleAlias());
            vehicle.setSeatCount(rowsBean.getSeatCount());
        }
        params.setVehicle(vehicle);


        return params;


    }
}
