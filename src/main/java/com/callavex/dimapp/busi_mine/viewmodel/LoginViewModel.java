/*
 * Drives the login screens: fetching an image captcha, password login, SMS-code login, requesting
 * an SMS code and binding an account, all through UserRepository callbacks. Results reach the UI
 * through LiveData fields and IViewAction.endloading, while follow-up steps are handled here by
 * showing dialogs or toasts on the top activity and navigating with ARouter. A successful login
 * saves the user through UserManager, starts the main screen and finishes the top activity. A
 * login whose SMS-code response carries several accounts opens an account chooser instead. The
 * check methods return an error message or null and are meant to run before the matching request.
 */
package com.callavex.dimapp.busi_mine.viewmodel;

import android.graphics.Bitmap;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.repository.UserApiException;
import com.callavex.dimapp.busi_mine.repository.UserRepository;
import com.callavex.dimapp.busi_mine.view.SelectUserDialogManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.IViewAction;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.CodeUtil;
import com.callavex.lib_core.util.DialogUtil;
import com.callavex.lib_core.util.RegUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.CommonAlertDialog;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class LoginViewModel extends ViewModel {
    private UserRepository repoistory ;
    /**
     * Receives the UserInfo of every successful login, password or SMS-code, before any success
     * handling runs.
     */
    private MutableLiveData<UserInfo> userLiveData = new MutableLiveData<>() ;
    /**
     * Set to an empty string after a failed login and after a bind failure that is not a password
     * error, as a signal to observers rather than a message.
     */
    private MutableLiveData<String> codeLiveData = new MutableLiveData<>();
    /**
     * Receives the response's error code when a bind request succeeds.
     */
    private MutableLiveData<String> bindResponse = new MutableLiveData<>();
    /**
     * Holds the most recent dialog so its click handler can cancel it; each new dialog replaces
     * the reference.
     */
    private CommonAlertDialog mDialog ;

    public MutableLiveData<String> getBindResponse() {
        return bindResponse;
    }

    public MutableLiveData<Bitmap> getmImageVerfyCodeBtimap() {
        return mImageVerfyCodeBtimap;
    }

    private MutableLiveData<Bitmap> mImageVerfyCodeBtimap = new MutableLiveData<>();

    public MutableLiveData getUserLiveData(){
        return userLiveData;
    }
    public MutableLiveData<String> getOptCodeData() {
        return codeLiveData;
    }

    public LoginViewModel(){
        repoistory = new UserRepository();
    }

    /**
     * 获取验证码bitmap
     */
    public void requestImageVerfyCode(){
        // The whole response body is read into bytes and decoded by CodeUtil. Null is posted if
        // reading throws or the request fails; nothing is posted when the body is null or decoding
        // returns null, so the last image stays in place.
        repoistory.getImageVerfyCode(new ICallBack<ResponseBody>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, ResponseBody data) {
                if (data != null){
                    try {
                        byte[] bytes = data.source().readByteArray();
                        if (bytes != null){
                            Bitmap bitmap = CodeUtil.bytestoBitmap(bytes);
                            if (bitmap != null){
                                mImageVerfyCodeBtimap.setValue(bitmap);
                            }
                        }
                    }catch (Exception e){
                        mImageVerfyCodeBtimap.setValue(null);
                    }
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                mImageVerfyCodeBtimap.setValue(null);
            }
        });
    }

    /**
     * On failure, onLoginFailure gets bindType 1, an empty mobile and the user code and password
     * as account credentials, so a bind dialog offers phone binding and a password dialog routes
     * with this user code.
     */
    public void login(final String userCode, final String passwordCode, final IViewAction iViewAction){
        repoistory.requestLogin(userCode, passwordCode,new ICallBack<UserInfo>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, UserInfo data) {
                userLiveData.setValue(data);
                iViewAction.endloading();
                onLoginSucessResponse(data);
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                codeLiveData.setValue("");
                iViewAction.endloading();
                onLoginFailure(1,errCode,errMsg ,"",userCode, passwordCode ,true);
            }
        });
    }


    public void mobileLogin(final String userCode, final String passwordCode ,final String verfyCode, final IViewAction iViewAction){
        String erroMsg ;
        // The SMS code is checked before any request; an empty code shows the toast, ends loading
        // and sends nothing.
        erroMsg = checkOptCode(passwordCode) ;
        if (erroMsg != null){
            ToastUtil.show(erroMsg);
            iViewAction.endloading();
            return;
        }
        repoistory.requestMobileLogin(userCode, passwordCode, verfyCode,new ICallBack<UserInfo>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, UserInfo data) {
                userLiveData.setValue(data);
                iViewAction.endloading();
                // A non-empty response object list means the mobile number matches several
                // accounts, so the chooser replaces normal success handling and the user is not
                // saved yet.
                if (data.getResponseObject() != null && data.getResponseObject().size() > 0){
                    onLoginMoreAccount(data.getResponseObject());
                }else {
                    onLoginSucessResponse(data) ;
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                codeLiveData.setValue("");
                iViewAction.endloading();
                // bindType 0 with the mobile number and empty account and password, so a bind
                // dialog offers account binding for this number.
                onLoginFailure(0,errCode , errMsg ,userCode ,"" ,"" ,false  );
            }
        });
    }

    /**
     * 登陆错误处理
     * @param errCode
     * @param errMsg
     * @param mobile
     * @param account
     * @param pwd
     * @param isAccountlogin
     */
   private void onLoginFailure(int bindType,String errCode, String errMsg,String mobile ,String account ,String pwd ,boolean isAccountlogin){
       // The constant is the receiver here, so this comparison is made against the repository's
       // bind-required code; the bind text resource and title both follow bindType.
       if (UserApiException.REQUEST_MOBILE_BIND_EXCEPTION.equals(errCode)){
           String title ;
           int bindImager = R.string.account_bind ;
           if (bindType == 1){
               bindImager =R.string.phone_bind ;
               title = "绑定手机号" ;
           }else{
               title = "绑定账号" ;
           }
           mDialog = DialogUtil.showCusstomAlertDialog(AppUtil.getTopActivity(), AppUtil.getTopActivity().getResources().getString(bindImager),title , new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   // Passes bindType and the three credentials through so the bind screen can
                   // prefill whichever side is known.
                   ARouter.getInstance().build("/user/BindAccountActivity").withInt("bindType",bindType)
                           .withString("bind_mobile" , mobile).withString("bind_account" ,account )
                           .withString("bind_password" ,pwd ).navigation();
                   mDialog.cancle();
                   SensorsDataAutoTrackHelper.trackViewOnClick(view);
               }
           });
       }else if(errCode.equals("ERROR_MODIFY_PASSWORD") || errCode.equals("ERROR_ACCOUNT_LOCKED")){
           mDialog = DialogUtil.showCusstomAlertDialog(AppUtil.getTopActivity(), AppUtil.getTopActivity().getResources().getString(R.string.updat_modify_psd),"修改密码" , new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   ARouter.getInstance().build("/user/ChangePasswordActivity").withString("userCode",account)
                       .navigation();
                   mDialog.cancle();
                   SensorsDataAutoTrackHelper.trackViewOnClick(view);
               }
           });
       }else {
           // Account login reports other errors with a plain toast, SMS-code login with the alert
           // style.
           if (isAccountlogin){
               ToastUtil.show(AppUtil.getTopActivity(),errMsg);
           }
           else {
               ToastUtil.showAlert(AppUtil.getTopActivity(),errMsg);
           }

       }
   }

   /**
    * 登陆一对多账号
    * @param object
    */
   private void onLoginMoreAccount(List<UserInfo.ResponseObjectBean> object){
       // Choosing an entry navigates to the account login screen with that entry passed as
       // selectUser.
       new SelectUserDialogManager(AppUtil.getTopActivity(), object, new SelectUserDialogManager.OnSelectUserListener() {
           @Override
           public void OnSelectUserItem(UserInfo.ResponseObjectBean object) {
               ARouter.getInstance().build("/user/AccountLoginActivity").withSerializable("selectUser" , object).
                       navigation();
           }
       });

   }

    /**
     * 请求验证码
     * @param moible
     * @param iViewAction
     */
    public void requireOptCode(String moible,final IViewAction iViewAction){
        // Both outcomes only end loading; no result is posted to LiveData.
        repoistory.requestOptCode(moible, new ICallBack<String>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, String s) {
                iViewAction.endloading();
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                iViewAction.endloading();
            }
        });
    }

    public void bindAccount(String userCode, String moible ,String pwd, String phoneOpCode, String verifyCode,final IViewAction iViewAction){
        repoistory.requestBindAccount(userCode, moible,pwd, phoneOpCode, verifyCode,new ICallBack<String>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, String s) {
                // Success posts the error code and leaves ending the loading state to whoever
                // observes bindResponse.
                bindResponse.setValue(baseResponse.getErrCode());
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                iViewAction.endloading();
                if(errCode.equals("ERROR_MODIFY_PASSWORD") ||errCode.equals("ERROR_ACCOUNT_LOCKED")){
                    mDialog = DialogUtil.showCusstomAlertDialog(AppUtil.getTopActivity(), AppUtil.getTopActivity().getResources().getString(R.string.updat_modify_psd),"修改密码" , new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // This path routes with the mobile number as userCode, unlike the
                            // login path, which uses the account.
                            ARouter.getInstance().build("/user/ChangePasswordActivity").withString("userCode",moible)
                                    .navigation();
                            mDialog.cancle();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                }else {
                    codeLiveData.setValue("");
                    ToastUtil.show(AppUtil.getTopActivity(),errMsg);
                }

            }
        });
    }

    /**
     * 登陆成功处理
     * @param data
     */
    private void onLoginSucessResponse (UserInfo  data){
        // Saves the user and, when the dealer list has entries, the first dealer once data is
        // known to be non-null.
        if (data != null) {
            UserManager.getInstance().saveUserInfo(data);
            if (data.getDealers() != null && data.getDealers().size() > 0) {
                UserManager.getInstance().saveDelearInfo(data.getDealers().get(0));
            }
            // isLoadData is true only when the skip config map has entries; it is passed with the
            // report-manage flag so UserManager can choose how the main screen starts.
            Map<String, Object> appSkipConfig = data.getAppSkipConfig();
            boolean isLoadData = appSkipConfig != null && appSkipConfig.size() > 0;
            UserManager.getInstance().onJumpMainActivity(data, isLoadData,
                    UserManager.getInstance().getIsAllReportManage(data));
        }
        // Runs whether or not data was null: the top activity is finished and the statistics user
        // is bound from UserManager's stored state.
        AppUtil.getTopActivity().finish();
        StatisticsManager.bindUser(UserManager.getInstance().getStaticUser());
    }


    /**
     * 校验手机号码
     * @param mobile
     * @return
     */
    public String checkMoible(String mobile){
        // The number must be exactly 11 characters and numeric, and both failures give the same
        // message: "1234567890" fails on length, "1234567890a" on digits, "12345678901" passes.
        if (!RegUtil.isLengthEqual(mobile , 11)){
            return "手机号格式错误" ;
        }else {
            if (!RegUtil.isNumeric(mobile)){
                return  "手机号格式错误" ;
            }
        }
        return null;
    }

    /**
     * 校验手机号码，验证码，验证码
     * @param mobile
     * @param vcode
     * @param optCode
     * @return
     */
    public String checkPreLogin(String mobile ,String vcode ,String optCode){
        // Checks are chained so the first failing one wins: mobile, then vcode, then optCode, each
        // later check running only while no message has been found. Both codes use the SMS-code
        // check, so either one empty gives the same message.
        String erroMsg ;
        erroMsg = checkMoible(mobile) ;
        if (StringUtil.isEmpty(erroMsg)){
            erroMsg =checkOptCode(vcode);
        }
        if (StringUtil.isEmpty(erroMsg)){
            erroMsg =checkOptCode(optCode);
        }
        if (!StringUtil.isEmpty(erroMsg)){
            return erroMsg ;
        }
        return null;
    }

    /**
     * 校验验证码
     * @param optCode
     * @return
     */
    private String checkOptCode(String optCode ){
        // Only emptiness is checked; any non-empty code passes.
        if (StringUtil.isEmpty(optCode)){
            return "请输入短信验证码" ;
        }
        return null;
    }

    /**
     * Account is checked before password, so with both empty only the account message is returned.
     */
    public String checkPrBind( String account,String pwd){
        if (StringUtil.isEmpty(account) ){
            return "账号不能为空" ;
        }
        if ( StringUtil.isEmpty(pwd) ){
            return "密码不能为空" ;
        }
        return null ;
    }


}
