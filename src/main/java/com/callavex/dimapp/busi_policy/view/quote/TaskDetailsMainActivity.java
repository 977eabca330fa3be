/*
 * Shows a task's details in two swipeable tabs: index 0 is the owner fragment, which edits vehicle
 * data, and index 1 is the follow-up fragment, built with the task id. On start it reads the task
 * id from the intent and loads vehicle details, handing them to the owner fragment. It also opens
 * the tab named by the "position" extra. The title-bar right text is a two-state edit/save button
 * whose state is kept in isCanEditInfo. EventBus is registered in mInitView and unregistered in
 * onDestroy; its events trigger a reload or pass a chosen car model to the owner fragment.
 */
package com.callavex.dimapp.busi_policy.view.quote;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_policy.model.CarBrandModelBean;
import com.callavex.dimapp.busi_policy.model.VehicleInfoBean;
import com.callavex.dimapp.busi_policy.repository.PolicyRepositoryManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.FragmentViewPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @descrpition 任务详情
 */
public class TaskDetailsMainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener {

    /**
     * Order matters: list index equals tab index, and titles from the string array are paired by
     * the same index.
     */
    private ArrayList<Fragment> mFragmentList;//各个fragment

    private TabLayout mTabLayout;

    private ViewPager mViewPager;

    /**
     * Kept so loaded details, edit/save taps, model selections and activity results can be pushed
     * into it.
     */
    private TaskDetailsOwnerFragment mOwnerFragment;//推修-资料录入

    /**
     * Starts from the "position" extra and is then updated by both the page listener and the tab
     * listener.
     */
    private int mCurrentPostion;//当前的位置

    private TextView mTitleBarRightTxt;//标题栏-右边的文字

    /**
     * False at start; set true by the first edit tap and flipped back to false in
     * onSaveInfoResponse.
     */
    private boolean isCanEditInfo;//是否可编辑

    /**
     * Null if the launching intent has no "taskId" extra; it is passed as-is to the request and
     * the fragments.
     */
    private String mCurrentTaskId;

    @Override
    protected int getLayoutResId() {
        return R.layout.policy_task_details_main_layout;
    }


