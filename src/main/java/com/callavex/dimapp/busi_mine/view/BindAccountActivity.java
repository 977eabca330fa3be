/*
 * Binds a phone number to an account: the user supplies the account (and a password in mode 0),
 * the phone, an SMS code and an image captcha, and after a successful bind the screen logs in
 * again with that account. The intent picks the mode and pre-fills fields. mInitView wires the
 * views and listeners, and initData creates the LoginViewModel and observes its LiveData for the
 * SMS code, the bind result and the captcha bitmap. The listeners use loginViewModel, which is
 * only assigned in initData, so initData must run before any click. The code button locks itself
 * behind a 60-second Rx countdown, and onDestroy disposes it.
 */
package com.callavex.dimapp.busi_mine.view;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.viewmodel.LoginViewModel;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.base.mvvm.view.IViewAction;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.DigestUtil;
import com.callavex.lib_core.util.ResourceUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * describe：账号绑定界面
 */
public class BindAccountActivity extends BaseActivity{
    /*绑定类型 0：账号绑定 1：手机号绑定*/
    private int mCurrentBindType;
    //需要填写的手机号
    private String mobileStr;
    /**
     * Sent to bindAccount and reused for the login after a successful bind. In mode 0 mPasswordStr
     * ends up holding the MD5 digest of the typed password, not the plain text.
     */
    private String mAccountStr;
    private String mPasswordStr;
    private TextInputEditText etAccountBind;
    private TextInputEditText etPasswordBind;
    private TextInputEditText etPhoneBind;
    private TextInputEditText etVerfyCodeBind;
    private TextInputLayout mPasswordParentView;
    /**图形验证码*/
    private TextInputEditText etImgVerifyCodeLogin;

    /**
     * Only one of the captcha image and its failure text is visible at a time, depending on
     * whether the last captcha fetch returned a bitmap.
     */
    private ImageView mImageVerfyCodeImg;
    private TextView mTvImageCodefailTxt;

    //获取验证码
    private TextView tvRequire;
    //确定绑定
    private Button btnConfirm;
    /**
     * Looked up with the same id as mPasswordParentView, so both fields refer to the password
     * input layout.
     */
    private TextInputLayout tilConfirm;
    private LoginViewModel loginViewModel;
    //验证码倒计时
    private Disposable mdDisposable;
    @Override
    protected int getLayoutResId() {
        return R.layout.user_activity_bind;
    }

    @Override
    protected void mInitView() {
        // If the extra is missing this defaults to 0, which is account mode with the password
        // field shown.
        mCurrentBindType=getIntent().getIntExtra("bindType",0);
        mobileStr=getIntent().getStringExtra("bind_mobile");
        mAccountStr=getIntent().getStringExtra("bind_account");
        mPasswordStr=getIntent().getStringExtra("bind_password");
        CustomActionBar topNavBar=findViewById(R.id_2.topNavBar);
        etAccountBind=findViewById(R.id_2.etAccountBind);
        etPasswordBind=findViewById(R.id_2.etPasswordBind);
        mPasswordParentView=findViewById(R.id_2.tilPasswordBind);

        etPhoneBind=findViewById(R.id_2.etPhoneLogin);
        etVerfyCodeBind=findViewById(R.id_2.etVerifyCodeLogin);
        mImageVerfyCodeImg=findViewById(R.id_2.tvImageCodeLogin);
        mTvImageCodefailTxt=findViewById(R.id_2.tvImageCodefailTxt);
        etImgVerifyCodeLogin=findViewById(R.id_2.etImgVerifyCodeLogin);
        // In phone mode the account comes from the intent and the password field is hidden, so
        // mUnBind skips the password check and mPasswordStr keeps the intent value.
        if (mCurrentBindType ==1){
            topNavBar.setTitle("绑定手机号");
            etAccountBind.setText(mAccountStr);
            mPasswordParentView.setVisibility(View.GONE);
        }else {
            topNavBar.setTitle("绑定账号");
            mPasswordParentView.setVisibility(View.VISIBLE);

        }
        etPhoneBind.setText(mobileStr);
        tvRequire=findViewById(R.id_2.tvRequireLogin);
        tvRequire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneStr=etPhoneBind.getText().toString();
                // checkMoible returns null for a valid number; anything else is the message shown
                // in the toast.
                String checkPhoneStr=loginViewModel.checkMoible(phoneStr);
                if(checkPhoneStr==null){
                    // The button is disabled before the request so repeated taps cannot start a
                    // second countdown or a second request.
                    changeTvRequireState(false);
                    etVerfyCodeBind.requestFocus();
                    showProgress();
                    loginViewModel.requireOptCode(phoneStr, new IViewAction() {
                        @Override
                        public void endloading() {
                            dismissProgress();
                        }
                    });
                }else {
                    ToastUtil.show(BindAccountActivity.this,checkPhoneStr);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btnConfirm=findViewById(R.id_2.btnConfirmBind);
        tilConfirm=findViewById(R.id_2.tilPasswordBind);
        // Pressing Done on the password input submits the same way as the confirm button.
        tilConfirm.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE){
                    mUnBind();
                    return true;
                }
                // Returning false for other actions lets the keyboard handle them normally.
                return false;
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUnBind();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Tapping either the captcha image or the failure text requests a new captcha.
        mImageVerfyCodeImg.setOnClickListener(this::onClick);
        mTvImageCodefailTxt.setOnClickListener(this::onClick);
    }

