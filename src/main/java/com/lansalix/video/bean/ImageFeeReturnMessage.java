/*
 * Pairs an uploaded picture's path with the server's reply text; both are plain public fields.
 */
package com.lansalix.video.bean;

/**
 * The outcome of one picture upload: the picture's path and the answer text (JSON).
 */
public class ImageFeeReturnMessage {
    public String path;
    public String message;
}
