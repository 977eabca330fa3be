/*
 * Public code and msg strings wrapping one VideoResultBean; no methods.
 */
package com.lansalix.video.bean;

public class VideoBaseBean {
    public String code;
    public String msg;
    public VideoResultBean videoResult;
}
