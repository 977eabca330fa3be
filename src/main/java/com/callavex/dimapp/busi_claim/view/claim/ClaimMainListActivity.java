/*
 * Shows three clue lists in a ViewPager, with CallContactFragment, TrackFragment and
 * AllClaimFragment at pages 0, 1 and 2. A TabLayout above the pager uses custom tab views that
 * show a name and a count, and the third tab shows an arrow. A ClaimTopViewManager draws the
 * time-sort and status filter panels. Picks made in those panels come back through
 * onRefrshAllFragment and onClickTabRefreshAllFragment, which act on whichever fragment
 * mCurrentPosition points at. Both onPageSelected and onTabSelected update that shared index. Tab
 * counts arrive through onRefreshPageTitleByPositon and onResponseFilterStatusData, and EventBus
 * string events refresh lists while the activity is registered, from mInitView until onDestroy.
 */
package com.callavex.dimapp.busi_claim.view.claim;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.ClaimFilterStautsBean;
import com.callavex.dimapp.busi_claim.model.ClaimHomeBean;
import com.callavex.dimapp.busi_claim.viewmodel.callPhone.ClaimCallPhonePermiManager;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.widget.FragmentViewPagerNoTabAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc: 推修首页-线索跟进
 */

@SuppressLint("NonConstantResourceId")
public class ClaimMainListActivity extends BaseActivity implements ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener {

    private TabLayout mTabLayout;
    /**
     * Rebuilt each time a tab's custom view is touched, so it only wraps the tab used most
     * recently.
     */
    private ViewHolder holder;
    private ViewPager mViewPager;
    private ArrayList<Fragment> mFragmentList;
    private FragmentViewPagerNoTabAdapter mFragmentAdapter;
    /**
     * Index of the visible page, 0 to 2; filter routing and the page-2-only panel logic all read
     * it.
     */
    private int mCurrentPosition = 0;
    private ClaimTopViewManager mClaimTopFilterManager;
    /**
     * The three page fragments, kept so position-specific calls can reach them without going
     * through the adapter.
     */
    private CallContactFragment mNoContentFragment;
    private TrackFragment mArrayingFragment;
    private AllClaimFragment mAllFragment;
    /**
     * Created in mInitView, and created lazily by getCallPhoneManager if that runs first.
     */
    private ClaimCallPhonePermiManager manager;


    @Override
    protected int getLayoutResId() {
        return R.layout.claim_main_fragment_layout;
    }

    @Override
    protected void mInitView() {
        ((TextView) findViewById(R.id.title_txt)).setText("线索跟进");
        setStaticsPageTitle(false,"推修-线索跟进");
        ((ImageView) findViewById(R.id.back)).setOnClickListener(this::onClick);
        // Paired with the unregister in onDestroy; string events are delivered to
        // onResponseCreateTaskEvent.
        EventBus.getDefault().register(this);

        //设置头部高度
        View mViewStatusBar = findViewById(R.id.mViewStatusBar);
        // Sizes a placeholder view to the status bar height so the header starts below it; this is
        // skipped if the layout has no such view.
        if (mViewStatusBar != null){
            ViewGroup.LayoutParams layoutParams = mViewStatusBar.getLayoutParams();
            layoutParams.height = AppUtil.getStateBarHeight();
            mViewStatusBar.setLayoutParams(layoutParams);
        }
        manager = new ClaimCallPhonePermiManager(this);

        // The null check keeps a single filter manager if mInitView runs more than once.
        if (mClaimTopFilterManager == null) {
            mClaimTopFilterManager = new ClaimTopViewManager(this, findViewById(R.id.claimt_top_view));
        }
        mTabLayout = findViewById(R.id.tablayout);
        mViewPager = findViewById(R.id.viewPager);
        List<String> titleList = Arrays.asList(getResources().getStringArray(R.array.claim_clue_filter_strs));

        // Must run before the next line, which reads mNoContentFragment.
        createFragment();

        // Seeds the time panel with page 0's saved sort index before any page-change callback has
        // run.
        onInstanTimeFilterPostion(mNoContentFragment.getSPTimeFilterSortPostion());
        mFragmentAdapter = new FragmentViewPagerNoTabAdapter(getSupportFragmentManager(), mFragmentList, titleList);//ViewPager的适配器
        mViewPager.setAdapter(mFragmentAdapter);
        // With three pages, a limit of 2 keeps every page alive from any position, so switching
        // tabs keeps each list and its params.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(this);

        // Creates one tab per adapter page; initTabLayout then replaces each tab's content, so it
        // must come after this call.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(this);

        initTabLayout(titleList);

        mViewPager.setCurrentItem(0);

        // Rebinds the back button to the same handler set earlier in this method.
        findViewById(R.id.back).setOnClickListener(this::onClick);
        findViewById(R.id.search_view).setOnClickListener(this::onClick);
        findViewById(R.id.create_task).setOnClickListener(this::onClick);

        // onClickFilterAllStauts acts only while mCurrentPosition is 2, so tapping the
        // already-selected third tab opens or closes the status panel.
        if (mTabLayout.getTabCount() > 2) {
            TabLayout.Tab tabAt = mTabLayout.getTabAt(2);
            if (tabAt != null) {
                tabAt.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickFilterAllStauts();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }


    }

    /**
     * 创建fragment
     */
    private void createFragment() {
        mFragmentList = new ArrayList<>();
        // Fragments already held by the fragment manager are picked up by type, and new ones are
        // made only for types that are missing.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof CallContactFragment) {
                mNoContentFragment = (CallContactFragment) f;
            } else if (f instanceof TrackFragment) {
                mArrayingFragment = (TrackFragment) f;
            } else if (f instanceof AllClaimFragment) {
                mAllFragment = (AllClaimFragment) f;
            }
        }
        if (mNoContentFragment == null) {
            mNoContentFragment = new CallContactFragment();
        }
        if (mArrayingFragment == null) {
            mArrayingFragment = new TrackFragment();
        }
        if (mAllFragment == null) {
            mAllFragment = new AllClaimFragment();
        }

