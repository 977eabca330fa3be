/*
 * Lists insurers for a new quote. It fetches the list for the user's dealer code, keeps the first
 * insurer under each key of the parsed response map, and shows them in a swipe-refreshable list.
 * Tapping an item's next button writes that insurer's agreement code and insurer onto the
 * QuetoParams and opens the coverage screen. The params come from the intent and can be replaced
 * by EventBus back-input posts. On back, this screen posts its params with back-input and
 * new-quote flags, so subscribers such as NewQuoteCareInfoActivity take them over.
 */
package com.callavex.dimapp.busi_policy.view.newQueto;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_policy.model.RenewInsureBean;
import com.callavex.dimapp.busi_policy.model.params.EventBusParam;
import com.callavex.dimapp.busi_policy.model.params.InserListParams;
import com.callavex.dimapp.busi_policy.model.params.QuetoParams;
import com.callavex.dimapp.busi_policy.repository.PolicyNewRepositoryManager;
import com.callavex.dimapp.busi_policy.view.adapter.InsureAdapter;
import com.callavex.dimapp.busi_policy.view.filter.FilterDataManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.statelayout.StateLayout;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新保报价 选择保司
 */
public class SelectNewInserList extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    private InsureAdapter mAdapter;
    private StateLayout mStateLayout;
    // 车辆信息报价数据
    private QuetoParams mQuetoParams;


    /**
     * 初始化View 控件
     */
    @Override
    protected void mInitView() {
        EventBus.getDefault().register(this);
        CustomActionBar mCustomActionBar = findViewById(R.id.mCustomActionBar);
        mCustomActionBar.setTitle("选择保司");
        mSwipeRefresh = findViewById(R.id.SwipeRefreshLayout);
        mStateLayout = findViewById(R.id.statelayout);
        mRecyclerView = findViewById(R.id.recyleview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty and is attached to the RecyclerView in initData.
        mAdapter = new InsureAdapter(new ArrayList<>());
    }

    @Override
    protected void initData() {
        mQuetoParams = (QuetoParams) getIntent().getSerializableExtra("params");

        // The first load starts here; pulling to refresh calls the same request again.
        requestInserList();
        mSwipeRefresh.setOnRefreshListener(this);
        mAdapter.setOnItemChildClickListener(this::onItemClick);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vehicle_all_list;
    }

    @Override
    public void onRefresh() {
        requestInserList();
    }

    private void requestInserList() {
        // The progress dialog is dismissed in both the success and the failure callback.
        showProgress();
        InserListParams insureParams = new InserListParams();
        // 经销商代码
        insureParams.setDealerCode(UserManager.getInstance().getDealersCode());

        PolicyNewRepositoryManager.getInstance()
                .getInserList(insureParams, new ICallBack<String>() {
                    @Override
                    public void onSuccess(BaseResponse response, String data) {
                        dismissProgress();
                        // The refresh spinner is cleared on success and on failure.
                        if (mSwipeRefresh.isRefreshing()) {
                            mSwipeRefresh.setRefreshing(false);
                        }
                        // For an empty response string the method returns early and leaves the
                        // state layout as it is.
                        String responseStr = response.getResponseStr();
                        if (StringUtil.isEmpty(responseStr)) {
                            return;
                        }
                        // The raw response is parsed into lists of insurers keyed by string.
                        Map<String, List<RenewInsureBean.RenewInsurerMOListBean>> map = FilterDataManager.getInstance().getNewInsurerResponseMap(responseStr);
                        List<RenewInsureBean.RenewInsurerMOListBean> mInsureForList = getInsureList(map);
                        // An empty result shows the empty view instead of the list.
                        if (mInsureForList == null || mInsureForList.size() == 0) {
                            mStateLayout.showEmptyView();
                            return;
                        }
                        mStateLayout.showContentView();
                        mAdapter.setNewData(mInsureForList);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        dismissProgress();
                        if (mSwipeRefresh.isRefreshing()) {
                            mSwipeRefresh.setRefreshing(false);
                        }
                        // On failure the previous list stays on screen and only the message is
                        // shown.
                        ToastUtil.show(SelectNewInserList.this, msg);
                    }
                });
    }

    private List<RenewInsureBean.RenewInsurerMOListBean> getInsureList(Map<String, List<RenewInsureBean.RenewInsurerMOListBean>> map) {
        List<RenewInsureBean.RenewInsurerMOListBean> list = new ArrayList<>();
        // A null or empty map gives an empty list, which the caller shows as the empty view.
        if (map == null || map.size() == 0) {
            return list;
        }
        // Keys are read through a raw iterator and cast to String.
        Iterator iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            List<RenewInsureBean.RenewInsurerMOListBean> beans = map.get(key);
            // Only the first insurer under each key is kept, and null or empty lists are skipped.
            // For example, two keys with lists of size 3 and 0 give one item; the order follows
            // the map's key order.
            if (beans != null && beans.size() > 0) {
                RenewInsureBean.RenewInsurerMOListBean bean = beans.get(0);
                list.add(bean);
            }
        }
        return list;
    }


    public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
        if (ClickUtil.isFastClick(v)) {
            return;
        }
        // The position indexes the adapter's current data list.
        RenewInsureBean.RenewInsurerMOListBean bean = (RenewInsureBean.RenewInsurerMOListBean) adapter.getData().get(position);
        if (bean == null) {
            return;
        }
        // Only the child view select_insure_next triggers navigation; other child clicks do
        // nothing.
        if (v.getId() == R.id.select_insure_next) {
            // The shared params object is changed in place before it is passed on, so a later back
            // post carries the chosen insurer.
            mQuetoParams.setAgreementCode(bean.getAgreementCode());
            mQuetoParams.setInsurer(bean.getInsurer());
            ARouter.getInstance().build("/policy/NewCoverageInfoActivity")
                    .withSerializable("params", mQuetoParams)
                    .navigation();
        }
    }

    private void onClick(View v) {
        if (v.getId() == R.id.mIvActionBarBack) {
            onBackPressedResult();
        }
    }

    /**
     * 接收上一个页面回传的数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseQuetoDetailsBackInput(EventBusParam eventBusParam) {
        // Same rule as the vehicle screen: params are replaced only when the back-input flag is
        // set.
        if (eventBusParam.isBackInputData() && eventBusParam != null) {
            mQuetoParams = eventBusParam.getParams();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The params are posted after the default back handling has run.
        onBackPressedResult();
    }

    /**
     * 传递的值
     */
    private void onBackPressedResult() {
        // The new-quote flag marks the post as coming from the new-policy flow; the back-input
        // flag is the one subscribers check before taking the params.
        EventBusParam eventBusQutoe = new EventBusParam();
        eventBusQutoe.setParams(mQuetoParams);
        eventBusQutoe.setBackInputData(true);
        eventBusQutoe.setNewQuote(true);
        EventBus.getDefault().post(eventBusQutoe);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here to match the registration in mInitView.
        EventBus.getDefault().unregister(this);
    }
}
