/*
 * Assigns the multi-video activity's view fields from its layout by id and clears them again. The
 * one-argument constructor binds against the window's decor view.
 */
package com.lansalix.video.video.multiVideo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lansalix.video.R;
import com.lansalix.video.video.FinalVideoLayout;
import com.lansalix.video.video.multiVideo.videoView.NBMVideoView;

public class NBMMultiVideoActivity_ViewBinding implements Unbinder {
  private NBMMultiVideoActivity target;

  public NBMMultiVideoActivity_ViewBinding(NBMMultiVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NBMMultiVideoActivity_ViewBinding(NBMMultiVideoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if an id is missing from source or the
    // view cannot be cast to the given class, so binding fails at once, before any field is used.
    target.bigVideoRenderer = Utils.findRequiredViewAsType(source, R.id.big_video_renderer, "field 'bigVideoRenderer'", NBMVideoView.class);
    target.activityMulti = Utils.findRequiredViewAsType(source, R.id.activity_multi, "field 'activityMulti'", RelativeLayout.class);
    target.fragVideoFrame = Utils.findRequiredViewAsType(source, R.id.frag_video_frame, "field 'fragVideoFrame'", FrameLayout.class);
    target.fragHandlerFrame = Utils.findRequiredViewAsType(source, R.id.frag_handler_frame, "field 'fragHandlerFrame'", FrameLayout.class);
    target.oriView = Utils.findRequiredViewAsType(source, R.id.ori_multi_view, "field 'oriView'", FinalVideoLayout.class);
  }

  @Override
  public void unbind() {
    NBMMultiVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so a second unbind finds null and throws
    // instead of running again.
    this.target = null;

    target.bigVideoRenderer = null;
    target.activityMulti = null;
    target.fragVideoFrame = null;
    target.fragHandlerFrame = null;
    target.oriView = null;
  }
}
