/*
 * Runs a "my orders" screen that shows four order tabs, each a fragment in a ViewPager tied to a
 * TabLayout, with a right-side drawer for filtering orders. The visible tab index in mCurrontItem
 * decides which fragment receives drawer filters and EventBus refresh requests. Paying starts in
 * requesePaymethods, which stores the policy and asks PayOrderManager for pay ways.
 * onPayWaysResponse then chooses or prompts for a way, requestPay builds PayParams, and
 * applyPayment sends them to the repository and hands the result back to PayOrderManager. EventBus
 * registration in mInitView is paired with unregistration in onDestroy.
 */
package com.callavex.dimapp.busi_policy.view.order;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.OrderListBean;
import com.callavex.dimapp.busi_policy.model.QuetoCarInfoBean;
import com.callavex.dimapp.busi_policy.model.params.OrderSearchParams;
import com.callavex.dimapp.busi_policy.model.params.PayParams;
import com.callavex.dimapp.busi_policy.model.params.PayResponse;
import com.callavex.dimapp.busi_policy.repository.PolicyRepositoryManager;
import com.callavex.dimapp.busi_policy.view.order.fragment.AllOrderFragment;
import com.callavex.dimapp.busi_policy.view.order.fragment.FailOrderFragment;
import com.callavex.dimapp.busi_policy.view.order.fragment.OrderBaseFragment;
import com.callavex.dimapp.busi_policy.view.order.fragment.PayOrderFragment;
import com.callavex.dimapp.busi_policy.view.order.fragment.SucessOrderFragment;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.CustomDrawerLayout;
import com.callavex.lib_core.widget.FragmentViewPagerAdapter;
import com.callavex.lib_core.widget.optionPickView.CodeValueBean;
import com.callavex.lib_core.widget.optionPickView.OptionPickViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的订单
 */
public class OrderListActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener, PayOrderManager.onRequestPayWaysResponse, OrderSearchDrawlayerViewManager.OnClickOrderSearchFilterSureListener {
    private ViewPager mViewPager;
    /**
     * Index of the visible tab. It starts from the "position" intent extra, is updated in
     * onPageSelected, and routes filters and refreshes.
     */
    private int mCurrontItem = 0;
    /**
     * Holds the fragments in tab order, which must match the titles in R.array.order_tabs_title.
     */
    private ArrayList<Fragment> mFragmentList;
    private TabLayout mTabLayout;
    /**
     * Created on first use in requesePaymethods, and recycled and set to null in onDestroy.
     */
    PayOrderManager mPayOrderManager;
    /**
     * The policy whose payment is in progress. It is set by requesePaymethods and read by
     * onPayWaysResponse and requestPay.
     */
    private OrderListBean.ResultBean.PolicyBean mCurrentPolicyBean;
    /**
     * The last PayParams built by requestPay. The success callback in applyPayment reads this
     * field, not its own argument.
     */
    private PayParams mCurrentpayParams;

    OptionPickViewManager optionPickViewManager;
    private CustomDrawerLayout mDrawLayer;
    private OrderSearchDrawlayerViewManager mOrderSearchDrawalerViewManager;

    @Override
    protected void initData() {

    }

