/*
 * Contract for one card type's recogniser, taking the image data, its size, a context and the
 * engine. CaptureActivityHandler treats a null result as nothing recognised.
 */
package com.evrozo.ocr.scanner.engine;

import android.content.Context;

import com.idcard.TRECAPI;

/**
 * 一种证件的识别方式：预览帧（NV21，引擎槽 1）和拍照图片（JPEG，引擎槽 0）
 */
public interface IEngineDecodeType {

    InfoCollection decodeByBitmap(byte[] data, int width, int height, Context context, TRECAPI api);

    InfoCollection decodeByPicture(byte[] data, int width, int height, Context context, TRECAPI api);
}
