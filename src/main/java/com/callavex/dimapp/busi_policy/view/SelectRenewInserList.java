/*
 * Lists the insurers that can give a renewal quote and lets the user start a quote with one of
 * them. The request parameters come from the launching intent, the list is loaded through
 * RenewQuetoViewModel, and it is shown in an InsureAdapter that pull-to-refresh reloads. Each row
 * has two buttons. The price button opens the quote detail screen straight away. The next button
 * first sends a renewal quote through PolicyRepositoryManager and then opens the detail screen or
 * offers a page to complete the car's details. The latest list response is kept so its task id can
 * go into every quote built later.
 */
package com.callavex.dimapp.busi_policy.view;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_policy.model.QuetoVehicleBean;
import com.callavex.dimapp.busi_policy.model.QuoteResponse;
import com.callavex.dimapp.busi_policy.model.RenewInsureBean;
import com.callavex.dimapp.busi_policy.model.params.EventBusParam;
import com.callavex.dimapp.busi_policy.model.params.InserListParams;
import com.callavex.dimapp.busi_policy.model.params.QuetoParams;
import com.callavex.dimapp.busi_policy.repository.PolicyRepositoryManager;
import com.callavex.dimapp.busi_policy.view.adapter.InsureAdapter;
import com.callavex.dimapp.busi_policy.viewmodel.RenewQuetoViewModel;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.statelayout.StateLayout;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.DialogUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.CommonAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectRenewInserList extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeRefresh;
    private StateLayout mStateLayout;
    private RecyclerView mRecyclerView;
    /**
     * Scoped to this activity, so a refresh reuses the same LiveData that was observed on the
     * first request.
     */
    private RenewQuetoViewModel mViewModel;
    private InsureAdapter mAdapter;
    private InserListParams mInserListParams;
    private QuetoParams mQuoteParams;
    private boolean mIsHideHistory = false;
    private CommonAlertDialog commonAlertDialog;
    /**
     * Stays null until the first list response arrives, and until then quote parameters carry no
     * task id.
     */
    private RenewInsureBean mCurrentRenewInsureBean;
    /**
     * Guards against registering the LiveData observers again on each refresh.
     */
    private boolean mObserversAdded = false;

    @Override
    protected void mInitView() {
        CustomActionBar mCustomActionBar = findViewById(R.id.mCustomActionBar);
        mCustomActionBar.setTitle("选择保司");
        mSwipeRefresh = findViewById(R.id.SwipeRefreshLayout);
        mStateLayout = findViewById(R.id.statelayout);
        mRecyclerView = findViewById(R.id.recyleview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mViewModel = ViewModelProviders.of(this).get(RenewQuetoViewModel.class);
    }

    @Override
    protected void initData() {
        mInserListParams = new InserListParams();
        mInserListParams = (InserListParams) getIntent().getSerializableExtra("params");
        mQuoteParams = (QuetoParams) getIntent().getSerializableExtra("quetoParams");
        // Passed to the adapter, which takes it as its second argument.
        mIsHideHistory = getIntent().getBooleanExtra("isHideHistory", false);
        // Runs before the adapter exists, but results only reach the observers later, through
        // LiveData.
        requestInserList();
        mAdapter = new InsureAdapter(new ArrayList<>(),mIsHideHistory);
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

    /**
     * Shows the progress dialog, asks for the list and, on the first call only, observes the
     * results. It runs again on every pull-to-refresh.
     */
    private void requestInserList() {
        showProgress();
        mViewModel.requestRenewInsureList(mInserListParams);
        // Without this early return, each pull-to-refresh would add another pair of observers, and
        // every response would then be handled once per refresh done so far.
        if (mObserversAdded) {
            return;
        }
        mObserversAdded = true;
        mViewModel.getLiveData().observe(this, new Observer<RenewInsureBean>() {
            @Override
            public void onChanged(RenewInsureBean mInsureBean) {
                // Both the progress dialog and the refresh spinner are stopped for any emission,
                // including a null one, so neither can stay stuck.
                dismissProgress();//等待取消
                if (mSwipeRefresh.isRefreshing()) {//刷新取消
                    mSwipeRefresh.setRefreshing(false);
                }
                if (mInsureBean == null) {
                    return;
                }
                mCurrentRenewInsureBean = mInsureBean;
                List<RenewInsureBean.RenewInsurerMOListBean> mRenewInsurerMOList = mInsureBean.getInsurerAgreements();
                // A null list and an empty list are both shown as the empty state, and the adapter
                // keeps its old rows in that case.
                if (mRenewInsurerMOList == null || mRenewInsurerMOList.size() == 0) {
                    mStateLayout.showEmptyView();
                } else {
                    mStateLayout.showContentView();
                    mAdapter.setNewData(mRenewInsurerMOList);
                    mAdapter.notifyDataSetChanged();
                }
                // Outside the renewal period, a notice with the policy end date is shown, but its
                // button only closes it, so the user can still quote from the list.
                if (!mInsureBean.isCanQuote()) {
                    commonAlertDialog = DialogUtil.showCusstomAlertDialog(SelectRenewInserList.this,
                            "不在续保期内\n终保时间:" + mInsureBean.getEndDate(), "继续报价", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    commonAlertDialog.cancle();

                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });

                }
                // Sent after each successful load, including refreshes, so other EventBus
                // subscribers get the current task id.
                EventBusParam eventBusParam = new EventBusParam();
                eventBusParam.setEventType("updateTaskId");
                eventBusParam.setTaskId(mInsureBean.getTaskId());
                EventBus.getDefault().post(eventBusParam);
            }
        });
        mViewModel.getErrorData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String code) {
                // On error, the server's message or code string is shown as a toast and the
                // current list stays on screen.
                dismissProgress();
                if (mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.setRefreshing(false);
                }
                ToastUtil.show(SelectRenewInserList.this, code);
            }
        });
    }

    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickUtil.isFastClick(view)) {
            return;
        }
        // The row is read from the adapter's own data, so the position always matches what is
        // displayed.
        RenewInsureBean.RenewInsurerMOListBean quetoInsurerBean = (RenewInsureBean.RenewInsurerMOListBean) adapter.getData().get(position);
        if (quetoInsurerBean == null) {
            return;
        }
        int id = view.getId();
        // The price button reuses the row's existing order number and passes no quote response.
        // The next button clears that number and asks for a new one.
        if (id == R.id.select_insure_price) {
            QuetoParams quetoParams = getQuetoParams(quetoInsurerBean);
            jumpQuetoDetailsActivity(quetoParams, null);

        } else if (id == R.id.select_insure_next) {
            //请求续保获取orderNo
            requestRenewQueto(quetoInsurerBean);

        }
    }


    /**
     * A fresh object is built on each call, so the callbacks below can call this again and get the
     * latest task id.
     */
    private QuetoParams getQuetoParams(RenewInsureBean.RenewInsurerMOListBean quetoInsurerBean) {
        QuetoParams quetoParams = new QuetoParams();

        quetoParams.setInsurer(StringUtil.getTxtString(quetoInsurerBean.getInsurer()));
        /*
        * 渠道代码  agreementCode
        * 一起传给 后台
        */
        quetoParams.setAgreementCode(StringUtil.getTextStr(quetoInsurerBean.getAgreementCode()));
        quetoParams.setOrderNo(quetoInsurerBean.getOrderNo());
        // Here this means a list response has already been received.
        if (ObjectUtils.isNotEmpty(mCurrentRenewInsureBean)) {
            quetoParams.setTaskId(String.valueOf(mCurrentRenewInsureBean.getTaskId()));
        }
        if (mInserListParams != null) {
            quetoParams.setIsSelectedCTP(mInserListParams.getIsSelectedCTP());
            quetoParams.setIsSelectedBiz(mInserListParams.getIsSelectedBIZ());
            quetoParams.setDealerCode(mInserListParams.getDealerCode());
        } else {
            quetoParams.setIsSelectedCTP("1");
            quetoParams.setIsSelectedBiz("1");
            quetoParams.setDealerCode(UserManager.getInstance().getDealersCode());
        }

        if (mInserListParams != null) {
            QuetoVehicleBean vehicle = mInserListParams.getVehicle();
            // The vehicle is copied only when present, so a missing vehicle leaves the parameter's
            // default untouched.
            if (vehicle != null) {
                quetoParams.setVehicle(vehicle);
            }
        }
        return quetoParams;
    }

    /**
     * 请求续保报价
     */
    private void requestRenewQueto(RenewInsureBean.RenewInsurerMOListBean quetoInsurerBean) {
        // Clearing it changes the row bean itself, so every later getQuetoParams for this row,
        // including the ones in the callbacks, is built with no order number until the response
        // supplies one.
        quetoInsurerBean.setOrderNo(null);
        showProgress();
        PolicyRepositoryManager.getInstance().renewQueto(getQuetoParams(quetoInsurerBean), new ICallBack<QuoteResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, QuoteResponse quoteResponse) {
                dismissProgress();
                QuetoParams quetoParams = getQuetoParams(quetoInsurerBean);
                // The order number returned by the server replaces the cleared one before
                // navigating.
                quetoParams.setOrderNo(StringUtil.getTxtString(quoteResponse.getOrderNo()));
                // 跳转报价详情
                jumpQuetoDetailsActivity(quetoParams, quoteResponse);
                EventBus.getDefault().post("RenewTrackSuccess");

            }

            @Override
            public void onFailure(String code, String msg) {
                dismissProgress();
                //请求失败 携带参数跳转去补资料页面 补全资料
                QuetoParams quetoParams = getQuetoParams(quetoInsurerBean);
                String dialogTxt = msg;
                commonAlertDialog = DialogUtil.showCusstomAlertDialog(SelectRenewInserList.this, dialogTxt, "继续", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The error message goes along with the parameters so the next page can
                        // show why the quote failed.
                        ARouter.getInstance().build("/policy/SupplementCarInfoActivity")
                                .withSerializable("quetoParams", quetoParams)
                                .withString("errorMsg", msg)
                                .navigation();
                        commonAlertDialog.cancle();


                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        });
    }

    /**
     * 跳转报价详情
     */
    private void jumpQuetoDetailsActivity(QuetoParams quetoParams, QuoteResponse newQuetoResponse) {
        // Every route into the detail screen sends the policy-quote type and a success flag of
        // true, and newQuetoResponse is null when the price button was used.
        ARouter.getInstance().build("/policy/QuetoDetailActivity")
                .withSerializable("quetoType", QuetoType.POLICE_QUOTE)
                .withBoolean("isPolicyQuetoSucess", true)
                .withSerializable("newQuetoResponse", newQuetoResponse)
                .withSerializable("params", quetoParams)
                .navigation();
    }
}
