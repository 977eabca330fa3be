/*
 * Picture list callbacks: a tap passes the picture's path or URL, a flag tap passes its position,
 * and a long press passes nothing.
 */
package com.lansalix.video.mycallback;

/**
 * Clicks on a case picture: a tap (with the picture's path or URL), a long press, and a tap on
 * the damage-type flag of the picture at a position.
 */
public interface MyOnItemClickListener {
    void onItemClick(String path);

    void onLongItemClick();

    void onCaseFlagClick(int position);
}
