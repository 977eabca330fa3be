/*
 * ButterKnife binding for the list fragment. The constructor looks up the RecyclerView by id and
 * stores it in the fragment, and unbind clears it again.
 */
package com.lansalix.video.video.multiVideo;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lansalix.video.R;

public class NBMListVideoFragment_ViewBinding implements Unbinder {
  private NBMListVideoFragment target;

  public NBMListVideoFragment_ViewBinding(NBMListVideoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout has no view with this id, or if that view is not
    // a RecyclerView.
    target.videoRecycleView = Utils.findRequiredViewAsType(source, R.id.video_recycle_view, "field 'videoRecycleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NBMListVideoFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoRecycleView = null;
  }
}
