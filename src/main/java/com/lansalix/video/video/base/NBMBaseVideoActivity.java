/*
 * Forwards each activity lifecycle step to the presenter returned by initPresent. The presenter is
 * called after super on the way up (create, start, resume) and before super on the way down
 * (pause, stop, destroy). A null presenter is allowed and simply receives nothing.
 */
package com.lansalix.video.video.base;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the call screens that are driven by one presenter: the presenter is made by the
 * subclass's initPresent, first thing in onCreate (before the subclass sets up its views), and
 * then follows the screen's life. The screen stays awake for the whole call.
 */
public abstract class NBMBaseVideoActivity extends AppCompatActivity {

    private BasePresent basePresent;

    /** Makes the screen's presenter; called once, from onCreate. */
    protected abstract BasePresent initPresent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the presenter is made, so none of its setup runs while the screen is allowed
        // to dim.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        basePresent = initPresent();
        if (basePresent != null) {
            basePresent.onCreate(this);
        }
    }

    @Override
    protected void onStart() {
        // The fragments' views are made in super.onStart, so the room is joined before the
        // presenter hears of the start.
        super.onStart();
        if (basePresent != null) {
            basePresent.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (basePresent != null) {
            basePresent.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The presenter is told before super, so it winds down its work while the activity is
        // still in its previous state.
        if (basePresent != null) {
            basePresent.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (basePresent != null) {
            basePresent.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (basePresent != null) {
            basePresent.onDestroy();
        }
        super.onDestroy();
    }

    public BasePresent getBasePresent() {
        // May be null when initPresent returned null.
        return basePresent;
    }
}