    @Override
    protected void mInitView() {
        // Registered before anything else, so events arriving during setup are received.
        EventBus.getDefault().register(this);
        mCurrentTaskId = getIntent().getStringExtra("taskId");
        // The status-bar placeholder is resized to the status bar height; a layout without it is
        // skipped.
        View mViewHolder = findViewById(R.id.mViewStatusBar);
        if(mViewHolder!=null) {
            ViewGroup.LayoutParams layoutParams = mViewHolder.getLayoutParams();
            layoutParams.height= AppUtil.getStateBarHeight();
            mViewHolder.setLayoutParams(layoutParams);
        }
        mTabLayout = findViewById(R.id.tablayout);
        mViewPager = findViewById(R.id.viewpager);
        mTitleBarRightTxt = findViewById(R.id.edit_task_owner);
        initListener();
        mFragmentList = new ArrayList<>();
        List<String> mTitleList = Arrays.asList(getResources().getStringArray(R.array.task_details_tab_titles));
        mOwnerFragment = new TaskDetailsOwnerFragment();
        mFragmentList.add(mOwnerFragment);
        mFragmentList.add(new TaskDetailsFollowFragment(mCurrentTaskId));
        mViewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), mFragmentList, mTitleList));
        // With only two pages, a limit of 1 keeps both fragments alive while switching.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setOnPageChangeListener(this);
        // setupWithViewPager creates the tabs from the adapter titles, so the tab listener is
        // added only afterwards.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.addOnTabSelectedListener(this);

        requestTaskDetails();
        //是否是-回访表
        mCurrentPostion = getIntent().getIntExtra("position", 0);
        // A "position" of 1 opens the follow-up tab; any other value, or no extra, opens the owner
        // tab.
        if (mCurrentPostion == 1) {
          mViewPager.setCurrentItem(1);
            setStaticsPageTitle(false, "续保-续保跟进记录");
        } else {
            mViewPager.setCurrentItem(0);
            setStaticsPageTitle(false, "推修-新增报价");
        }
    }

    /**
     * Shows progress and dismisses it on both success and failure; on success the owner fragment
     * gets the task id and the bean, on failure the server message is toasted.
     */
    public void requestTaskDetails() {
        showProgress();
        //请求任务详情
        PolicyRepositoryManager.getInstance().requestVehicleDetails(mCurrentTaskId, new ICallBack<VehicleInfoBean>() {
            @Override
            public void onSuccess(BaseResponse response, VehicleInfoBean vehicleBean) {
                if (mOwnerFragment != null) {
                    mOwnerFragment.onResponse(mCurrentTaskId, vehicleBean);
                }
                dismissProgress();
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                dismissProgress();
                ToastUtil.show(TaskDetailsMainActivity.this, errMsg);
            }
        });
    }

    public String getmCurrentTaskId() {
        return mCurrentTaskId;
    }

    @SuppressLint("NonConstantResourceId")
    private void initListener() {
        //返回
        TaskDetailsMainActivity mTaskDetailsMainActivity = TaskDetailsMainActivity.this;
        findViewById(R.id.back).setOnClickListener(v->
                mTaskDetailsMainActivity.onClick(v)
        );
        //右侧-编辑/保存
        mTitleBarRightTxt.setOnClickListener(v->
                mTaskDetailsMainActivity.onClick(v)
        );
    }

    @SuppressLint("NonConstantResourceId")
    private void onClick(View view) {
        // A fast repeat tap is still reported to the tracker but does nothing else.
        if (ClickUtil.isFastClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.edit_task_owner:
                //进行保存操作
                if (isCanEditInfo) {
                    if (mOwnerFragment != null) {
                        mOwnerFragment.onClickSaveBtn();
                    }
                } else {
                    //进行编辑操作-点击之后可以编辑
                    isCanEditInfo = !isCanEditInfo;
                    mTitleBarRightTxt.setText("保存");
                    if (mOwnerFragment != null) {
                        mOwnerFragment.onClickEditBtn(isCanEditInfo);
                    }
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public boolean isCanEditInfo() {
        return this.isCanEditInfo;
    }

    /**
     * Only acts while the label reads "保存", so a repeated call cannot flip the mode twice; it
     * returns to view mode and relabels the button "编辑".
     */
    public void onSaveInfoResponse() {
        if (mTitleBarRightTxt.getText().equals("保存")) {
            isCanEditInfo = !isCanEditInfo;
            mTitleBarRightTxt.setText("编辑");
            if (mOwnerFragment != null) {
                mOwnerFragment.onClickEditTxtSetClickable(isCanEditInfo);
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPostion = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        mCurrentPostion = tab.getPosition();
        // The jump is not animated. The edit/save text is shown only on tab 0, because only the
        // owner fragment edits.
        mViewPager.setCurrentItem(tab.getPosition(), false);
        StatisticsManager.pageStatistic("任务详情-" + tab.getText().toString());
        if (mCurrentPostion == 0) {
            mTitleBarRightTxt.setVisibility(View.VISIBLE);
        } else {
            mTitleBarRightTxt.setVisibility(View.GONE);

        }
        SensorsDataAutoTrackHelper.trackTabLayoutSelected(this,tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Runs on the main thread; only these two string events reload the details, and other strings
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseUpdateTaskEvent(String event) {
        if("RenewTrackSuccess".equals(event) || "updateOrderList".equals(event)){
            requestTaskDetails();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseNewCarSelectModelLsitTaskEvent(CarBrandModelBean.PageBean.RowsBean data) {
        //在车辆资料Fragment 中执行数据绑定Flutter车型选中回调
        if (data != null && mOwnerFragment != null) {
            mOwnerFragment.onFlutterResponseVehicle(data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in mInitView, so no events reach the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the owner fragment can handle activities started from this
        // screen.
        if (mOwnerFragment != null) {
            mOwnerFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