    @Override
    protected void mInitView() {
        // Registration lets onResponseOrderDetailsTODel receive refresh messages.
        EventBus.getDefault().register(this);
        CustomActionBar actionBar = findViewById(R.id.topNavBar);
        actionBar.setTitle("我的订单");
        mDrawLayer = findViewById(R.id.drawerLayout);
        actionBar.setRightIcon(R.drawable.search_icon)
                .setOnClickListener(this::onClick);
        // With no extra, the screen opens on index 0, the AllOrderFragment tab.
        mCurrontItem = getIntent().getIntExtra("position", 0);
        mTabLayout = findViewById(R.id.order_list_tab);
        mViewPager = findViewById(R.id.viewpager);
        // The fragments must exist before the adapter is built and before
        // onTabSelectNotifyDrawFilterView indexes into mFragmentList.
        createFragment();
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), mFragmentList, Arrays.asList(getResources().getStringArray(R.array.order_tabs_title)));
        mViewPager.setAdapter(adapter);
        // Keeps up to two pages on each side of the current one alive, so most tabs keep their
        // state while swiping.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setOnPageChangeListener(this);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.addOnTabSelectedListener(this);
        mViewPager.setCurrentItem(mCurrontItem);
        mOrderSearchDrawalerViewManager = new OrderSearchDrawlayerViewManager(this, (LinearLayout) findViewById(R.id.filter_view));
        mOrderSearchDrawalerViewManager.setListener(this);
        // The drawer is given the starting tab's saved filter directly, without depending on a
        // page-change callback for the initial item.
        mOrderSearchDrawalerViewManager.setParams(mCurrontItem, onTabSelectNotifyDrawFilterView(mCurrontItem));
        // Loads the insurer list once so the drawer can offer it as a filter option.
        getInsureList();
    }


    /**
     * Appends to any existing list instead of clearing it, and the code here calls it only once,
     * from mInitView.
     */
    private void createFragment() {
        if (mFragmentList == null) {
            mFragmentList = new ArrayList<>();
        }
        mFragmentList.add(new AllOrderFragment());
        mFragmentList.add(new PayOrderFragment());
        mFragmentList.add(new SucessOrderFragment());
        mFragmentList.add(new FailOrderFragment());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.order_list_layout;
    }

    /**
     * A null policy is ignored. isShare is passed through so onPayWaysResponse can choose between
     * paying directly and showing a picker.
     */
    public void requesePaymethods(OrderListBean.ResultBean.PolicyBean currentPolicyBean, boolean isShare) {
        if (currentPolicyBean == null) return;
        if (mPayOrderManager == null) {

            mPayOrderManager = new PayOrderManager(this, this::onPayWaysResponse);
        }
        mCurrentPolicyBean = currentPolicyBean;
        mPayOrderManager.requesePaymethods(currentPolicyBean.getOrderNo(), isShare);

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Syncs the drawer with the newly shown tab so it shows that tab's own filter parameters.
        mCurrontItem = i;
        if (null != mOrderSearchDrawalerViewManager) {
            mOrderSearchDrawalerViewManager.setParams(i, onTabSelectNotifyDrawFilterView(i));
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The statistics page name is a fixed prefix followed by the tab title.
        StatisticsManager.pageStatistic("续保订单-" + tab.getText().toString());
        SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Delivered on the main thread. Only the exact string "refreshOrderList" acts, and it
     * refreshes just the visible tab. The cast requires every fragment in the list to extend
     * OrderBaseFragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseOrderDetailsTODel(String msg) {
        if (msg.equals("refreshOrderList")) {
            if (mFragmentList != null && mFragmentList.size() > mCurrontItem) {
                OrderBaseFragment baseFragment = (OrderBaseFragment) mFragmentList.get(mCurrontItem);
                if (baseFragment != null) {
                    baseFragment.onRefreshList();
                }
            }

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the pay and drawer managers and clears payment state. Once mPayOrderManager is
        // null, a late payment success is dropped.
        if (mPayOrderManager != null) {
            mPayOrderManager.recycle();
            mPayOrderManager = null;
        }
        mCurrentPolicyBean = null;
        mCurrentpayParams = null;
        if (null != mOrderSearchDrawalerViewManager) {
            mOrderSearchDrawalerViewManager.recycle();
            mOrderSearchDrawalerViewManager = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns early if there is no current policy or the list is empty. In share mode the list is
     * scanned for the MOBILE_PAY code, ignoring case; for example, with [CREDIT_CARD, MOBILE_PAY]
     * and isShare true, it pays by mobile with an empty check code, and a list without MOBILE_PAY
     * gives a toast instead.
     */
    @Override
    public void onPayWaysResponse(List<CodeValueBean> payWaysLists, boolean isShare) {
        if (mCurrentPolicyBean == null || payWaysLists == null || payWaysLists.size() <= 0)
            return;
        if (isShare) {
            boolean isFoundPayWay = false;
            for (CodeValueBean item : payWaysLists) {
                if (item.getCode().equalsIgnoreCase("MOBILE_PAY")) {
                    isFoundPayWay = true;
                    break;
                }
            }
            if (isFoundPayWay) {
                requestPay("MOBILE_PAY", "", isShare);
            } else {
                ToastUtil.show(this, "暂不支持移动支付");
            }
            return;
        }
        // Created once and reused for later picker prompts.
        if (optionPickViewManager == null)
            optionPickViewManager = new OptionPickViewManager(this);
        optionPickViewManager.showRenewOpatorsView(payWaysLists, new OptionPickViewManager.OnClickTypeItemListener() {
            @Override
            public void onSelect(String title, String type, boolean isConfirm) {
                // Only a confirmed choice continues. MOBILE_PAY pays at once. CREDIT_CARD first
                // goes through isNeedCerfitication, which calls back with the pay way and check
                // code. Any other code does nothing.
                if (isConfirm) {
                    if (type.equalsIgnoreCase("MOBILE_PAY")) {
                        requestPay(type, "", isShare);
                    } else if (type.equalsIgnoreCase("CREDIT_CARD")) {
                        if (mPayOrderManager != null) {
                            mPayOrderManager.isNeedCerfitication(type, mCurrentPolicyBean.getOrderNo(), new PayOrderManager.onRequestPayListener() {
                                @Override
                                public void onRequestPay(String payWay, String checkCode) {
                                    requestPay(payWay, checkCode, isShare);

                                }
                            });
                        }
                    }

                }
            }

            @Override
            public void onDissmiss() {

            }
        }).show();
    }

    /**
     * Does nothing if the policy has been cleared. The amount depends on the marketing mode: for a
     * "PREMIUM_DEDUCTED" policy with amount 1000 and actual pay premium 900, 900 is charged; in
     * any other mode, 1000 is charged.
     */
    private void requestPay(String payWay, String checkCode, boolean isShare) {
        if (mCurrentPolicyBean != null) {
            mCurrentpayParams = new PayParams();
            mCurrentpayParams.setOrderNo(mCurrentPolicyBean.getOrderNo());
            mCurrentpayParams.setPayWay(payWay);
            mCurrentpayParams.setCheckCode(checkCode);
            if ("PREMIUM_DEDUCTED".equals(mCurrentPolicyBean.getMarketingMode())) {
                mCurrentpayParams.setPayAmount(mCurrentPolicyBean.getActualPayPremium());
            } else {
                mCurrentpayParams.setPayAmount(mCurrentPolicyBean.getAmount());

            }
            applyPayment(mCurrentpayParams, isShare);
        }
    }


    /**
     * 申请支付请求
     */
    public void applyPayment(PayParams params, boolean isShare) {
        // The progress indicator is shown here and dismissed in both the success and the failure
        // callbacks, so neither path leaves it showing.
        showProgress();
        PolicyRepositoryManager.getInstance().applyPayment(params, new ICallBack<PayResponse>() {
            @Override
            public void onSuccess(BaseResponse response, PayResponse data) {
                dismissProgress();
                if (null != mPayOrderManager) {
                    mPayOrderManager.onPayOrderResponse(mCurrentpayParams, data, isShare);
                }
            }

            @Override
            public void onFailure(String code, String errorMsg) {
                dismissProgress();
                ToastUtil.show(OrderListActivity.this, errorMsg);
            }
        });
    }

    /**
     * Clicks flagged as too fast are still tracked but otherwise ignored. The search icon toggles
     * the right-hand filter drawer.
     */
    private void onClick(View v) {
        if (ClickUtil.isFastClick(v)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int vId = v.getId();
        if (vId == R.id.search) {
            if (mDrawLayer.isDrawerOpen(Gravity.RIGHT)) {

                mDrawLayer.closeDrawer(Gravity.RIGHT);
            } else {
                mDrawLayer.openDrawer(Gravity.RIGHT);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onClickFilterSure(OrderSearchParams params) {
        if (null != params)
            onFilterSearch(mCurrontItem, params);
        mDrawLayer.closeDrawer(Gravity.RIGHT);
    }

    private void getInsureList() {
        // Only onSuccess is handled, and the drawer gets response.getDataList() rather than the
        // typed data argument. Nothing is done if the drawer manager has already been released.
        PolicyRepositoryManager.getInstance().requestInsurer(new ICallBack<QuetoCarInfoBean.InsurerMOListBean>() {
            @Override
            public void onSuccess(BaseResponse response, QuetoCarInfoBean.InsurerMOListBean data) {
                if (null != response && null != mOrderSearchDrawalerViewManager)
                    mOrderSearchDrawalerViewManager.setInsureCodeList(response.getDataList());
            }
        });
    }

    private void onFilterSearch(int position, OrderSearchParams params) {
        // Out-of-range positions are ignored. The params are set through each concrete fragment
        // type, because the setter is called on each subclass.
        if (mFragmentList == null || mFragmentList.size() <= position) return;
        Fragment fragment = mFragmentList.get(position);
        if (null != fragment) {
            if (fragment instanceof AllOrderFragment) {
                AllOrderFragment orderFragment = (AllOrderFragment) fragment;
                orderFragment.setmCurrentParams(params);
            } else if (fragment instanceof PayOrderFragment) {
                PayOrderFragment orderFragment = (PayOrderFragment) fragment;
                orderFragment.setmCurrentParams(params);
            } else if (fragment instanceof SucessOrderFragment) {
                SucessOrderFragment orderFragment = (SucessOrderFragment) fragment;
                orderFragment.setmCurrentParams(params);
            } else if (fragment instanceof FailOrderFragment) {
                FailOrderFragment orderFragment = (FailOrderFragment) fragment;
                orderFragment.setmCurrentParams(params);
            }
        }
    }

    /**
     * Returns the filter parameters held by the fragment at this index, or null if the fragment is
     * not one of the four known order types.
     */
    private OrderSearchParams onTabSelectNotifyDrawFilterView(int position) {
        Fragment fragment = mFragmentList.get(position);
        OrderSearchParams params;
        if (null != fragment) {
            if (fragment instanceof AllOrderFragment) {
                AllOrderFragment orderFragment = (AllOrderFragment) fragment;
                params = orderFragment.getmCurrentParams();
                return params;
            } else if (fragment instanceof PayOrderFragment) {
                PayOrderFragment orderFragment = (PayOrderFragment) fragment;
                params = orderFragment.getmCurrentParams();
                return params;
            } else if (fragment instanceof SucessOrderFragment) {
                SucessOrderFragment orderFragment = (SucessOrderFragment) fragment;
                params = orderFragment.getmCurrentParams();
                return params;
            } else if (fragment instanceof FailOrderFragment) {
                FailOrderFragment orderFragment = (FailOrderFragment) fragment;
                params = orderFragment.getmCurrentParams();
                return params;
            }
        }
        return null;
    }
}
