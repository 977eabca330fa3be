/*
 * Snapshot result callback: success passes the saved file's path, and failure passes the thrown
 * exception.
 */
package com.lansalix.video.mycallback;

/**
 * Answer of a snapshot during a call: the saved picture's path, or the failure.
 */
public interface TakingPictures {
    void setTakingRespone(String path);

    void setTakingErroe(Exception e);
}
