/*
 * Turns the join screen's input and the stored preferences into a LoginParam, hands it to the
 * view, and checks names and stream settings before that. The view is given at construction and
 * receives every error message. The SharedPreferences and Context are used on each call to read
 * keys, with defaults taken from string resources. initLoginParam fills the parameter in one pass,
 * calling private helpers that each write one or two fields, and calls loginView.login only when
 * the server URL check passes. Each validation method returns a flag and also reports its own
 * failures to the view.
 */
package com.lansalix.video.video;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.URLUtil;

import com.lansalix.video.R;
import com.lansalix.video.bean.LoginParam;
import com.lansalix.video.config.APIConfig;
import com.lansalix.video.config.Config;
import com.lansalix.video.util.permissions.PermissionsManager;
import com.lansalix.video.util.permissions.PermissionsResultAction;
import com.sohu.jch.rloud.util.NBMLogCat;

public class JoinRoomPresenterImp implements JoinRoomPresenter {

    private static final String TAG = "JoinRoomPresenterImp";
    /**
     * Source of all call settings; each read falls back to a default stored as a string resource,
     * so boolean defaults are parsed from text with Boolean.valueOf.
     */
    private SharedPreferences mSharedPreferences;
    private JoinRoomView loginView;
    private Context context;

    public JoinRoomPresenterImp( SharedPreferences mSharedPreferences,
                                Context context,JoinRoomView loginView) {
        this.mSharedPreferences = mSharedPreferences;
        this.context = context;
        this.loginView = loginView;
    }


