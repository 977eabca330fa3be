package com.callavex.dimapp.main.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.view.ClaimSettlementHomeFragment;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.util.FunctionUtil;
import com.callavex.dimapp.busi_mine.view.HomeFragment;
import com.callavex.dimapp.busi_mine.view.MineFragment;
import com.callavex.dimapp.busi_report.view.ReportMainFragment;
import com.callavex.dimapp.flutter.channel.FlutterHomePageManager;
import com.callavex.dimapp.main.push.aliPush.JumpUtil;
import com.callavex.dimapp.main.view.custom.BottomNavigationActivity;
import com.callavex.lib_core.statistics.StatisticsManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 主页（无 appSkipConfig 的用户）：底部导航 首页 / 保险 / 理赔 / 我的，
 * 哪些 tab 出现由用户的功能权限决定（见 BottomNavigationActivity.getItemIndex）。
 */
public class MainActivity extends BottomNavigationActivity {

    /**
     * tabIndex 取值：续保报表消息跳转到保险 tab
     */
    public static final String TAB_POLICY_REPORT = "policy_report";

    /**
     * Flutter 首页
     **/
    private HomeFragment mHomeFragment;
    /**
     * 保险 tab：报表首页（续保报表在其中）
     **/
    private ReportMainFragment mPolicyFragment;
    /**
     * 理赔 tab：理赔模块的首页
     **/
    private ClaimSettlementHomeFragment mClaimFragment;
    /**
     * 我的
     **/
    private MineFragment mMineFragment;

    @Override
    protected int getLayoutResId() {
        return R.layout.dimapp_activity_bottomnavigation;
    }

    @Override
    protected void initData() {
        super.initData();
        onSelectTab(getIntent().getStringExtra("tabIndex"));
    }

    /**
     * 底部导航栏初始化：按权限定主页类型，装入对应菜单与 Fragment（顺序即 getItemIndex 的下标）
     */
    @Override
    protected void mInitBottomNavBar() {
        mCurrentViewType = getMainViewType();
        int menuRes;
        switch (mCurrentViewType) {
            case REPORT_CLAIM:
            case POLICY_CLAIM:
                menuRes = R.menu.mainui_main_claim;
                break;
            case REPORT_POLICY:
                menuRes = R.menu.mainui_main_policy;
                break;
            default:
                menuRes = R.menu.mainui_main_all;
                break;
        }
        bottomNagigation.getMenu().clear();
        bottomNagigation.inflateMenu(menuRes);

        mHomeFragment = new HomeFragment(FlutterHomePageManager.getInstance().getFlutterEngine());
        mFragmentList.add(mHomeFragment);
        if (hasPolicyTab()) {
            mPolicyFragment = new ReportMainFragment(false);
            mFragmentList.add(mPolicyFragment);
        }
        if (hasClaimTab()) {
            mClaimFragment = new ClaimSettlementHomeFragment(false);
            mFragmentList.add(mClaimFragment);
        }
        mMineFragment = new MineFragment();
        mFragmentList.add(mMineFragment);
    }

    /**
     * 保单（续保报表）与理赔权限决定主页类型
     */
    private FunctionUtil.MainViewType getMainViewType() {
        boolean isPolicy = UserManager.getInstance().isHasPolicyReportFun();
        boolean isClaim = isHasClaimFunction();
        if (isPolicy && isClaim) {
            return FunctionUtil.MainViewType.ALL;
        } else if (isPolicy) {
            return FunctionUtil.MainViewType.REPORT_POLICY;
        } else if (isClaim) {
            return UserManager.getInstance().isHasClaimReportFun()
                    ? FunctionUtil.MainViewType.REPORT_CLAIM : FunctionUtil.MainViewType.POLICY_CLAIM;
        }
        return FunctionUtil.MainViewType.NONE;
    }

    /**
     * 推修或定损权限（理赔首页按这两项显示内容）
     */
    private boolean isHasClaimFunction() {
        List<String> functions = UserManager.getInstance().userFunctions();
        return functions != null && (functions.contains("pushRepair_authority") || functions.contains("fixedLoss_authority"));
    }

    private boolean hasPolicyTab() {
        return mCurrentViewType != FunctionUtil.MainViewType.REPORT_CLAIM
                && mCurrentViewType != FunctionUtil.MainViewType.POLICY_CLAIM;
    }

    private boolean hasClaimTab() {
        return mCurrentViewType != FunctionUtil.MainViewType.REPORT_POLICY;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        super.onNavigationItemSelected(item);
        int index = getItemIndex(item.getItemId());
        if (index < mFragmentList.size()) {
            switchFragment(index);
        }
        if (item.getItemId() == R.id.bottom_item_mine && mMineFragment != null && mMineFragment.isAdded()) {
            mMineFragment.setMessageNewIconVisiable(isHasNewMsg);
        }
        StatisticsManager.pageStatistic(String.valueOf(item.getTitle()));
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String pushData = intent.getStringExtra("pushData");
        if (!TextUtils.isEmpty(pushData)) {
            JumpUtil.jumpPush(this, pushData);
        }
        onSelectTab(intent.getStringExtra("tabIndex"));
    }

    /**
     * 按 tabIndex 选中 tab；没有对应 tab 时不动
     */
    private void onSelectTab(String tabIndex) {
        if (TextUtils.isEmpty(tabIndex)) {
            return;
        }
        if (TAB_POLICY_REPORT.equals(tabIndex) && bottomNagigation.getMenu().findItem(R.id.bottom_item_policy) != null) {
            bottomNagigation.setSelectedItemId(R.id.bottom_item_policy);
        }
    }

    /**
     * 新消息：记下未读，我的页显示红点
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseMessageEvent(String data) {
        if ("hasNewMessage".equals(data)) {
            isHasNewMsg = true;
            if (mMineFragment != null && mMineFragment.isAdded()) {
                mMineFragment.setMessageNewIconVisiable(true);
            }
        }
    }
}
