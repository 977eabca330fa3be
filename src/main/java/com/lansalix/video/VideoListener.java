/*
 * A listener class for the host to subclass; both methods here only write to the debug log, so a
 * listener that overrides neither does nothing else. VideoOptions posts both calls to the main
 * thread.
 */
package com.lansalix.video;

import android.util.Log;

/**
 * The host app's ear for the video assessment (registered through
 * VideoOptions.stopVideoAssessment). onVideoTaken receives the result when a call with a seat
 * ends: {"code":"CD000000","msg":...,"videoResult":{reportNo, plateNo, vin, accidentType,
 * supportStaffWorkNo, supportStaffName, acWorkNo, acWorkName, assessmentTime, incomingCallTime,
 * answerTime, waitSeconds, oncallSeconds, accidentLocation, accidentReason, dealerCode}}.
 * onVideoCallback receives the module's status notes before any call (e.g. "CD010000" a bad case
 * form, "CD020000" no seat online); it has no videoResult.
 */
public class VideoListener {
    private static final String TAG = "VideoListener";

    public void onVideoTaken(String json) {
        Log.d(TAG, "onVideoTaken: " + json);
    }

    public void onVideoCallback(String code, String msg) {
        Log.d(TAG, "onVideoCallback: " + code + " " + msg);
    }
}
