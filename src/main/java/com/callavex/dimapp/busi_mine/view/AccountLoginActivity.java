/*
 * Signs in with an account and password. The screen can be pre-filled with an account passed in
 * the intent. The Done key and the confirm button both go through mLogin. mLogin checks the input
 * with LoginViewModel.checkPrBind and, when that passes, calls login with the password's MD5 while
 * a progress dialog is shown. mLogin relies on loginViewModel, which initData creates, so a login
 * can only start after initData has run.
 */
package com.callavex.dimapp.busi_mine.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.textfield.TextInputEditText;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.viewmodel.LoginViewModel;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.base.mvvm.view.IViewAction;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.DigestUtil;
import com.callavex.lib_core.util.ToastUtil;

/**
 * @description: 账号密码登录页面（路由 /user/AccountLoginActivity）
 * 从手机号登录页进入时无参数；手机号关联多个账号时带 "selectUser"（UserInfo.ResponseObjectBean）预填账号。
 */
public class AccountLoginActivity extends BaseActivity {

    private TextInputEditText etAccount;
    private TextInputEditText etPassword;
    private Button btnConfirm;

    private LoginViewModel loginViewModel;

    @Override
    protected int getLayoutResId() {
        return R.layout.user_activity_account_login;
    }

    @Override
    protected void mInitView() {
        etAccount = findViewById(R.id.etAccountLogin);
        etPassword = findViewById(R.id.etPasswordLogin);
        btnConfirm = findViewById(R.id.btnConfirmAccountLogin);

        // With no extra this is null, and so is any other type. Either fails the instanceof check
        // and leaves both fields empty.
        Object selectUser = getIntent().getSerializableExtra("selectUser");
        if (selectUser instanceof UserInfo.ResponseObjectBean) {
            etAccount.setText(((UserInfo.ResponseObjectBean) selectUser).getUserCode());
            // The account is already filled in, so the focus moves straight to the password.
            etPassword.requestFocus();
        }

        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action starts a login. Returning false for any other action leaves
                // it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mLogin();
                    return true;
                }
                return false;
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLogin();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initData() {
        // ViewModelProviders.of(this) scopes the model to this activity, so it outlives
        // configuration changes.
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
    }

    /**
     * 点击登录：账号、密码非空检查后，以密码的MD5登录
     */
    private void mLogin() {
        String account = etAccount.getText().toString();
        String password = etPassword.getText().toString();
        // A null result means the input passed. Anything else is the message to show the user.
        String checkInfo = loginViewModel.checkPrBind(account, password);
        if (checkInfo == null) {
            showProgress();
            // The hashing happens here because the repository posts the password unchanged.
            // endloading only closes the progress dialog, and what follows a successful login is
            // the ViewModel's work.
            loginViewModel.login(account, DigestUtil.getMD5String(password), new IViewAction() {
                @Override
                public void endloading() {
                    dismissProgress();
                }
            });
        } else {
            ToastUtil.showAlert(this, checkInfo);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Counted as a page view on every creation, including re-creation after rotation.
        StatisticsManager.pageStatistic("账号登录");
    }
}
