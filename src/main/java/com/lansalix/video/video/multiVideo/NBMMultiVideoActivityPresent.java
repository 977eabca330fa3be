package com.lansalix.video.video.multiVideo;

import com.lansalix.video.video.base.BasePresent;

/**
 * Presenter of the multi-party video screen.
 */
public interface NBMMultiVideoActivityPresent extends BasePresent {

    /** The device's rotation in degrees (0, 90, 180, 270), for the camera picture. */
    void changeCameraOrientation(int orientation);
}
