/*
 * Unbinds the phone number of the signed-in account. On opening, the screen reads the bound mobile
 * from UserManager, shows it and loads an image captcha. Tapping the image loads a new one.
 * Requesting the SMS code disables its button until the request fails or a 60-second countdown
 * ends. Confirming checks that the mobile and both codes are present, then calls
 * requestUnbindMobile. Success logs the user out, and failure loads a fresh captcha. onDestroy
 * cancels the countdown so its ticks stop touching the views.
 */
package com.callavex.dimapp.busi_mine.view;

import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.repository.MineRepositoryManager;
import com.callavex.dimapp.busi_mine.repository.UserRepository;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.CodeUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;

import okhttp3.ResponseBody;

/**
 * 解绑手机号（路由 /mine/UnBindActivity，个人中心点击手机号进入，无参数）。
 * The code goes by SMS to the bound phone, after the image captcha like the sign-in screen. Once
 * unbound, the stored user no longer matches the account, so the user signs in again.
 */
public class UnBindActivity extends BaseActivity {

    private EditText mImgCodeEdit;
    private EditText mSmsCodeEdit;
    private ImageView mImgCode;
    private TextView mRequireCodeTxt;
    private String mMobile;
    private CountDownTimer mCountDownTimer;
    /**
     * One repository per screen is enough, since it holds no state.
     */
    private final UserRepository mUserRepository = new UserRepository();

    @Override
    protected int getLayoutResId() {
        return R.layout.mine_activity_unbind;
    }

    @Override
    protected void mInitView() {
        CustomActionBar topNavBar = findViewById(R.id.topNavBar);
        topNavBar.setTitle("解绑手机号");
        mImgCodeEdit = findViewById(R.id.unbind_img_code_edit);
        mSmsCodeEdit = findViewById(R.id.unbind_sms_code_edit);
        mImgCode = findViewById(R.id.unbind_img_code);
        mRequireCodeTxt = findViewById(R.id.unbind_require_code);
        mImgCode.setOnClickListener(this::onClick);
        mRequireCodeTxt.setOnClickListener(this::onClick);
        findViewById(R.id.unbind_confirm_btn).setOnClickListener(this::onClick);
    }

    @Override
    protected void initData() {
        setStaticsPageTitle(false, "我-解绑手机号");
        // The mobile is read once, and both requestSmsCode and onUnbind refuse to proceed when it
        // is empty.
        mMobile = UserManager.getInstance().getLoginMobile();
        TextView mobileTxt = findViewById(R.id.unbind_mobile_txt);
        mobileTxt.setText("当前绑定手机号：" + StringUtil.getTextStr(mMobile));
        // The captcha is loaded on opening so there is one to read before an SMS code is
        // requested.
        requestImageCode();
    }

    private void requestImageCode() {
        mUserRepository.getImageVerfyCode(new ICallBack<ResponseBody>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, ResponseBody data) {
                // A null body keeps whatever image is already shown.
                if (data == null) return;
                try {
                    // The whole body is read into memory. If bytestoBitmap returns null, the old
                    // image stays. An exception clears it instead, and tapping the image retries.
                    Bitmap bitmap = CodeUtil.bytestoBitmap(data.source().readByteArray());
                    if (bitmap != null) {
                        mImgCode.setImageBitmap(bitmap);
                    }
                } catch (Exception e) {
                    mImgCode.setImageBitmap(null);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                mImgCode.setImageBitmap(null);
                ToastUtil.show(UnBindActivity.this, msg);
            }
        });
    }

    private void onClick(View view) {
        if (ClickUtil.isFastClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int id = view.getId();
        if (id == R.id.unbind_img_code) {
            requestImageCode();
        } else if (id == R.id.unbind_require_code) {
            requestSmsCode();
        } else if (id == R.id.unbind_confirm_btn) {
            onUnbind();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void requestSmsCode() {
        if (StringUtil.isEmpty(mMobile)) {
            ToastUtil.showAlert(this, "当前账号未绑定手机号");
            return;
        }
        // The button is disabled before the request to prevent double sends. It comes back on only
        // through onFailure or the countdown's onFinish.
        mRequireCodeTxt.setEnabled(false);
        mUserRepository.requestOptCode(mMobile, new ICallBack<String>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, String data) {
                ToastUtil.show(UnBindActivity.this, "验证码已发送");
                startCountDown();
            }

            @Override
            public void onFailure(String code, String msg) {
                mRequireCodeTxt.setEnabled(true);
                ToastUtil.show(UnBindActivity.this, msg);
            }
        });
    }

    /**
     * 60 秒内不能再次获取短信验证码
     */
    private void startCountDown() {
        // The countdown runs 60 s in 1 s ticks. Integer division truncates the remaining time, so
        // 42,500 ms shows as "42s后重新获取".
        mCountDownTimer = new CountDownTimer(60_000, 1_000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mRequireCodeTxt.setText((millisUntilFinished / 1000) + "s后重新获取");
            }

            @Override
            public void onFinish() {
                // The button is re-enabled only when the countdown ends. Its label is reset to the
                // original text.
                mRequireCodeTxt.setEnabled(true);
                mRequireCodeTxt.setText("获取验证码");
            }
        }.start();
    }

    private void onUnbind() {
        // Both codes are trimmed, so input made only of spaces counts as empty.
        String imgCode = mImgCodeEdit.getText().toString().trim();
        String smsCode = mSmsCodeEdit.getText().toString().trim();
        if (StringUtil.isEmpty(mMobile)) {
            ToastUtil.showAlert(this, "当前账号未绑定手机号");
            return;
        }
        if (StringUtil.isEmpty(imgCode)) {
            ToastUtil.showAlert(this, "图形验证码不能为空");
            return;
        }
        if (StringUtil.isEmpty(smsCode)) {
            ToastUtil.showAlert(this, "短信验证码不能为空");
            return;
        }
        showProgress();
        // The account is read from UserManager at the moment of the call.
        mUserRepository.requestUnbindMobile(UserManager.getInstance().getUserCode(), mMobile, smsCode, imgCode, new ICallBack<String>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, String data) {
                dismissProgress();
                ToastUtil.show(UnBindActivity.this, "手机号已解绑，请重新登录");
                // After the unbind, the stored user no longer matches the account, so the screen
                // logs out.
                MineRepositoryManager.getInstance().onOutLogin();
            }

            @Override
            public void onFailure(String code, String msg) {
                dismissProgress();
                ToastUtil.show(UnBindActivity.this, msg);
                // A new captcha is loaded after every failure, so the next attempt has a new image
                // to read.
                requestImageCode();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The timer exists only if a code was ever sent successfully, hence the null check.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }
}
