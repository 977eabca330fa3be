/*
 * Hosts a Flutter page on the shared engine held by FlutterManager and passes native events to
 * Dart as messages. initFlutter attaches the view and then this activity to that engine, registers
 * the channels, and sends the page's base parameters. A vehicle brand pick that comes back through
 * onActivityResult is forwarded as messages, and so is a back press.
 */
package com.callavex.dimapp.flutter.view;

import android.content.Intent;
import android.os.Bundle;

import com.callavex.dimapp.busi_policy.model.CarBrandModelBean;
import com.callavex.dimapp.flutter.channel.FlutterBaseDataManager;
import com.callavex.dimapp.flutter.channel.FlutterManager;
import com.callavex.lib_core.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FlutterEngineActivity extends FlutterBaseActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

    }

    @Override
    protected void initFlutter() {
        getIntent().putExtra("enable-software-rendering",true);
        _flutterView.attachToFlutterEngine(FlutterManager.getInstance().getFlutterEngine());
        // Plugins on the shared engine get this activity and its lifecycle; this runs after the
        // view is attached and before any channel message is sent.
        FlutterManager.getInstance().getFlutterEngine().getActivityControlSurface().attachToActivity(this, getLifecycle());
        //注册通道
        FlutterManager.getInstance().regiestFlutternChanner(FlutterManager.getInstance().getFlutterEngine());
        //给flutter 传入基础参数
        FlutterManager.getInstance().sendMessageToFlutter(FlutterBaseDataManager.getInstance().getFlutterPageBaseMap(getPageParams()));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 9999 with non-null data is handled here; every other result goes only
        // to super.
        if(requestCode == 9999&&data!=null){//返回车型品牌型号
            CarBrandModelBean.PageBean.RowsBean bean = (CarBrandModelBean.PageBean.RowsBean)data.getSerializableExtra("bean");
            // nativeBack is sent even when no bean came back; the vehicle message and the EventBus
            // post of the same bean follow only for a non-null bean.
            FlutterManager.getInstance().sendMessageToFlutter(FlutterBaseDataManager.getInstance().getFlutterMessageMap("nativeBack",null));
            if(bean!=null){
                Map<String,Object> params = new HashMap<>();
                params.put("vehicle", StringUtil.entityToMap(bean));
                FlutterManager.getInstance().sendMessageToFlutter(FlutterBaseDataManager.getInstance().getFlutterMessageMap("selectVechcleBrand",params));
                EventBus.getDefault().post(bean);
            }

        }
    }
    /**
     * super is not called, so a back press never finishes the activity here; it only sends
     * nativeBack to Flutter.
     */
    @Override
    public void onBackPressed() {
      FlutterManager.getInstance().sendMessageToFlutter(FlutterBaseDataManager.getInstance().getFlutterMessageMap("nativeBack",null));
    }
}
