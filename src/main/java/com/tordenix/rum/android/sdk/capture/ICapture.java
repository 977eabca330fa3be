/*
 * Names a capture by a type and a name, which the concrete subclasses of BaseCaptureService must
 * supply.
 */
package com.tordenix.rum.android.sdk.capture;

/**
 * 一种采集：类型和名称
 */
public interface ICapture {

    String captureType();

    String captureName();
}
