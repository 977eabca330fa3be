/*
 * Gives every screen of the module one place where runtime-permission answers arrive.
 */
package com.lansalix.video;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lansalix.video.util.permissions.PermissionsManager;

/**
 * Base of the module's screens: it passes permission answers on to PermissionsManager, which
 * asks for them on the screens' behalf.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The manager hears every answer, whatever the request code.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }
}
