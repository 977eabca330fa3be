/*
 * Write-only holder of the user fields sent to Flutter; there are no getters, and renaming a field
 * changes the key the other side receives.
 */
package com.callavex.dimapp.busi_mine.model.user;

import java.util.List;

/**
 * 传给 Flutter 的用户信息。
 * Built by UserManager.getFlutterInfo and turned into JSON by Gson, so the field names are the
 * keys the Flutter side reads.
 */
public class FlutterUserInfo {

    private String userCode;//账号
    /**
     * Each dealer is serialized with all its fields, including the check mark.
     */
    private List<UserInfo.DealersBean> dealers;//经销商列表
    private String userName;//姓名
    private String loginMobile;//登录手机号

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setDealers(List<UserInfo.DealersBean> dealers) {
        this.dealers = dealers;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setLoginMobile(String loginMobile) {
        this.loginMobile = loginMobile;
    }
}
