/*
 * Binds the same ten view ids into a fee-variant activity's fields in ButterKnife style and
 * releases them on unbind. Field names and types must match that activity's declarations exactly.
 */
package com.lansalix.video.video;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lansalix.video.R;
import com.sohu.jch.rloud.util.view.GestureView;
import com.sohu.jch.rloud.util.view.PercentFrameLayout;

import org.webrtc.SurfaceViewRenderer;

public class NBMVideoFeeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind. A second unbind sees null and throws.
   */
  private NBMVideoFeeActivity target;

  /**
   * The root is the window's decor view, so construction must follow setContentView, or the
   * required lookups below fail.
   */
  public NBMVideoFeeActivity_ViewBinding(NBMVideoFeeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NBMVideoFeeActivity_ViewBinding(NBMVideoFeeActivity target, View source) {
    this.target = target;

    // Every lookup is required. An absent id or a view of another type raises an exception whose
    // message quotes the field text given here.
    target.smallRender = Utils.findRequiredViewAsType(source, R.id.small_video_view, "field 'smallRender'", SurfaceViewRenderer.class);
    target.smallVideoProgress = Utils.findRequiredViewAsType(source, R.id.small_video_progress, "field 'smallVideoProgress'", ProgressBar.class);
    target.smallVideoLayout = Utils.findRequiredViewAsType(source, R.id.small_video_layout, "field 'smallVideoLayout'", PercentFrameLayout.class);
    target.bigRender = Utils.findRequiredViewAsType(source, R.id.big_video_view, "field 'bigRender'", SurfaceViewRenderer.class);
    target.bigVideoProgress = Utils.findRequiredViewAsType(source, R.id.big_video_progress, "field 'bigVideoProgress'", ProgressBar.class);
    target.bigVideoLayout = Utils.findRequiredViewAsType(source, R.id.big_video_layout, "field 'bigVideoLayout'", PercentFrameLayout.class);
    target.handleFrame = Utils.findRequiredViewAsType(source, R.id.handle_frame, "field 'handleFrame'", FrameLayout.class);
    target.activityVideo = Utils.findRequiredViewAsType(source, R.id.activity_video, "field 'activityVideo'", RelativeLayout.class);
    target.gestureView = Utils.findRequiredViewAsType(source, R.id.gesture_view, "field 'gestureView'", GestureView.class);
    target.oriView = Utils.findRequiredViewAsType(source, R.id.ori_view, "field 'oriView'", FinalVideoLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the field be cleared first. Any repeated call then hits the null check
    // and throws IllegalStateException.
    NBMVideoFeeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, the activity's view fields are null, and code that still
    // dereferences them will throw NullPointerException.
    target.smallRender = null;
    target.smallVideoProgress = null;
    target.smallVideoLayout = null;
    target.bigRender = null;
    target.bigVideoProgress = null;
    target.bigVideoLayout = null;
    target.handleFrame = null;
    target.activityVideo = null;
    target.gestureView = null;
    target.oriView = null;
  }
}
