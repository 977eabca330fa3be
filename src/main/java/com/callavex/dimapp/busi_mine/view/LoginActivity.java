/*
 * Phone-number login screen: the user types a phone number, asks for a one-time code, fills in
 * that code and an image captcha, and submits everything through LoginViewModel. mInitView finds
 * the views and wires the listeners, while initData binds the ViewModel's LiveData to the screen.
 * An arriving code is written into both code fields and triggers a new captcha, and the captcha
 * observer shows either the image or a tappable failure text. Requesting a code disables the
 * request text for a 60-second countdown kept in mdDisposable, which onDestroy disposes. The
 * screen also offers account login and a feedback dialog that opens a web chat page for a typed
 * phone number.
 */
package com.callavex.dimapp.busi_mine.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.textfield.TextInputLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.viewmodel.LoginViewModel;
import com.callavex.dimapp.main.base.h5.H5UrlManager;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.base.mvvm.view.IViewAction;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.DialogUtil;
import com.callavex.lib_core.util.ResourceUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.ClearEditText;
import com.callavex.lib_core.widget.CommonAlertDialog;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * @description: 手机授权登录页面
 */
public class LoginActivity extends BaseActivity {

    private EditText etPhone;
    private EditText etVerifyCode;
    private TextView tvRequire;
    private Button btnConfirm;
    private ImageView mImageVerfyCodeImg;
    private TextView mTvImageCodefailTxt;
    private EditText etImgVerifyCode;
    private TextInputLayout tilConfirm;

    /**
     * Holds the validation, code, captcha and login requests; every listener and the onResume
     * captcha refresh go through it.
     */
    private LoginViewModel loginViewModel;

    /**
     * Countdown subscription from changeTvRequireState(false); a new countdown overwrites it
     * without disposing the previous one.
     */
    private Disposable mdDisposable;

    private CommonAlertDialog mDialog;


