/*
 * Application subclass that stores itself in a static field and chooses an environment type, then
 * in onCreate starts ARouter, registers with the WeChat SDK and initialises the Baidu map SDK. The
 * static api and instance stay null until onCreate runs, so reading them earlier yields null.
 */
package com.callavex.dimapp.application;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.SDKInitializer;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class BaseApplication extends Application {

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    public static IWXAPI api;

    private EnvType envType = EnvType.DEV;

    private static BaseApplication instante;

    public static synchronized BaseApplication getInstance() {
        return instante;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instante = this;

        // A subclass that also implements IComponentApplication replaces the default DEV value
        // with its own.
        if (this instanceof IComponentApplication) {
            envType = ((IComponentApplication) this).getEnvType();
        }

        ARouter.init(this);

        //向微信注册应用
        api = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, true);
        api.registerApp(WECHAT_APP_ID);

        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(this);
    }

    public EnvType getEnvType() {
        return envType;
    }
}
