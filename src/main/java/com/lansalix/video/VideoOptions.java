/*
 * A process-wide singleton that starts the module and carries results back.
 * startVideoAssessmentByVinAndCase parses the start JSON, copies VIN, dealer code and location
 * into Config, and launches MainVideoActivity with the rest as string extras. Listeners sit in a
 * list guarded by the instance lock. setVideoCallback and videoTaken copy that list and post
 * delivery to the main looper, so listeners are always called on the main thread.
 */
package com.lansalix.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.callavex.lib_core.util.AppUtil;
import com.lansalix.video.bean.VideoBaseBean;
import com.lansalix.video.bean.VideoResultBean;
import com.lansalix.video.config.Config;
import com.lansalix.video.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Entry of the video assessment module for the host app.
 * startVideoAssessmentByVinAndCase takes the start information (JSON object) the host got from
 * its server, with the host's location added:
 * {"userId", "ip" (or "requestUrl"): the module server "host:port", "videoIp": the room server
 * "host:port", "publicKey", "dealerCode", "reportNo", "plateNo", "vin", "address", "latitude",
 * "longitude"}, and opens MainVideoActivity with them. The host's listeners (stopVideoAssessment)
 * hear the result when the call ends and the status notes before (setVideoCallback).
 */
public class VideoOptions {
    private static final String TAG = "VideoOptions";
    public static final String CODE_DONE = "CD000000";
    private static VideoOptions instance;

    private final List<VideoListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Created on first use under the class lock, so two threads asking at once get the same
     * instance.
     */
    public static synchronized VideoOptions getOptionsInstance() {
        if (instance == null) {
            instance = new VideoOptions();
        }
        return instance;
    }

    public static Context getAppInstance() {
        return AppUtil.getApp();
    }

    public void startVideoAssessmentByVinAndCase(String json) {
        Map<?, ?> info = GsonUtil.fromJson(Map.class, json);
        // When parsing yields null, the listeners get an input-error note and nothing opens.
        if (info == null) {
            Log.e(TAG, "start info is not a JSON object: " + json);
            setVideoCallback("CD010000", "视频定损入参错误");
            return;
        }
        // requestUrl takes precedence; "ip" is used only when requestUrl is missing or empty.
        String requestUrl = text(info, "requestUrl");
        if (TextUtils.isEmpty(requestUrl)) {
            requestUrl = text(info, "ip");
        }
        Config config = Config.getInstance();
        // VIN and dealer code are always overwritten, with empty strings when absent; the location
        // is replaced only when an address is given.
        config.setVin(text(info, "vin"));
        config.setDealerCode(text(info, "dealerCode"));
        if (!TextUtils.isEmpty(text(info, "address"))) {
            config.setAddress(text(info, "address"));
            config.setLatitude(text(info, "latitude"));
            config.setLongitude(text(info, "longitude"));
        }
        Context context = AppUtil.getTopActivityOrApp();
        Intent intent = new Intent(context, MainVideoActivity.class);
        intent.putExtra("userId", text(info, "userId"));
        intent.putExtra("requestUrl", requestUrl);
        intent.putExtra("videoIp", text(info, "videoIp"));
        intent.putExtra("publicKey", text(info, "publicKey"));
        intent.putExtra("dealerCode", text(info, "dealerCode"));
        intent.putExtra("reportNo", text(info, "reportNo"));
        intent.putExtra("plateNo", text(info, "plateNo"));
        intent.putExtra("vin", text(info, "vin"));
        intent.putExtra("address", text(info, "address"));
        intent.putExtra("latitude", text(info, "latitude"));
        intent.putExtra("longitude", text(info, "longitude"));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A value of the start info as text ("" when absent; whole numbers without ".0"). */
    private static String text(Map<?, ?> info, String key) {
        Object v = info.get(key);
        if (v == null) {
            return "";
        }
        // Gson reads JSON numbers in a Map as Double, so 12345 would print as "12345.0"; whole
        // values are turned back into long text. Latitude and longitude keep their decimal form,
        // so 30.0 stays "30.0".
        if (v instanceof Double && ((Double) v) == Math.rint((Double) v) && !key.equals("latitude") && !key.equals("longitude")) {
            return String.valueOf(((Double) v).longValue());
        }
        return String.valueOf(v);
    }

    /** Registers a listener of the result. */
    public synchronized void stopVideoAssessment(VideoListener listener) {
        // Duplicates by equals are ignored, so a listener registered twice is called once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void clearVideoListeners() {
        listeners.clear();
    }

    private synchronized List<VideoListener> listeners() {
        // A copy is taken under the lock, so delivery runs outside it and a listener can register
        // or clear others during the loop.
        return new ArrayList<>(listeners);
    }

    /** A status note for the host (no result): a code and a message. */
    public void setVideoCallback(final String code, final String msg) {
        // Posting means this returns before any listener runs, even when called on the main
        // thread.
        main.post(() -> {
            for (VideoListener l : listeners()) {
                l.onVideoCallback(code, msg);
            }
        });
    }

    /** The result of a finished call, as JSON {"code","msg","videoResult"}, to every listener. */
    public void videoTaken(VideoResultBean result) {
        VideoBaseBean bean = new VideoBaseBean();
        bean.code = CODE_DONE;
        bean.msg = "视频定损完成";
        bean.videoResult = result;
        // Serialised once on the calling thread; every listener gets the same string.
        final String json = GsonUtil.toJson(bean);
        main.post(() -> {
            for (VideoListener l : listeners()) {
                l.onVideoTaken(json);
            }
        });
    }
}
