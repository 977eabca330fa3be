/*
 * Screen operations the multi-video presenter calls: error and warning messages, local tile
 * display, tile removal, the share input and the prop list.
 */
package com.lansalix.video.video.multiVideo;

import com.lansalix.video.bean.NBMVideoPeer;

import java.util.List;

public interface NBMMultiVideoActivityView {

    void showErrorDialog(String errorMsg, final String errorInfo);

    void updateView(NBMVideoPeer remove, NBMVideoPeer local);

    void showWarnAlert(String str);

    void updateLocalVideoPeer(NBMVideoPeer videoPeer);

    void showDialog(String ip, String port);

    void showInput(boolean share);

    void showFuPropList(List<String> PropList);
}
