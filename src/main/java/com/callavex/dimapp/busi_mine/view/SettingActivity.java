/*
 * The settings screen with three entries. Two icon cells are tagged with cell types and report
 * their clicks back to cellClicked, which opens the matching route. The logout button goes through
 * a fast-click guard and a confirmation dialog before calling MineRepositoryManager.onOutLogin.
 */
package com.callavex.dimapp.busi_mine.view;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.repository.MineRepositoryManager;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.DialogUtil;
import com.callavex.lib_core.widget.CommonAlertDialog;
import com.callavex.lib_core.widget.item.IIconTitleCellAction;
import com.callavex.lib_core.widget.item.IconTitleCell;

/**
 * 设置（路由 /mine/SettingActivity，无参数）：修改密码、意见反馈、退出登录。
 */
public class SettingActivity extends BaseActivity implements IIconTitleCellAction {
    /**
     * 修改密码
     */
    public static final int ChangePasswordCellType = 200;
    /**
     * 意见反馈
     */
    public static final int FeedBackCellType = 201;

    @Override
    protected int getLayoutResId() {
        return R.layout.mine_activity_setting;
    }

    @Override
    protected void mInitView() {
        CustomActionBar topNavBar = findViewById(R.id.topNavBar);
        topNavBar.setTitle("设置");

        IconTitleCell changePasswordCell = findViewById(R.id.cellChangePassword);
        // The cell type is the only thing cellClicked sees, so the two constants must stay
        // different.
        changePasswordCell.setCellType(ChangePasswordCellType);
        changePasswordCell.setCellAction(this);

        IconTitleCell feedBackCell = findViewById(R.id.cellFeedBack);
        feedBackCell.setCellType(FeedBackCellType);
        feedBackCell.setCellAction(this);

        findViewById(R.id.setting_logout_btn).setOnClickListener(this::onClick);
    }

    @Override
    protected void initData() {
        setStaticsPageTitle(false, "我-设置");
    }

    @Override
    public void cellClicked(int cellType) {
        // A cell type with no case here does nothing.
        switch (cellType) {
            case ChangePasswordCellType:
                // Without a userCode extra the password screen uses the signed-in account.
                ARouter.getInstance().build("/user/ChangePasswordActivity").navigation();
                break;
            case FeedBackCellType:
                ARouter.getInstance().build("/user/FeedBackActivity").navigation();
                break;
        }
    }

    private void onClick(View view) {
        if (ClickUtil.isFastClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (view.getId() == R.id.setting_logout_btn) {
            // The one-element array lets the click lambda reach the dialog that is returned by the
            // very call that creates that lambda. A plain local would not yet be assigned there.
            final CommonAlertDialog[] dialog = new CommonAlertDialog[1];
            dialog[0] = DialogUtil.showAlertDialog(this, "提示", "确定退出登录吗？", v -> {
                // The dialog is closed before logging out.
                dialog[0].cancle();
                MineRepositoryManager.getInstance().onOutLogin();
            });
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
