/*
 * Trampoline activity that opens from a URI, reads its host and its "message" query parameter, and
 * passes the message on to JumpUtil. JumpUtil gets the HOME channel when the app process is alive
 * but no activities are tracked, and the toPush channel otherwise. The activity finishes in every
 * case, so it never stays on screen.
 */
package com.callavex.dimapp.main.push.aliPush;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.blankj.utilcode.util.ObjectUtils;
import com.callavex.dimapp.main.base.mvvm.ActivityStack;
import com.callavex.lib_core.util.AppUtil;

/**
 * @description: 多通道消息跳转页面
 */
public class JumpActivity extends Activity {
    private Uri data = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = getIntent().getData();
        // With no data, the activity simply closes.
        if (data == null) {
            finish();
            return;
        }
        // The variable named scheme actually holds the URI host.
        String scheme = data.getHost();
        String message = data.getQueryParameter("message");

        // This is a substring test: a host of "dimapp" also passes, while an empty host is
        // rejected first.
        if (ObjectUtils.isNotEmpty(scheme) && "com.callavex.dimapp".contains(scheme)) {
            // Any other case goes to toPush, including a process that is not alive or a null
            // activity list.
            if (AppUtil.isAppAlive(this, "com.callavex.dimapp")
                    && ActivityStack.getInstanse().getActivityList() != null
                    && ActivityStack.getInstanse().getActivityList().size() == 0) {
                //app是活的，且未栈内没有已实例化的activity
                JumpUtil.jump(JumpActivity.this, JumpUtil.CHANNEL.HOME, message);
            }else{
                JumpUtil.jump(JumpActivity.this, JumpUtil.CHANNEL.toPush, message);
            }
        }
        // Also reached when the host does not match, so the URI is then dropped without any jump.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