    /**
     * 初始化控件及点击事件
     */
    @Override
    protected void mInitView() {

        // Resets the shared UserManager each time the login views are built, so login starts from
        // a cleared user state.
        UserManager.getInstance().clear();

        etPhone = findViewById(R.id.etPhoneLogin);
        etVerifyCode = findViewById(R.id.etVerifyCodeLogin);
        tvRequire = findViewById(R.id.tvRequireLogin);
        btnConfirm = findViewById(R.id.btnConfirmLogin);

        mImageVerfyCodeImg = findViewById(R.id.tvImageCodeLogin);
        mTvImageCodefailTxt = findViewById(R.id.tvImageCodefailTxt);
        etImgVerifyCode = findViewById(R.id.etImgVerifyCodeLogin);
        tilConfirm = findViewById(R.id.tilCodeLogin);

        // The keyboard Done action on the code field submits exactly like the confirm button;
        // returning true consumes only Done, and other actions return false so their default
        // handling still runs.
        tilConfirm.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mLogin();
                    return true;
                }
                return false;
            }
        });

        findViewById(R.id.tvAccountLogin).setOnClickListener(this::onClick);
        tvRequire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strPhone = etPhone.getText().toString();
                // checkMoible returns null for an acceptable number and otherwise the message to
                // show, so null is the success branch.
                String strMobileCheckInfo = loginViewModel.checkMoible(strPhone);
                //手机号验证
                if (strMobileCheckInfo == null) {
                    //请求验证码按钮状态变化
                    changeTvRequireState(false);
                    etVerifyCode.requestFocus();
                    // 请求验证码
                    showProgress();
                    // The ViewModel calls endloading when the request finishes, which closes the
                    // progress shown just above.
                    loginViewModel.requireOptCode(strPhone, new IViewAction() {
                        @Override
                        public void endloading() {
                            dismissProgress();
                        }
                    });
                } else {
                    ToastUtil.showAlert(LoginActivity.this, strMobileCheckInfo);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLogin();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.feedback).setOnClickListener(this::onClick);
        mImageVerfyCodeImg.setOnClickListener(this::onClick);
        mTvImageCodefailTxt.setOnClickListener(this::onClick);
    }


    @Override
    protected void initData() {
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        // 登录成功处理
        loginViewModel.getUserLiveData().observe(this, new Observer<UserInfo>() {
            @Override
            public void onChanged(UserInfo response) {
                System.out.println();
            }
        });

        // When a code arrives, it fills both the SMS code field and the image-code field, and a
        // fresh captcha image is then requested.
        loginViewModel.getOptCodeData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String optCode) {
                etVerifyCode.setText(optCode);
                etImgVerifyCode.setText(optCode);
                loginViewModel.requestImageVerfyCode();
            }
        });

        loginViewModel.getmImageVerfyCodeBtimap().observe(this, new Observer<Bitmap>() {
            @Override
            public void onChanged(Bitmap bitmap) {
                // A null bitmap means the captcha fetch failed; the image is hidden and the
                // failure text is shown, and tapping that text requests the captcha again through
                // onClick.
                if (null != bitmap) {
                    //请求图形验证码按钮状态变化
                    mImageVerfyCodeImg.setVisibility(View.VISIBLE);
                    mTvImageCodefailTxt.setVisibility(View.GONE);
                    mImageVerfyCodeImg.setImageBitmap(bitmap);
                } else {
                    mImageVerfyCodeImg.setVisibility(View.GONE);
                    mTvImageCodefailTxt.setVisibility(View.VISIBLE);
                    ToastUtil.showAlertFromTop(LoginActivity.this, "验证码获取失败，点击重新获取");
                }
            }
        });

    }

    public void onClick(View view) {
        // A fast repeat click is still tracked but does nothing else, and each path tracks the
        // click exactly once.
        if (ClickUtil.isFastClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int id = view.getId();
        if (id == R.id.tvImageCodeLogin || id == R.id.tvImageCodefailTxt) {
            loginViewModel.requestImageVerfyCode();
        } else if (id == R.id.feedback) {

            View wayLayout = View.inflate(this, R.layout.chat_input_phone_layout, null);
            final ClearEditText edit = wayLayout.findViewById(R.id.captcha_input_edit);
            // The dialog's confirm keeps the dialog open with a prompt when the phone field is
            // empty; otherwise it closes the dialog and opens the chat page.
            mDialog = DialogUtil.showAlertDialog(this, wayLayout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String mobilePhone = edit.getText().toString();
                    if (StringUtil.isEmpty(mobilePhone)) {
                        ToastUtil.showAlertFromTop(LoginActivity.this, "请输入手机号");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    mDialog.cancle();
                    toChatPage(mobilePhone);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else if (id == R.id.tvAccountLogin) {
            // This route path must match the one registered for the account login page, or ARouter
            // cannot find the target.
            ARouter.getInstance().build("/user/AccountLoginActivity").navigation();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new captcha is requested on every resume, so coming back to the screen always shows a
        // fresh image.
        loginViewModel.requestImageVerfyCode();
    }

    /**
     * 验证码按钮的状态变化
     *
     * @param isEnable
     */
    private void changeTvRequireState(boolean isEnable) {
        // true restores the accent colour, clickability and default text; false greys the text
        // out, blocks clicks and starts the countdown that later calls this method with true.
        if (isEnable) {
            tvRequire.setTextColor(ResourceUtil.getColor(this, R.color.textColorAccent));
            tvRequire.setClickable(true);
            tvRequire.setText("获取验证码");
        } else {
            tvRequire.setTextColor(ResourceUtil.getColor(this, R.color.textColorDisableUser));
            tvRequire.setClickable(false);
            // intervalRange(1, 60, 0, 1 s) emits 1 at once and then one value per second up to 60,
            // so the text reads 59s, 58s and so on down to 0s, after which completion re-enables
            // the button about 59 seconds later.
            mdDisposable = Flowable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            tvRequire.setText("重新获取(" + (60 - aLong) + "s)");
                        }
                    }).doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            changeTvRequireState(true);
                        }
                    })
                    .subscribe();
        }
    }

    /**
     * 点击登录
     */
    private void mLogin() {
        String strPhone = etPhone.getText().toString();
        String verifyCode = etVerifyCode.getText().toString();
        String strImgVerifyCode = etImgVerifyCode.getText().toString();
        //登录前输入项检查
        String strMobileCodeCheckInfo = loginViewModel.checkPreLogin(strPhone, verifyCode, strImgVerifyCode);
        if (strMobileCodeCheckInfo == null) {
            showProgress();
            loginViewModel.mobileLogin(strPhone, verifyCode, strImgVerifyCode, new IViewAction() {
                @Override
                public void endloading() {
                    dismissProgress();
                }
            });
        } else {
            ToastUtil.showAlert(this, strMobileCodeCheckInfo);
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.user_activity_login;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatisticsManager.pageStatistic("手机号登录");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the countdown so its callbacks no longer update the views of the
        // destroyed screen.
        if (null != mdDisposable) {
            mdDisposable.dispose();
        }
    }

    private void toChatPage(String mobilePhone) {
        // Builds the query fragment that is appended to the chat URL, with the typed phone as
        // nickName and an empty userName.
        String mParams = "&nickName=" + mobilePhone + "&userName=";
        H5UrlManager.JumpWebViewActiviy(H5UrlManager.URL.CHAT, mParams);
    }


}
