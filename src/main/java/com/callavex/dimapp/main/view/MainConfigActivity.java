package com.callavex.dimapp.main.view;

import android.content.Intent;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lansalix.video.MainVideoActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.repository.ClaimRepositoryManager;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.view.MessageCenterFragment;
import com.callavex.dimapp.busi_mine.view.MineFragment;
import com.callavex.dimapp.busi_report.view.ReportMainFragment;
import com.callavex.dimapp.flutter.channel.FlutterHomeMessageManager;
import com.callavex.dimapp.main.base.h5.H5UrlManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.dimapp.main.view.custom.BottomNavigationActivity;
import com.callavex.dimapp.main.view.custom.MainReportViewFragment;
import com.callavex.dimapp.main.view.custom.MainWebViewFragment;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.StringUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class MainConfigActivity extends BottomNavigationActivity {

    /**
     * 消息中心Fragment
     **/
    private MessageCenterFragment mMsgFragment;
    /**
     * H5 Main首页
     **/
    private MainWebViewFragment mWebViewFragment;
    /**
     * 业务概览页
     **/
    private MainReportViewFragment mReportViewFragment;
    /**
     * 报表Fragment
     **/
    private ReportMainFragment reportMainFragment;
    /**
     * 我的Fragment
     **/
    private MineFragment mMineFragment;
    /**
     * Fragment Manager
     **/
    private FragmentManager fManager;

    /**
     * 消息按钮
     **/
    private View mMsgTabView;
    /**
     * 消息Badge 小红点对象
     **/
    private QBadgeView mQBadgeView;

    /**
     * native 标题
     **/
    private String title;

    private String mPushIntentTabIndex;
    private FloatingActionButton test;

    @Override
    protected int getLayoutResId() {
        return R.layout.dimapp_configactivity_bottomnavigation;
    }

    @Override
    protected void mInitView() {
        super.mInitView();
        test = findViewById(R.id.floatingActionButton);
        test.setVisibility(View.GONE);
        test.setOnClickListener((v) -> {
            Intent intent = new Intent(this, MainVideoActivity.class);
            intent.putExtra("userId", "demo0000001");
            intent.putExtra("requestUrl", "requestUrl");
            startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected void initData() {
        super.initData();
        this.onRequestUnRead();
    }

    /**
     * 底部导航栏初始化
     */
    @Override
    protected void mInitBottomNavBar() {
        String appConfig = getIntent().getStringExtra("appConfig");
        int isAllReportManage = getIntent().getIntExtra("isAllReportManage", 0);
        // If the launching intent carries no appConfig, both values come from UserManager instead,
        // so they are never mixed between the two sources.
        if (StringUtil.isEmpty(appConfig)) {
            appConfig = UserManager.getInstance().getAppConfig();
            isAllReportManage = UserManager.getInstance().getIsAllReportManage();
        }
        // The query string is appended straight after the base URL, so appConfig must start the
        // parameter list itself; isAllReportManage falls back to 0 when absent from the intent.
        mWebViewFragment = new MainWebViewFragment(H5UrlManager.getH5Url(H5UrlManager.URL.MAIN_INDEX) + appConfig + "&isAllReportManage=" + isAllReportManage + "&sprintVersion=-1&addBanner=true&version=2.45.1&globalSearchFlag=" + UserManager.getInstance().isHasGlobalSearchFun() + "&maintenance=true&showHeaederSearch=true&pushRepairToFlutter=true", "");
        Log.e("Manufactureers()", H5UrlManager.getH5Url(H5UrlManager.URL.MAIN_INDEX) + appConfig + "&isAllReportManage=" + isAllReportManage + "&sprintVersion=-1&addBanner=true&version=2.45.1&globalSearchFlag=" + UserManager.getInstance().isHasGlobalSearchFun() + "&maintenance=true&showHeaederSearch=true");
        // Fragment order fixes the indices used by switchFragment: 0 is the H5 home, 1 is
        // messages, and the report and mine fragments follow in a layout that depends on
        // permissions.
        mFragmentList.add(mWebViewFragment);
        mMsgFragment = new MessageCenterFragment(FlutterHomeMessageManager.getInstance().getFlutterEngine());
        mFragmentList.add(mMsgFragment);
        // With investor plus policy or claim report rights, the list is home, message, overview,
        // report, mine (0 to 4), shown on bottomNagigation.
        if (UserManager.getInstance().isHaveInvestorReport() && (UserManager.getInstance().isHasPolicyReportFun() || UserManager.getInstance().isHasClaimReportFun())) { // 有投资者报表权限，且有保单或理赔报表权限
            bottomNagigation.setVisibility(View.VISIBLE);
            bottomNagigation2.setVisibility(View.GONE);
            bottomNagigation3.setVisibility(View.GONE);
            bottomNagigation4.setVisibility(View.GONE);
            mReportViewFragment = new MainReportViewFragment(
                    H5UrlManager.getMainReportH5Url(H5UrlManager.URL.MAIN_HOME_REPORT),
                    "业务概览");
            mFragmentList.add(mReportViewFragment);
            if (reportMainFragment == null) {
                reportMainFragment = new ReportMainFragment(false);
                mFragmentList.add(reportMainFragment);
            }
        } else if (!UserManager.getInstance().isHasPolicyReportFun() && !UserManager.getInstance().isHasClaimReportFun()) { // 既无保单权限也无理赔权限
            if (UserManager.getInstance().isHaveInvestorReport()) { // 有投资着报表权限
                bottomNagigation.setVisibility(View.INVISIBLE);
                bottomNagigation2.setVisibility(View.GONE);
                bottomNagigation3.setVisibility(View.GONE);
                bottomNagigation4.setVisibility(View.VISIBLE);
                mReportViewFragment = new MainReportViewFragment(
                        H5UrlManager.getMainReportH5Url(H5UrlManager.URL.MAIN_HOME_REPORT),
                        "业务概览");
                mFragmentList.add(mReportViewFragment);
            } else { // 三种都没有权限的情况
                bottomNagigation.setVisibility(View.INVISIBLE);
                bottomNagigation3.setVisibility(View.VISIBLE);
                bottomNagigation2.setVisibility(View.INVISIBLE);
                bottomNagigation4.setVisibility(View.INVISIBLE);
            }
        } else { // 有保单或理赔报表权限，无投资者报表权限
            bottomNagigation2.setVisibility(View.VISIBLE);
            bottomNagigation.setVisibility(View.INVISIBLE);
            bottomNagigation3.setVisibility(View.GONE);
            bottomNagigation4.setVisibility(View.GONE);
            if (reportMainFragment == null) {
                reportMainFragment = new ReportMainFragment(false);
                mFragmentList.add(reportMainFragment);
            }
        }
        mMineFragment = new MineFragment();
        mFragmentList.add(mMineFragment);
        if (mMsgFragment != null) {
            // The badge binds to the message tab of the bar that shows.
            mMsgTabView = bottomNagigation.findViewById(R.id.bottom_message_policy);
            if (bottomNagigation2.getVisibility() == View.VISIBLE) mMsgTabView = bottomNagigation2.findViewById(R.id.bottom_message_policy2);
            if (bottomNagigation3.getVisibility() == View.VISIBLE) mMsgTabView = bottomNagigation3.findViewById(R.id.bottom_message_policy3);
            if (bottomNagigation4.getVisibility() == View.VISIBLE) mMsgTabView = bottomNagigation4.findViewById(R.id.bottom_message_policy4);
            mQBadgeView = new QBadgeView(this);
            mQBadgeView.bindTarget(mMsgTabView);
            mQBadgeView.setGravityOffset(40, 8, true);
            mQBadgeView.setOnDragStateChangedListener(new Badge.OnDragStateChangedListener() {
                @Override
                public void onDragStateChanged(int dragState, Badge badge, View targetView) {
                    // Dragging the badge away hides it without animation.
                    mQBadgeView.hide(false);
                }
            });
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        super.onNavigationItemSelected(item);
        //获取菜单页面标题
        switch (item.getItemId()) {
            case R.id.bottom_item_index:
            case R.id.bottom_item_index2:
            case R.id.bottom_item_index3:
            case R.id.bottom_item_index4:
                title = "首页";
                this.switchFragment(0);
                // The home tab reloads its page on every selection, including a reselect.
                mWebViewFragment.reloadWebView();
                break;
            case R.id.bottom_report_policy:
                title = "报表首页";
                // Index 3 is ReportMainFragment only in the layout where both report groups exist;
                // in that layout index 2 is the overview.
                this.switchFragment(3);
                break;

            case R.id.bottom_report_policy2://  保单
                title = "报表首页";
                this.switchFragment(2);
                break;
            case R.id.bottom_report_insight:
            case R.id.bottom_report_insight4:
                title = "洞察首页";
                this.switchFragment(2);
                break;
            case R.id.bottom_item_mine:
                title = "我的首页";
                this.switchFragment(4);
                break;
            case R.id.bottom_item_mine2:
            case R.id.bottom_item_mine4:
                title = "我的首页";
                // Bars 2 and 4 each have four fragments, so mine sits at index 3; bar 3 has three,
                // so mine sits at 2.
                this.switchFragment(3);
                break;
            case R.id.bottom_item_mine3:
                title = "我的首页";
                this.switchFragment(2);
                break;
            case R.id.bottom_message_policy:
            case R.id.bottom_message_policy2:
            case R.id.bottom_message_policy3:
            case R.id.bottom_message_policy4:
                title = "消息首页";
                this.switchFragment(1);
                if (mMsgFragment != null) {
                    mMsgFragment.onRecevicePushMsg();
                }
                if (mQBadgeView != null) {
                    mQBadgeView.hide(false);
                }
                break;
        }
        // title keeps its previous value when the item id matches no case, so the statistic then
        // repeats the last page.
        StatisticsManager.pageStatistic(title);
        SensorsDataAutoTrackHelper.trackMenuItem(this,item);
        return true;
    }

    /**
     * This is delivered on the main thread because it touches views; only the exact string
     * "hasNewMessage" triggers anything.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseCreateTaskEvent(String data) {
        if (data.equals("hasNewMessage")) {
            this.onHasNewMessage();
            if (mMsgFragment != null) {
                mMsgFragment.onRefreshPushMessageView();
            }
        }
    }

    /**
     * Sets the unread flag and shows a dot badge (number -1) unless the message fragment is the
     * one currently shown.
     */
    public void onHasNewMessage() {
        isHasNewMsg = true;
        if (mMsgFragment != null) {
            boolean showBadge = true;
            // The size check keeps get() from throwing when mLastFragmentIndex is beyond the list.
            if (mFragmentList != null && mFragmentList.size() > mLastFragmentIndex) {
                Fragment fragment = mFragmentList.get(mLastFragmentIndex);
                if (fragment != null && fragment instanceof MessageCenterFragment) {
                    showBadge = false;
                }
            }
            if (mQBadgeView != null && showBadge) {
                mQBadgeView.setBadgeNumber(-1);
            }
        }
    }

    /**
     * 查询用户的未读消息数
     */
    private void onRequestUnRead() {
        ClaimRepositoryManager.getInstance().getMessageUnReadCount(new ICallBack<String>() {
            @Override
            public void onSuccess(BaseResponse response, String data) {
                if (response != null) {
                    // The response body is cast to a boxed Double, so any other body type throws
                    // ClassCastException here.
                    double count = (double) response.getResponseBody();
                    if (count > 0) {
                        // onHasNewMessage also sets the badge, but only when the message tab is
                        // not showing; this call shows it regardless.
                        if (mQBadgeView != null) {
                            mQBadgeView.setBadgeNumber(-1);
                        }
                        MainConfigActivity.this.onHasNewMessage();
                    }
                }
            }
        });
    }

    public void onScrollH5RefreshTitleBarColor(boolean isFixed) {
        if (mWebViewFragment != null) {
            mWebViewFragment.refreshTitleBarColor(isFixed);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A push intent asks for the message tab; the same permission branches as
        // mInitBottomNavBar pick which bar's message item to select.
        mPushIntentTabIndex = intent.getStringExtra("tabMessageIndex");
        if (!StringUtil.isEmpty(mPushIntentTabIndex)) {
            switch (mPushIntentTabIndex) {
                case "message":
                    if (UserManager.getInstance().isHaveInvestorReport() && (UserManager.getInstance().isHasPolicyReportFun() || UserManager.getInstance().isHasClaimReportFun())) {
                        bottomNagigation.setSelectedItemId(R.id.bottom_message_policy);
                    } else if (!UserManager.getInstance().isHasPolicyReportFun() && !UserManager.getInstance().isHasClaimReportFun()) {
                        if (UserManager.getInstance().isHaveInvestorReport()) { // 有投资着报表权限
                            bottomNagigation4.setSelectedItemId(R.id.bottom_message_policy4);
                        } else {
                            bottomNagigation3.setSelectedItemId(R.id.bottom_message_policy3);
                        }
                    } else {
                        bottomNagigation2.setSelectedItemId(R.id.bottom_message_policy2);
                    }
                    if (mMsgFragment != null) {
                        // This refreshes the message list after the tab switch, because selecting
                        // the item alone does not request data.
                        mMsgFragment.request();
                    }
                    break;
            }
        }
    }
}
