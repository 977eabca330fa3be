/*
 * Has no layout of its own. On creation it clears the stored login, empties the static token and
 * closes every screen registered with MyActivityManager. It then finishes itself, first
 * relaunching MainVideoActivity when a userId extra is present.
 */
package com.lansalix.video.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lansalix.video.BaseActivity;
import com.lansalix.video.MainVideoActivity;
import com.lansalix.video.util.MyActivityManager;
import com.lansalix.video.util.MyOkHttp;
import com.lansalix.video.util.SpUtils;

/**
 * After signing out of the module: the saved login (userInfo, userToken) is dropped and the
 * module's screens close; the module logs in again from the host app's next start, through
 * MainVideoActivity with the host's user.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.getInstance(this).edit().remove("userInfo").remove("userToken").apply();
        MyOkHttp.token = null;
        // Closing the registered screens comes before the relaunch, so the new MainVideoActivity
        // is not among those closed.
        MyActivityManager.getInstance().finishAllActivity();
        String userId = getIntent().getStringExtra("userId");
        if (userId != null) {
            Intent intent = new Intent(this, MainVideoActivity.class);
            // All of this screen's extras are forwarded, so MainVideoActivity gets the same start
            // information.
            intent.putExtras(getIntent());
            startActivity(intent);
        }
        finish();
    }
}
