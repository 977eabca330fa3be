/*
 * Contract a one-to-one call screen uses on top of the base lifecycle. It covers access to the
 * room SDK and the camera; camera, render and beauty switches; effect props; local video and audio
 * toggles; recording per peer; snapshots delivered through a TakingPictures callback; and muting a
 * given stream.
 */
package com.lansalix.video.video;

import android.app.Activity;
import android.hardware.Camera;

import com.lansalix.video.mycallback.TakingPictures;
import com.lansalix.video.video.base.BasePresent;
import com.sohu.jch.rloudsdk.NBMRoomSdkAPI;

/**
 * What a one-to-one call screen asks of its presenter (VideoPresenterImp).
 */
public interface VideoPresenter extends BasePresent {

    NBMRoomSdkAPI getNBMRoomSdkAPI();

    void gainPermmision(Activity activity);

    Camera getCamera();

    void switchCamera();

    void changeCameraOrientation(OrientationManager.Side side);

    void switchRender(boolean mainView);

    void switchBeauty(boolean enabled);

    void fuChecked(boolean isChecked);

    void playFuProp(int position);

    void videoEnable(boolean videoAble);

    void audioEnable(boolean audioAble);

    void recorderEnable(String peerId, boolean isRecorder);

    void snapshot(String path, TakingPictures call);

    void snapshot(String path, TakingPictures call, boolean can);

    void setAudioEnable(String streamID, boolean enable);
}
