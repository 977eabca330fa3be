/*
 * Gives every OnVideoControlListener method an empty body, so a subclass overrides only the
 * methods it needs.
 */
package com.obsarix.bdvideoplayer.listener;

public class SimpleOnVideoControlListener implements OnVideoControlListener {

    @Override
    public void onBack() {

    }

    @Override
    public void onRetry(int source) {

    }

    @Override
    public void onFullScreen() {

    }

    @Override
    public void onChatImage() {

    }
}
