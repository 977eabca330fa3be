/*
 * Lifecycle hooks a call fragment forwards to its presenter, one for each fragment callback from
 * creation to destruction.
 */
package com.lansalix.video.video.base;

import android.content.Context;

/**
 * A call fragment's presenter, following the fragment's life.
 */
public interface BaseFragmentPresent {

    void onCreate(Context context);

    void onStart();

    void onCreateView();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
