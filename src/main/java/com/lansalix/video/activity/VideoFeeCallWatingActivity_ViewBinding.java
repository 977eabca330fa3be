/*
 * Connects VideoFeeCallWatingActivity to its layout. It finds the two TextViews and the image
 * button by id, stores them in the activity's fields, and sends clicks on tupian_button and
 * Hang_Img to onViewClicked through debouncing listeners. unbind undoes this once, clearing the
 * fields and listeners.
 */
package com.lansalix.video.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lansalix.video.R;

public class VideoFeeCallWatingActivity_ViewBinding implements Unbinder {
  private VideoFeeCallWatingActivity target;

  private View tupianButtonView;

  private View hangImgView;

  public VideoFeeCallWatingActivity_ViewBinding(VideoFeeCallWatingActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public VideoFeeCallWatingActivity_ViewBinding(final VideoFeeCallWatingActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or has the wrong type, with the field name in the message.
    target.peerUserName = Utils.findRequiredViewAsType(source, R.id.peerUserName, "field 'peerUserName'", TextView.class);
    target.tvChaoGPS = Utils.findRequiredViewAsType(source, R.id.tv_chaoGPS, "field 'tvChaoGPS'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tupian_button, "field 'tupiandingsun' and method 'onViewClicked'");
    target.tupiandingsun = Utils.castView(view, R.id.tupian_button, "field 'tupiandingsun'", LinearLayout.class);
    tupianButtonView = view;
    // A debouncing listener keeps a rapid double tap from calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Hang_Img has no field; only its click is bound, and the view is kept so unbind can detach
    // the listener.
    view = Utils.findRequiredView(source, R.id.Hang_Img, "method 'onViewClicked'");
    hangImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoFeeCallWatingActivity target = this.target;
    // A second unbind throws, because target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.peerUserName = null;
    target.tvChaoGPS = null;
    target.tupiandingsun = null;

    tupianButtonView.setOnClickListener(null);
    tupianButtonView = null;
    hangImgView.setOnClickListener(null);
    hangImgView = null;
  }
}
