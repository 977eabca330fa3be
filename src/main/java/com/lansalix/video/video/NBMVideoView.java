/*
 * Callbacks a presenter uses to drive a call screen: errors and warnings, a wait indicator,
 * closing, peer messages, room and peer labels, prop lists and renderer layout, on top of
 * NBMRendererView.
 */
package com.lansalix.video.video;

import java.util.List;

public interface NBMVideoView extends NBMRendererView{

    void showErrorDialog(String title, String msg);

    void showWarnAlert(String msg);

    void showWaitProgress();

    void hidWaitProgress();

    void close();

    void onMessage(boolean broad, String peerName, String msg);

    void updateRoomTv(String room);

    void updateLocaPeerTv(String peer);

    void updateRemotePeerTv(String peer);

    void showFuPropList(List<String> paths);

    void updateVideoView();
}
