/*
 * Loads and saves two per-dealer warning numbers, the overtime and the polling interval, through
 * MineRepositoryManager. initData takes the current dealer code and name from UserManager and
 * calls requestWarningSet. selectDealer swaps mDealerCode and reloads, and onSave checks both
 * fields with parseMinutes before posting a WarningSetBean. mDealerCode is the only state that
 * loading and saving share, so a save goes to the dealer that was picked last.
 */
package com.callavex.dimapp.busi_mine.view;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.WarningSetBean;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.repository.MineRepositoryManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;

import java.util.List;

/**
 * 地图预警统一设置（路由 /mine/WarningSettingActivity，由 Flutter "toWarningSetting" 打开，无参数）。
 * Edits the WarningSetBean of one dealer (the selected one at first; another of the user's dealers
 * can be chosen): the overtime and the polling interval, both whole minutes above 0.
 */
public class WarningSettingActivity extends BaseActivity {

    private TextView mDealerNameTxt;
    private EditText mOvertimeEdit;
    private EditText mPollingEdit;
    /**
     * The dealer that is being edited. When it is empty, nothing is loaded and saving is refused.
     */
    private String mDealerCode;

    @Override
    protected int getLayoutResId() {
        return R.layout.mine_activity_warning_setting;
    }

    @Override
    protected void mInitView() {
        CustomActionBar topNavBar = findViewById(R.id.topNavBar);
        topNavBar.setTitle("预警设置");
        mDealerNameTxt = findViewById(R.id.warning_dealer_name);
        mOvertimeEdit = findViewById(R.id.warning_overtime_edit);
        mPollingEdit = findViewById(R.id.warning_polling_edit);
        findViewById(R.id.warning_dealer_name_view).setOnClickListener(this::onClick);
        findViewById(R.id.warning_save_btn).setOnClickListener(this::onClick);
    }

    @Override
    protected void initData() {
        setStaticsPageTitle(false, "地图预警统一设置");
        mDealerCode = UserManager.getInstance().getDealersCode();
        mDealerNameTxt.setText(UserManager.getInstance().getDealersName());
        requestWarningSet();
    }

    private void requestWarningSet() {
        // Fields are cleared before the request, so a failed or null result never leaves the
        // numbers of the previous dealer on screen.
        mOvertimeEdit.setText("");
        mPollingEdit.setText("");
        // With no dealer code, the request is skipped and the fields stay empty.
        if (StringUtil.isEmpty(mDealerCode)) return;
        // Every path of the callback below dismisses this progress, on both success and failure.
        showProgress();
        MineRepositoryManager.getInstance().queryWarningSet(mDealerCode, new ICallBack<WarningSetBean>() {
            @Override
            public void onSuccess(BaseResponse response, WarningSetBean data) {
                dismissProgress();
                if (data != null) {
                    // A value of 0 or less shows as blank instead of "0". The user then has to
                    // type a positive number, which is all that onSave accepts.
                    mOvertimeEdit.setText(data.getOvertime() > 0 ? String.valueOf(data.getOvertime()) : "");
                    mPollingEdit.setText(data.getPollingInterval() > 0 ? String.valueOf(data.getPollingInterval()) : "");
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                dismissProgress();
                ToastUtil.show(WarningSettingActivity.this, msg);
            }
        });
    }

    private void onClick(View view) {
        // A fast repeat click is still tracked but does not open the picker or save.
        if (ClickUtil.isFastClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int id = view.getId();
        if (id == R.id.warning_dealer_name_view) {
            selectDealer();
        } else if (id == R.id.warning_save_btn) {
            onSave();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void selectDealer() {
        List<UserInfo.DealersBean> dealers = UserManager.getInstance().getDealerList();
        // With fewer than two dealers there is nothing to choose, so the click does nothing.
        if (dealers == null || dealers.size() < 2) return;
        // names is kept in the same order as dealers, so the dialog index "which" picks both the
        // code and the label.
        String[] names = new String[dealers.size()];
        for (int i = 0; i < dealers.size(); i++) {
            names[i] = StringUtil.getTextStr(dealers.get(i).getDealerName());
        }
        new AlertDialog.Builder(this)
                .setTitle("选择经销商")
                .setItems(names, (dialog, which) -> {
                    // The new dealer takes effect at once, and requestWarningSet clears the fields
                    // and loads its values.
                    mDealerCode = dealers.get(which).getDealerCode();
                    mDealerNameTxt.setText(names[which]);
                    requestWarningSet();
                })
                .show();
    }

    private void onSave() {
        // The checks run in order: dealer, then overtime, then polling. The first one that fails
        // shows an alert and stops the save.
        if (StringUtil.isEmpty(mDealerCode)) {
            ToastUtil.showAlert(this, "请选择经销商");
            return;
        }
        // For example, " 15 " gives 15 and passes; "0" gives 0 and "abc" gives -1, and both of
        // those are rejected.
        int overtime = parseMinutes(mOvertimeEdit.getText().toString());
        if (overtime <= 0) {
            ToastUtil.showAlert(this, "请输入大于0的超时时间");
            return;
        }
        int polling = parseMinutes(mPollingEdit.getText().toString());
        if (polling <= 0) {
            ToastUtil.showAlert(this, "请输入大于0的轮询间隔");
            return;
        }
        // Only the dealer code and the two minute values are set on the new bean.
        WarningSetBean bean = new WarningSetBean();
        bean.setDealerCode(mDealerCode);
        bean.setOvertime(overtime);
        bean.setPollingInterval(polling);
        showProgress();
        MineRepositoryManager.getInstance().saveWarningSet(bean, new ICallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response, BaseResponse data) {
                dismissProgress();
                ToastUtil.show(WarningSettingActivity.this, "保存成功");
                // The screen closes only on success; on failure it stays open with the user's
                // input kept.
                finish();
            }

            @Override
            public void onFailure(String code, String msg) {
                dismissProgress();
                ToastUtil.show(WarningSettingActivity.this, msg);
            }
        });
    }

    /**
     * Trims and parses as a base-10 int. Empty text, non-digits and numbers beyond int range throw
     * NumberFormatException and give -1, which callers reject together with 0 and negatives.
     */
    private static int parseMinutes(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
