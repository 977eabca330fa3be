/*
 * Handles a tap on a system notification delivered through the Alibaba push popup activity.
 * Non-empty extras are serialized to a JSON string and passed to JumpUtil, using the same HOME or
 * toPush choice as JumpActivity. With no extras, it opens the main activity through UserManager
 * with the key "pushData" and a null value. The activity finishes after either path.
 */
package com.callavex.dimapp.main.push.aliPush;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.main.base.mvvm.ActivityStack;
import com.callavex.lib_core.util.AppUtil;

import java.util.Map;

/**
 * @description: 处理系统通知点击后的跳转
 */
public class ThirdPopupPushActivity  extends AndroidPopupActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extMap) {
        Log.d("OnMiPushSysNoticeOpened", title + ", content: " + summary + ", extMap: " + extMap);
        // A null map and an empty map are treated alike and take the no-extras path.
        if (null != extMap && extMap.size() > 0) {
            // Turns the extras into one JSON object string, for example {"id":"7"}, which becomes
            // the message argument.
            String message = JSONObject.toJSONString(extMap);
            if (AppUtil.isAppAlive(this, "com.callavex.dimapp")
                    && ActivityStack.getInstanse().getActivityList() != null
                    && ActivityStack.getInstanse().getActivityList().size() == 0) {
                //app是活的，且未栈内没有已实例化的activity
                JumpUtil.jump(this, JumpUtil.CHANNEL.HOME, message);
            } else {
                JumpUtil.jump(this, JumpUtil.CHANNEL.toPush, message);
            }
        }else{
            UserManager.getInstance().onJumpMainActivity("pushData",null);
        }
        finish();
    }
}
