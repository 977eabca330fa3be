// Stand-in for the Ali cloud push SDK's com.alibaba.sdk.android.push.AndroidPopupActivity (a push
// service that can't be had here): the activity a vendor-channel notification opens. The stand-in's
// intent (extras below are its own) carries the notification's title, summary and extras, handed to
// onSysNoticeOpened.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SUMMARY = "summary";
    /** A Serializable Map of strings. */
    public static final String EXTRA_EXT_MAP = "extMap";

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && (intent.hasExtra(EXTRA_TITLE) || intent.hasExtra(EXTRA_EXT_MAP))) {
            Serializable extras = intent.getSerializableExtra(EXTRA_EXT_MAP);
            Map<String, String> extMap = extras instanceof Map ? (Map<String, String>) extras : new HashMap<String, String>();
            onSysNoticeOpened(intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_SUMMARY), extMap);
        }
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);
}
