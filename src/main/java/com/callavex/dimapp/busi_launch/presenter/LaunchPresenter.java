/*
 * Runs the app startup as a LaunchChain of four steps: a pass-through, an app version check, a
 * silent-login check, and a final step. The final step ends the loading view and, unless the
 * launch came from a report, calls the silent-login endpoint. Each asynchronous step moves on only
 * when its callback reports success. A failed version check just ends loading, while a failed
 * login check also routes to login through jumapLogin. splashLogin sends the stored mobile, user
 * code and token, then opens the main screen or the launch page, or falls back to jumapLogin.
 */
package com.callavex.dimapp.busi_launch.presenter;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.callavex.dimapp.application.ModuleConfig;
import com.callavex.dimapp.busi_mine.model.SlienceLoginParam;
import com.callavex.dimapp.busi_mine.model.user.IUserStep;
import com.callavex.dimapp.busi_mine.model.user.UserInfo;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.repository.AliPhoneNumberAuthManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.ActivityStack;
import com.callavex.dimapp.main.base.mvvm.view.IViewAction;
import com.callavex.dimapp.main.repository.file.version.IVersionStep;
import com.callavex.dimapp.main.repository.file.version.VersionManager;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.dimapp.main.repository.network.exception.BaseApiException;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.AppUtil;

import java.util.Map;

/**
 * des:Luanch启动
 */
public class LaunchPresenter {


    /**
     * isFromReport only affects the last step; the first step just forwards, so the version check
     * starts right away.
     */
    public void doLaunch(final IViewAction iViewAction,final boolean isFromReport) {
        new LaunchChain.Builder()
                .addChain(new IChainStep() {
                    @Override
                    public void doStep(LaunchChain nextChain) {
                        // This nextChain is the version-check node, which exists because three
                        // more steps follow.
                        nextChain.startChain();
                    }
                })
                .addChain(new IChainStep() {
                    @Override
                    public void doStep(final LaunchChain nextChain) {
                        VersionManager.getInstance().checkAppVersion(new IVersionStep() {
                            @Override
                            public void doNext(boolean success, boolean isManualCheck) {
                                // On failure, or with no next node, the chain stops here with only
                                // the loading view cleared; no login route is opened.
                                if (success && nextChain != null) {
                                    nextChain.startChain();
                                } else {
                                    iViewAction.endloading();
                                }

                            }
                        });
                    }
                })
                .addChain(new IChainStep() {
                    @Override
                    public void doStep(final LaunchChain nextChain) {
                        UserManager.getInstance().checkSilenceLogin(new IUserStep() {
                            @Override
                            public void doNext(boolean success) {
                                // A failed silent-login check ends loading and hands off to
                                // jumapLogin, so the user reaches a login screen.
                                if (success && nextChain != null) {
                                    nextChain.startChain();
                                } else {
                                    iViewAction.endloading();
                                    jumapLogin();
                                }
                            }
                        });
                    }
                })
                .addChain(new IChainStep() {
                    @Override
                    public void doStep(LaunchChain nextChain) {
                        // This is the last node, so nextChain is null and unused; loading ends
                        // here in every case.
                        iViewAction.endloading();
                        if (!isFromReport) {
                            splashLogin();
                        }
                    }
                })
                .build().startChain();

    }

    public void splashLogin() {
        SlienceLoginParam param = new SlienceLoginParam();
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // Without a stored user the request is sent with an unset parameter object.
        if (userInfo != null && userInfo.getUser() != null) {
            UserInfo.UserBean user = userInfo.getUser();
            param.setMobile(user.getLoginMobile());
            param.setUserCode(user.getUserCode());
            // A null token is sent as an empty string.
            param.setAccessToken(TextUtils.isEmpty(user.getAccessToken()) ? "" : user.getAccessToken());
        }
        // Posts to the user module's silent-login endpoint. Both a non-success error code and a
        // transport failure lead to jumapLogin.
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.FUNC_USER_APP, "app/entry/silenceLogin/v2", param, new ICallBack<UserInfo>() {
            @Override
            public void onSuccess(BaseResponse response, UserInfo bean) {
                // Success means the error code equals BaseApiException.ResponseSuccess; anything
                // else counts as a failed login.
                if(response.getErrCode().equals(BaseApiException.ResponseSuccess)){
                    if (UserManager.getInstance().isShowGuidePage()) {
                        if (null != bean) {
                            UserManager.getInstance().saveUserInfo(bean);

                            Map<String, Object> appSkipConfig =  bean.getAppSkipConfig();

                            // Saves the returned user and opens the main screen. The second flag
                            // is true only when the app skip config has at least one entry.
                            UserManager.getInstance().onJumpMainActivity(bean,(appSkipConfig!=null && appSkipConfig.size()>0),UserManager.getInstance().getIsAllReportManage(bean));
                        }
                        // Binds statistics to the current user even when the response bean was
                        // null.
                        StatisticsManager.bindUser(UserManager.getInstance().getStaticUser());
                    }else{
                        // When the guide-page check is false, reopens the launch activity in its
                        // non-login mode.
                        ARouter.getInstance().build("/launch/LanuchActivity").withBoolean("isLoginPage", false).navigation();
                    }
                    // Runs after both guide-page branches and closes whatever AppUtil reports as
                    // the top activity.
                    AppUtil.getTopActivity().finish();

                }else{
                    jumapLogin();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                jumapLogin();
            }
        });
    }

    /**
     * Picks a login route. With isShowGuidePage true it starts one-tap phone-number auth;
     * otherwise it reopens the launch activity in login mode and closes the top activity.
     */
    private void jumapLogin() {
        if (UserManager.getInstance().isShowGuidePage()) {
            AliPhoneNumberAuthManager.getInstance()
                    .getLoginToken(AppUtil.getTopActivity(), new AliPhoneNumberAuthManager.onGetAlicomPhoneTokenListenr() {
                        @Override
                        public void onAliAuthPageSucess(TokenRet tokenRet) {
                            // Once the auth page is showing, the splash screen is popped from the
                            // activity stack.
                            ActivityStack.getInstanse().popActivity("SplashActivity");
                        }

                        @Override
                        public void onAliGetLoginTokenSucess(TokenRet tokenRet) {
                            // A granted token goes straight to aliyunLogin.
                            AliPhoneNumberAuthManager.getInstance().aliyunLogin(tokenRet.getToken());
                        }

                        @Override
                        public void onAliGetLoginTokenFail(String tokenRet) {
                            // Falls back to the ordinary login page but, unlike the
                            // other-login-type path, leaves the top activity open.
                            ARouter.getInstance().build("/user/LoginActivity").navigation();
                        }

                        @Override
                        public void onAliClikToJumpOtherLoginType() {
                            ARouter.getInstance().build("/user/LoginActivity").navigation();
                            // The top activity is checked for null before finishing, both here and
                            // in the else branch.
                            if (AppUtil.getTopActivity() != null) {
                                AppUtil.getTopActivity().finish();
                            }
                        }
                    });
        } else {
            ARouter.getInstance().build("/launch/LanuchActivity").withBoolean("isLoginPage", true).navigation();
            if (AppUtil.getTopActivity() != null) {
                AppUtil.getTopActivity().finish();
            }
        }
    }

}
