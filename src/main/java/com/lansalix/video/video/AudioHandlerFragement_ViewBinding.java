/*
 * Binds the fragment's annotated fields to views in an inflated root. The constructor looks up
 * each view by id and assigns it to the matching field, and unbind later clears them all.
 * Utils.findRequiredViewAsType fails when a view is absent or of another type, naming the quoted
 * field in its message, so a layout mismatch shows up as soon as binding runs rather than at first
 * use. The stored target doubles as a guard that lets unbind run once.
 */
package com.lansalix.video.video;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lansalix.video.R;

public class AudioHandlerFragement_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as cleared.
   */
  private AudioHandlerFragement target;

  public AudioHandlerFragement_ViewBinding(AudioHandlerFragement target, View source) {
    this.target = target;

    // The class passed must match the field's declared type; audioAbleCb and closeBtn are looked
    // up as ImageView, so the layout must provide image views under those ids.
    target.roomTv = Utils.findRequiredViewAsType(source, R.id_2.roomTv, "field 'roomTv'", TextView.class);
    target.roomLl = Utils.findRequiredViewAsType(source, R.id_2.room_ll, "field 'roomLl'", LinearLayout.class);
    target.localNameTv = Utils.findRequiredViewAsType(source, R.id_2.local_nameTv, "field 'localNameTv'", TextView.class);
    target.nameLl = Utils.findRequiredViewAsType(source, R.id_2.name_ll, "field 'nameLl'", LinearLayout.class);
    target.remoteNameTv = Utils.findRequiredViewAsType(source, R.id_2.remote_nameTv, "field 'remoteNameTv'", TextView.class);
    target.cameraSwitchBtn = Utils.findRequiredViewAsType(source, R.id_2.camera_switch_btn, "field 'cameraSwitchBtn'", CheckBox.class);
    target.closeBtn = Utils.findRequiredViewAsType(source, R.id_2.close_btn, "field 'closeBtn'", ImageView.class);
    target.renderSwitchBtn = Utils.findRequiredViewAsType(source, R.id_2.render_switch_btn, "field 'renderSwitchBtn'", Switch.class);
    target.beautySwitchBtn = Utils.findRequiredViewAsType(source, R.id_2.beauty_switch_btn, "field 'beautySwitchBtn'", Switch.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id_2.textView2, "field 'textView2'", TextView.class);
    target.cbFu = Utils.findRequiredViewAsType(source, R.id_2.fu_prop_switch_btn, "field 'cbFu'", CheckBox.class);
    target.audioAbleCb = Utils.findRequiredViewAsType(source, R.id_2.audio_able_cb, "field 'audioAbleCb'", ImageView.class);
    target.videoAbleCb = Utils.findRequiredViewAsType(source, R.id_2.video_able_cb, "field 'videoAbleCb'", CheckBox.class);
    target.recorderCb = Utils.findRequiredViewAsType(source, R.id_2.recorder_cb, "field 'recorderCb'", CheckBox.class);
    target.snapshotCb = Utils.findRequiredViewAsType(source, R.id_2.snapshot_cb, "field 'snapshotCb'", ImageButton.class);
    target.audioRmCb = Utils.findRequiredViewAsType(source, R.id_2.audio_rm_cb, "field 'audioRmCb'", CheckBox.class);
    target.miantiImg = Utils.findRequiredViewAsType(source, R.id_2.mianti_img, "field 'miantiImg'", ImageView.class);
    target.remoteaudiImage = Utils.findRequiredViewAsType(source, R.id_2.remoteaudio_Img, "field 'remoteaudiImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    AudioHandlerFragement target = this.target;
    // A second unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the fragment drop its views after onDestroyView while the fragment
    // object itself stays alive.
    target.roomTv = null;
    target.roomLl = null;
    target.localNameTv = null;
    target.nameLl = null;
    target.remoteNameTv = null;
    target.cameraSwitchBtn = null;
    target.closeBtn = null;
    target.renderSwitchBtn = null;
    target.beautySwitchBtn = null;
    target.textView2 = null;
    target.cbFu = null;
    target.audioAbleCb = null;
    target.videoAbleCb = null;
    target.recorderCb = null;
    target.snapshotCb = null;
    target.audioRmCb = null;
    target.miantiImg = null;
    target.remoteaudiImage = null;
  }
}