        // The order of this list fixes the page indexes: 0 phone contact, 1 track, 2 all; every
        // position check in this class relies on it.
        mFragmentList.add(mNoContentFragment);
        mFragmentList.add(mArrayingFragment);
        mFragmentList.add(mAllFragment);
    }

    /**
     * Fills the status panel from one server bean, then sets the counts on tabs 0 and 1.
     */
    public void onResponseFilterStatusData(ClaimHomeBean claimHomeBean) {
        //填充本地筛选框数据
        if (mClaimTopFilterManager != null) {
            ClaimFilterStautsBean filterBean = mClaimTopFilterManager.setFilterStatusViewData(claimHomeBean);
            // The third tab takes the returned status name and count only while page 2 is showing
            // and the adapter returned a bean.
            if (mCurrentPosition == 2 && filterBean != null) {
                Log.d("得到的filletectBean:: ", filterBean.toString());
                //刷新全部线索tab title
                onRefreshPageTitleByPositon(2, filterBean.getNum(), filterBean.getName());
            }
        }

        // Tabs 0 and 1 always get their counts with fixed names, whatever page is current.
        onRefreshPageTitleByPositon(0, claimHomeBean.getCountCall(), "电话邀约");
        onRefreshPageTitleByPositon(1, claimHomeBean.getCountTrack(), "持续跟进");

    }


    /**
     * Lazily creates the manager for callers that run before mInitView.
     */
    public ClaimCallPhonePermiManager getCallPhoneManager() {
        if (null == manager) {
            manager = new ClaimCallPhonePermiManager(this);
        }
        return manager;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result is forwarded, without filtering by requestCode.
        if (manager != null) {
            manager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void initData() {

    }


    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // A fast repeat click is still tracked but otherwise ignored.
        if (ClickUtil.isFastClick(v)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.search_view: //搜索
                ARouter.getInstance().build("/claim/SearchRepairTaskActivity").navigation();
                break;
            case R.id.back:
                // The back button does not call finish here; it asks UserManager to open the main
                // activity, and isHaveRole is true only when the user's app skip config map is
                // non-empty.
                UserInfo userInfo = UserManager.getInstance().getUserInfo();
                if (userInfo != null) {
                    Map<String, Object> map = userInfo.getAppSkipConfig();
                    boolean isHaveRole = map != null && map.size() > 0;
                    UserManager.getInstance().onJumpMainActivity(userInfo, isHaveRole, UserManager.getInstance().getIsAllReportManage(userInfo));
                }
                break;
            case R.id.create_task:
                ARouter.getInstance().build("/claim/NewTaskActivity").navigation();
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        // super runs first, then the same main-activity jump as the back button.
        super.onBackPressed();
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            Map<String, Object> map = userInfo.getAppSkipConfig();
            boolean isHaveRole = map != null && map.size() > 0;
            UserManager.getInstance().onJumpMainActivity(userInfo, isHaveRole, UserManager.getInstance().getIsAllReportManage(userInfo));
        }
    }

    /**
     * Runs on the main thread. "createTask" refreshes only the page 0 list, whatever page is
     * showing; "updateClaimTask" refreshes the current page; any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseCreateTaskEvent(String event) {
        if (event.equals("createTask")) {
            if (mNoContentFragment != null) {
                mNoContentFragment.onRefreshRequest();
            }
        } else if ("updateClaimTask".equals(event)) {
            onRefrshAllFragmentOnUpdateStatus();
        }
    }

    /**
     * 刷新fragment
     */
    public void onRefrshAllFragment(String taskSta, String orderby, int position) {
        Fragment fm = mFragmentList.get(mCurrentPosition);
        if (fm instanceof CallContactFragment) {
            CallContactFragment callContactFragment = (CallContactFragment) fm;
            callContactFragment.onFilterRequest(taskSta, orderby, position);
        } else if (fm instanceof TrackFragment) {
            TrackFragment trackFragment = (TrackFragment) fm;
            trackFragment.onFilterRequest(taskSta, orderby, position);
        } else if (fm instanceof AllClaimFragment) {
            AllClaimFragment allClaimFragment = (AllClaimFragment) fm;
            allClaimFragment.onFilterRequest(taskSta, orderby, position);
        }
    }


    /**
     * 更新后刷新
     */
    public void onRefrshAllFragmentOnUpdateStatus() {
        Fragment fm = mFragmentList.get(mCurrentPosition);
        if (fm instanceof CallContactFragment) {
            CallContactFragment callContactFragment = (CallContactFragment) fm;
            callContactFragment.onRefreshRequest();
        } else if (fm instanceof TrackFragment) {
            TrackFragment trackFragment = (TrackFragment) fm;
            trackFragment.onRefreshRequest();
        } else if (fm instanceof AllClaimFragment) {
            AllClaimFragment allClaimFragment = (AllClaimFragment) fm;
            allClaimFragment.onRefreshRequest();
        }
    }

    /**
     * 只针对第三页 PAGE
     */
    public void onClickTabRefreshAllFragment(String name, int num) {
        if (mCurrentPosition == 2) {
            if (mAllFragment != null) {
                onRefreshPageTitleByPositon(2, num, name);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * 切换页面时同步时间筛选并统计页面
     */
    @Override
    public void onPageSelected(int position) {
        // Reloads the time panel with the new page's own saved sort index so the checked item
        // matches that page, then logs the page view.
        mCurrentPosition = position;
        switch (mCurrentPosition) {
            case 0:
                onInstanTimeFilterPostion(mNoContentFragment.getSPTimeFilterSortPostion());
                StatisticsManager.pageStatistic("推修-电话邀约");
                break;
            case 1:
                onInstanTimeFilterPostion(mArrayingFragment.getSPTimeFilterSortPostion());
                StatisticsManager.pageStatistic("推修-持续跟进");
                break;
            case 2:
                onInstanTimeFilterPostion(mAllFragment.getSPTimeFilterSortPostion());
                StatisticsManager.pageStatistic("推修-全部线索");
                break;
        }

        // Opens or closes the status panel only when the new page is 2.
        onClickFilterAllStauts();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        mCurrentPosition = tab.getPosition();
        // Moves the pager without animation so it follows the tab; mCurrentPosition is set before
        // this so the index is already current.
        mViewPager.setCurrentItem(tab.getPosition(), false);
        holder = new ViewHolder(tab.getCustomView());
        // Leaving the third tab closes both filter panels and resets their open flags.
        if (mCurrentPosition != 2) {
            mClaimTopFilterManager.setHideFilterView();
        }
        SensorsDataAutoTrackHelper.trackTabLayoutSelected(this,tab);
    }

    private void onClickFilterAllStauts() {
        if (mCurrentPosition == 2) {
            if (mClaimTopFilterManager != null) {
                mClaimTopFilterManager.onShowFilterStatusView();
            }
        }
    }

    /**
     * position is the saved index into the time-sort options, not a page index.
     */
    public void onInstanTimeFilterPostion(int position) {
        if (mClaimTopFilterManager != null) {
            mClaimTopFilterManager.setFilterTimeViewData(position);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }


    /**
     * Rewrites one tab's custom view, so initTabLayout must have run first. The count is hidden
     * only when status is "全部线索"; any other status shows the count beside the name.
     */
    public void onRefreshPageTitleByPositon(int position, int countExt, String status) {
        TabLayout.Tab tabAt = mTabLayout.getTabAt(position);
        holder = new ViewHolder(tabAt.getCustomView());
        if ("全部线索".equals(status)){
            holder.tvTabNum.setVisibility(View.GONE);
        }else {
            holder.tvTabNum.setVisibility(View.VISIBLE);
        }
        holder.tvTabNum.setText(String.valueOf(countExt));
        holder.tvTabName.setText(status);
    }

    /**
     * 初始化 tablayout自定义文本view
     */

    private void initTabLayout(List<String> titleList) {
        // Assumes the adapter produced exactly three tabs and titleList has at least three
        // entries.
        holder = null;
        for (int i = 0; i < 3; i++) {
            TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
            tabAt.setCustomView(R.layout.tablayout_arrow_tab_layout);
            holder = new ViewHolder(tabAt.getCustomView());
            // The third tab shows the arrow instead of a count.
            if (i == 2) {
                holder.tvTabNum.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
            } else {
                holder.tvTabNum.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.GONE);
            }
            holder.tvTabNum.setText("0");
            holder.tvTabName.setText(String.valueOf(titleList.get(i)));

            // Marks the first tab's texts as selected to match the initial page 0.
            if (i == 0) {
                holder.tvTabName.setSelected(true);
                holder.tvTabNum.setSelected(true);
            }
        }
    }

    /**
     * 获取文本view
     */
    class ViewHolder {
        TextView tvTabNum;
        TextView tvTabName;
        ImageView imageView;

        public ViewHolder(View v) {
            tvTabNum = v.findViewById(R.id.nums);
            tvTabName = v.findViewById(R.id.name);
            imageView = v.findViewById(R.id.arrow_icon);
        }
    }
}
