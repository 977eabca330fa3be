/*
 * setError gives the status, path and message, so callers know which picture's upload failed.
 */
package com.lansalix.video.mycallback;

/**
 * Answer of one picture upload: the server's reply, or the failure with the picture's path.
 */
public interface MyStingCallBack {
    void setStringRespone(String jsonStr);

    void setError(int status, String path, String message);
}