    @Override
    protected void initData() {
        loginViewModel=ViewModelProviders.of(this).get(LoginViewModel.class);
        // The first captcha is fetched as soon as the screen loads.
        loginViewModel.requestImageVerfyCode();
        loginViewModel.getOptCodeData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The delivered code is written into both the SMS code and image code fields, and
                // a new captcha is requested after each delivery.
                etVerfyCodeBind.setText(s);
                etImgVerifyCodeLogin.setText(s);
                loginViewModel.requestImageVerfyCode();
            }
        });
        loginViewModel.getBindResponse().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                //绑定后重新去登录
                ToastUtil.show("绑定成功");
                // In mode 0 this logs in with the hashed password from mUnBind; in mode 1 it uses
                // the password passed in the intent.
                loginViewModel.login(mAccountStr, mPasswordStr, new IViewAction() {
                    @Override
                    public void endloading() {
                        dismissProgress();
                    }
                });
            }
        });

        loginViewModel.getmImageVerfyCodeBtimap().observe(this, new Observer<Bitmap>() {
            @Override
            public void onChanged(Bitmap bitmap) {
                // A null bitmap means the captcha fetch failed, so the failure text is shown as a
                // tap target to retry.
                if (bitmap != null) {
                    mImageVerfyCodeImg.setVisibility(View.VISIBLE);
                    mTvImageCodefailTxt.setVisibility(View.GONE);
                    mImageVerfyCodeImg.setImageBitmap(bitmap);
                } else {
                    mImageVerfyCodeImg.setVisibility(View.GONE);
                    mTvImageCodefailTxt.setVisibility(View.VISIBLE);
                    ToastUtil.show(BindAccountActivity.this, "验证码获取失败，点击重新获取");
                }

            }
        });
    }

    public void onClick(View view) {
        // A fast repeat click is ignored but still reported to analytics.
        if (ClickUtil.isFastClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int i = view.getId();
        if(i == R.id_2.tvImageCodeLogin||i == R.id_2.tvImageCodefailTxt){
            loginViewModel.requestImageVerfyCode();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 获取验证码，倒计时重新获取
     */
    private void changeTvRequireState(boolean isEnable){
        if(isEnable){
            tvRequire.setTextColor(ResourceUtil.getColor(BindAccountActivity.this,R.color.textColorAccent));
            tvRequire.setClickable(true);
            tvRequire.setText("获取验证码");
        }else {
            tvRequire.setTextColor(ResourceUtil.getColor(BindAccountActivity.this,R.color.textColorDisableUser));
            tvRequire.setClickable(false);
            // intervalRange emits 1 to 60, the first value at once and then one per second, so the
            // label runs from 59s down to 0s and completion comes about 60 seconds after the tap.
            mdDisposable = Flowable.intervalRange(1,60,0,1,TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // For example, tick aLong=1 shows 59s and tick aLong=60 shows 0s.
                            tvRequire.setText("重新获取("+(60-aLong)+"s)");
                        }
                    })
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            // When the countdown completes, the button is restored to its
                            // clickable "get code" state.
                            changeTvRequireState(true);
                        }
                    }).subscribe();
        }
    }

    /**
     * 输入账号信息绑定
     */
    private void mUnBind(){
        // An account is required in both modes, so an empty field stops the bind before any
        // request.
        mAccountStr=etAccountBind.getText().toString();
        if(StringUtil.isEmpty(mAccountStr)){
            ToastUtil.show(BindAccountActivity.this,"账号不能为空");
            return;
        }
        if (mCurrentBindType == 0){
            mPasswordStr=etPasswordBind.getText().toString();
            if(StringUtil.isEmpty(mPasswordStr)){
                ToastUtil.show(BindAccountActivity.this,"密码不能为空");
                return;
            }
            // The password is replaced by its MD5 digest, and that digest is what gets sent for
            // both the bind and the later login.
            mPasswordStr=DigestUtil.getMD5String(mPasswordStr);
        }

        String phoneStr=etPhoneBind.getText().toString();
        String verifyStr=etVerfyCodeBind.getText().toString();
        String imageCode = etImgVerifyCodeLogin.getText().toString();
        String checkPreLoginStr=loginViewModel.checkPreLogin(phoneStr,verifyStr,imageCode);
        // An empty result from checkPreLogin means the phone, SMS code and image code all passed.
        if(StringUtil.isEmpty(checkPreLoginStr)){
            showProgress();
            loginViewModel.bindAccount(phoneStr,mAccountStr,mPasswordStr,verifyStr,imageCode, new IViewAction() {
                @Override
                public void endloading() {
                    dismissProgress();
                }
            });
        }else {
            ToastUtil.show(BindAccountActivity.this,checkPreLoginStr);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the countdown so its callbacks no longer update tvRequire after the
        // activity is gone.
        if(mdDisposable!=null)
            mdDisposable.dispose();
    }
}