    /**
     * Requests every manifest permission that has not been granted yet; both result callbacks are
     * empty, so the outcome does not change anything this presenter does next.
     */
    @Override
    public void getPermission(Activity activity) {
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(activity,
                new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                    }

                    @Override
                    public void onDenied(String permission) {
                    }
                });
    }

    /**
     * Builds the parameter from the two typed names, the two flags passed in and the stored
     * settings, then logs in only if the URL is accepted. The helpers write separate fields, so
     * their order among themselves does not matter, but all of them must run before login receives
     * the object.
     */
    @Override
    public void initLoginParam(String roomName,String userName,boolean isVideoCallEnable,boolean isAudioCallEnable) {
        final LoginParam param = new LoginParam();
        param.setRoomName(roomName);
        param.setUserName(userName);
        param.setVideoAble(mSharedPreferences.getBoolean(context.getString(R.string.pref_videoreceive_key),
                Boolean.valueOf(context.getString(R.string.pref_videoreceive_default))));
        param.setAudioAble(mSharedPreferences.getBoolean(context.getString(R.string.pref_audioreceive_key),
                Boolean.valueOf(context.getString(R.string.pref_audioreceive_default))));
        // When no URL preference was saved, the address from APIConfig is used, and this value is
        // what validateUrl checks at the end.
        String roomUrl = mSharedPreferences.getString(context.getString(R.string.pref_room_server_url_key),
                APIConfig.getInstance().getVideoIp());

        Log.d(TAG, "initLoginParam: "+ APIConfig.getInstance().getVideoIp());

        param.setUrl(roomUrl);
        param.setVideoCallEnable(mSharedPreferences.getBoolean(context.getString(R.string.pref_videocall_key),
                Boolean.valueOf(context.getString(R.string.pref_videocall_default))));
        param.setAudioCallEnable(mSharedPreferences.getBoolean(context.getString(R.string.pref_audiocall_key),
                Boolean.valueOf(context.getString(R.string.pref_audiocall_default))));
        NBMLogCat.debug("jch audio 1: " + mSharedPreferences.getBoolean(context.getString(R.string.pref_audiocall_key),
                Boolean.valueOf(context.getString(R.string.pref_audiocall_default))));
        param.setVideoCodec(mSharedPreferences.getString(context.getString(R.string.pref_videocodec_key),
                context.getString(R.string.pref_videocodec_default)));
        param.setAudioCodec(mSharedPreferences.getString(context.getString(R.string.pref_audiocodec_key),
                context.getString(R.string.pref_audiocodec_default)));
        param.setHwCodec(mSharedPreferences.getBoolean(context.getString(R.string.pref_hwcodec_key),
                Boolean.valueOf(context.getString(R.string.pref_hwcodec_default))));
        // Capture-to-texture and the capture quality slider set further down both read the same
        // preference key, so they always carry the same value.
        param.setCaptureToTexture(mSharedPreferences.getBoolean(context.getString(R.string.pref_capturequalityslider_key),
                Boolean.valueOf(context.getString(R.string.pref_capturequalityslider_default))));
        param.setNoAudioProcessing(mSharedPreferences.getBoolean(context.getString(R.string.pref_noaudioprocessing_key),
                Boolean.valueOf(context.getString(R.string.pref_noaudioprocessing_default))));
        param.setAecDump(mSharedPreferences.getBoolean(context.getString(R.string.pref_aecdump_key),
                Boolean.valueOf(context.getString(R.string.pref_aecdump_default))));
        param.setUseOpenSLES(mSharedPreferences.getBoolean(context.getString(R.string.pref_opensles_key),
                Boolean.valueOf(context.getString(R.string.pref_opensles_default))));
        param.setDisableBuiltInAEC(mSharedPreferences.getBoolean(context.getString(R.string.pref_disable_built_in_aec_key),
                Boolean.valueOf(context.getString(R.string.pref_disable_built_in_aec_default))));

        initVideoRotation(param);
        initCameraFps(param);
        param.setCaptureQualitySlider(mSharedPreferences.getBoolean(context.getString(R.string.pref_capturequalityslider_key),
                Boolean.valueOf(context.getString(R.string.pref_capturequalityslider_default))));
        initStartVideoBitrate(param);
        initMaxVideoBitrate(param);
        initStartAudioBitrate(param);
        param.setDisplayHud(
                mSharedPreferences
                        .getBoolean(context.getString(R.string.pref_displayhud_key), Boolean.valueOf(context.getString(R.string.pref_displayhud_default))));
        param.setTracing(
                mSharedPreferences.getBoolean(context.getString(R.string.pref_tracing_key),
                        Boolean.valueOf(context.getString(R.string.pref_tracing_default))));

        // The publish flag comes from the first boolean argument and the receive-video flag from
        // the second, isAudioCallEnable.
        param.setPublishVideo(isVideoCallEnable);
        param.setReceiveVideo(isAudioCallEnable);

        // On failure validateUrl has already shown a dialog, so nothing more happens here and
        // login is not called.
        boolean validUrl = validateUrl(param.getUrl());

        if (validUrl) {
            loginView.login(param);
        }
    }

    /**
     * Reads the resolution preference and splits it on runs of spaces and x, so "1280 x 720" gives
     * two parts; a part that is not a number is only logged. The width and height set on the
     * parameter always come from Config.WIDTH and Config.HRIGHT, whatever the preference holds.
     */
    private void initVideoRotation(LoginParam param){
        String resolution = mSharedPreferences.getString(context.getString(R.string.pref_resolution_key),
                context.getString(R.string.pref_resolution_default));
        Log.d(TAG, "initVideoRotation: "+resolution);
        String[] dimensions = resolution.split("[ x]+");
        if (dimensions.length == 2) {
            try {
                Integer.parseInt(dimensions[0]);
                Integer.parseInt(dimensions[1]);
            } catch (NumberFormatException e) {
                NBMLogCat.error("Wrong video resolution setting: " + resolution);
            }
        }
        int rotation = Config.WIDTH;
        int rotation2 = Config.HRIGHT;
        param.setVideoWidth(rotation);
        param.setVideoHeight(rotation2);
    }

    /**
     * If the stored fps text differs from the default text, its last four characters are cut off
     * and the rest is trimmed and parsed, so "30 fps" becomes "30" and then 30; otherwise 15 is
     * used. Text shorter than four characters, or with a non-numeric start, throws from here.
     */
    private void initCameraFps(LoginParam param){
        String fps =  mSharedPreferences
                .getString(context.getString(R.string.pref_fps_key), context.getString(R.string.pref_fps_default));
        int cameraframe = (!fps.equals(context.getString(R.string.pref_fps_default)))?
                Integer.valueOf(fps.substring(0, fps.length() - 4).trim()):15;
        param.setCamerFps(cameraframe);
    }

    /**
     * The type preference acts as a switch: while it equals its default text the start bitrate is
     * 1000, and only a different type makes the separately stored value get parsed with
     * Integer.parseInt, which throws on non-numeric text.
     */
    private void initStartVideoBitrate(LoginParam param){
        String bitrateTypeDefault = context.getString(R.string.pref_startvideobitrate_default);
        String bitrateType = mSharedPreferences.getString(
                context.getString(R.string.pref_startvideobitrate_key), bitrateTypeDefault);
        int startBitRate =  (!bitrateType.equals(bitrateTypeDefault))? Integer.parseInt(mSharedPreferences.getString(
                context.getString(R.string.pref_startvideobitratevalue_key),
                context.getString(R.string.pref_startvideobitratevalue_default))):1000;
        param.setVideoStartBitrate(startBitRate);
    }

    /**
     * Same switch as the start video bitrate, with 30 as the fixed value while the type is still
     * at its default.
     */
    private void initStartAudioBitrate(LoginParam param){
        String bitrateTypeDefault = context.getString(R.string.pref_startaudiobitrate_default);
        String bitrateType = mSharedPreferences.getString(
                context.getString(R.string.pref_startaudiobitrate_key), bitrateTypeDefault);
        int startbitrate = (!bitrateType.equals(bitrateTypeDefault))?Integer.parseInt(mSharedPreferences.getString(
                context.getString(R.string.pref_startaudiobitratevalue_key),
                context.getString(R.string.pref_startaudiobitratevalue_default))):30;
        param.setAudioStartBitrate(startbitrate);
    }

    /**
     * Accepts 1 to 16 characters: an empty name, or one of 17 or more, is reported to the view and
     * returns false. A null name throws on length().
     */
    @Override
    public boolean validUserName(String username) {
        if(username.length()==0){
            loginView.nameError("Username cannot be empty.");
            return false;
        }else if (username.length()>16) {
            loginView.nameError("Username too long.");
            return false;
        }else {
            return true;
        }
    }

    /**
     * Same 1 to 16 character rule as validUserName, with errors sent through roomError instead.
     */
    @Override
    public boolean validRoomName(String roomName) {
        if(roomName.length()==0){
            loginView.roomError("Roomname cannot be empty.");
            return false;
        }else if (roomName.length()>16) {
            loginView.roomError("Roomname too long.");
            return false;
        }else {
            return true;
        }
    }

    /**
     * The switch here compares the start video bitrate type preference against the max bitrate
     * value default, so 1000 is used only when that stored text equals this default; otherwise the
     * max value preference is parsed.
     */
    private void initMaxVideoBitrate(LoginParam param){
        String bitrateTypeDefault = context.getString(R.string.pref_maxvideobitratevalue_default);
        String bitrateType = mSharedPreferences.getString(
                context.getString(R.string.pref_startvideobitrate_key), bitrateTypeDefault);
        int maxrate = !bitrateType.equals(bitrateTypeDefault)?Integer.parseInt(mSharedPreferences.getString(
                context.getString(R.string.pref_maxvideobitratevalue_key),
                context.getString(R.string.pref_maxvideobitratevalue_default))):1000;
        param.setVideoMaxBitrate(maxrate);
    }

    /**
     * Returns true if receiving video or receiving audio is on; when both are off the view shows a
     * dialog and false is returned. The video preference's fallback is the video call default
     * resource.
     */
    @Override
    public boolean validReceiveStream(){
        Boolean recVideoCall = mSharedPreferences.getBoolean(context.getString(R.string.pref_videoreceive_key),
                Boolean.valueOf(context.getString(R.string.pref_videocall_default)));
        Boolean recAudioCall = mSharedPreferences.getBoolean(context.getString(R.string.pref_audioreceive_key),
                Boolean.valueOf(context.getString(R.string.pref_audioreceive_default)));
        if (recVideoCall || recAudioCall) {
            return  true;
        } else {
            loginView.showValidateUrlDialog("Other receive video or audio should be usable .",
                    "No stream");
            return false;
        }
    }

    /**
     * Same check for the sending side: at least one of the video call and audio call preferences
     * must be on.
     */
    @Override
    public boolean validCallSteam(){
        Boolean recVideoCall = mSharedPreferences.getBoolean(context.getString(R.string.pref_videocall_key),
                Boolean.valueOf(context.getString(R.string.pref_videocall_default)));
        Boolean recAudioCall = mSharedPreferences.getBoolean(context.getString(R.string.pref_audiocall_key),
                Boolean.valueOf(context.getString(R.string.pref_audiocall_default)));
        if (recVideoCall || recAudioCall) {
            return  true;
        } else {
            loginView.showValidateUrlDialog("Other call video or audio should be usable .",
                    "No stream");
            return false;
        }
    }

    /**
     * Passes a valid https URL, or any URL that URLUtil.isHttpUrl accepts as http; anything else
     * makes the view show the invalid-URL dialog, with the URL formatted into its text, and
     * returns false.
     */
    private boolean validateUrl(String url) {
        if (URLUtil.isValidUrl(url) && URLUtil.isHttpsUrl(url)) {
            return true;
        }

        if (URLUtil.isHttpUrl(url)) {
            return true;
        }

        loginView.showValidateUrlDialog(context.getString(R.string.invalid_url_text, url), context.getText(R.string.invalid_url_title));

        return false;
    }
}
