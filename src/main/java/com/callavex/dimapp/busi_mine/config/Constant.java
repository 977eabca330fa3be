/*
 * Holds string keys for values passed between pages, grouped in a nested class, with no logic of
 * its own.
 */
package com.callavex.dimapp.busi_mine.config;

public class Constant {

    /**
     * Activity页面之间传值
     */
    public static final class ARouter {
        //绑定账号页面
        public static final String BIND_ACCOUNT = "bind_account";
        //绑定账号Fragment页面
        public static final String BIND_MOBILE = "bind_mobile";
        //绑定密码Fragment页面
        public static final String BIND_PASSWORD = "bind_password";
        //错误页面传值
        public static final String BIND_ACCOUNT_ERRORMESSAGE = "bind_account_errormessage";


    }

}
