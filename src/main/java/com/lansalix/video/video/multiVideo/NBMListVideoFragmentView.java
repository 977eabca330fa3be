/*
 * Operations the list presenter performs on its view: setting the tile size once, then adding,
 * removing or clearing peer tiles.
 */
package com.lansalix.video.video.multiVideo;

import android.graphics.Point;

import com.lansalix.video.bean.NBMVideoPeer;

public interface NBMListVideoFragmentView {
    void initRecycleView(Point point);
    void addVideoPeer(NBMVideoPeer videoPeer);
    void removeVideoPeer(NBMVideoPeer videoPeer);
    void clearVideoPeer();
}
