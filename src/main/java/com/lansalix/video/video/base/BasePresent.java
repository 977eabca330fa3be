/*
 * Lifecycle hooks a call activity forwards to its presenter, plus joinRoom and a setter that links
 * the fragment presenter sharing the call.
 */
package com.lansalix.video.video.base;

import android.content.Context;

/**
 * A call screen's presenter: it follows the screen's life and joins the room when asked.
 */
public interface BasePresent {

    void joinRoom();

    void onCreate(Context context);

    void onResume();

    void onPause();

    void onStart();

    void onStop();

    void onDestroy();

    void setFragmentPresent(BaseFragmentPresent fragmentPresent);
}
