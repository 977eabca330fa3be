/*
 * Builds every server URL from the saved settings on each call, so a changed address takes effect
 * on the next request. The base is assembled from address, port and deployment path, and each
 * endpoint getter appends its fixed path to that base. One lazily made instance is shared, and it
 * keeps no state of its own.
 */
package com.lansalix.video.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lansalix.video.VideoOptions;
import com.lansalix.video.util.SpUtils;

/**
 * Addresses of the module's own server and of the room server. They come from the settings
 * LossFragment keeps (from the start info, or the address dialog): "businessAddress" and
 * "businessPort" of the module server, "projectName" its deployment path (videosurvey, cxh or
 * xlc/cxh2), "videoAddress" and "videoPort" of the room server.
 */
public class APIConfig {
    /** A release build: the address dialog hides the test deployment. */
    public static boolean REKEASE = true;

    private static APIConfig instance;

    /**
     * Synchronized so that two threads asking at the same moment cannot each create an instance.
     */
    public static synchronized APIConfig getInstance() {
        if (instance == null) {
            instance = new APIConfig();
        }
        return instance;
    }

    private SharedPreferences sp() {
        return SpUtils.getInstance(VideoOptions.getAppInstance());
    }

    /** True while no module server is set (the address dialog must be shown). */
    public boolean getIpAddress() {
        // Either value missing counts as unset, so a port saved without an address still calls for
        // the dialog.
        return TextUtils.isEmpty(sp().getString("businessAddress", ""))
                || TextUtils.isEmpty(sp().getString("businessPort", ""));
    }

    /** The module server's base, e.g. http://127.0.0.1:8090/videosurvey. */
    public String getIp() {
        SharedPreferences sp = sp();
        return "http://" + sp.getString("businessAddress", "") + ":" + sp.getString("businessPort", "")
                + "/" + sp.getString("projectName", "videosurvey");
    }

    /** The room server, e.g. http://127.0.0.1:8091. */
    public String getVideoIp() {
        SharedPreferences sp = sp();
        // The room server has no deployment path, only a host and a port.
        return "http://" + sp.getString("videoAddress", "") + ":" + sp.getString("videoPort", "");
    }

    public String getLGOIN() {
        return getIp() + "/appUser/login";
    }

    public String getGETZUOXICOUNT() {
        return getIp() + "/userList/getSeatCount";
    }

    public String getCREATEVIDEOCASE() {
        return getIp() + "/task/createVideoCase";
    }

    public String getReconnectCase() {
        return getIp() + "/task/reconnectCase";
    }

    public String getCancleTask() {
        return getIp() + "/task/cancelTask";
    }

    public String getUserList() {
        return getIp() + "/userList/getQueueIndex";
    }

    public String getXIEPEICASEDETAILS() {
        return getIp() + "/task/caseDetails";
    }

    public String getTaskState() {
        return getIp() + "/task/taskState";
    }

    public String getIMGUPLOAD() {
        return getIp() + "/image/upload";
    }

    public String getBrandRange() {
        return getIp() + "/brand/brandRange";
    }

    public String getModifyPhone() {
        return getIp() + "/appUser/modifyPhone";
    }
}
