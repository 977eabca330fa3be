/*
 * Fills and later clears the two ImageView fields of ImageFeeGvAdapter's holder from a row view.
 * unbind may run only once, since it throws when the holder reference is already null.
 */
package com.lansalix.video.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lansalix.video.R;

public class ImageFeeGvAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ImageFeeGvAdapter.ViewHolder target;

  @UiThread
  public ImageFeeGvAdapter$ViewHolder_ViewBinding(ImageFeeGvAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws, naming the quoted field, when the id is not in the row layout.
    target.imageShowImg = Utils.findRequiredViewAsType(source, R.id.imageShow_img, "field 'imageShowImg'", ImageView.class);
    target.isSelectImg = Utils.findRequiredViewAsType(source, R.id.isSelect_img, "field 'isSelectImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageFeeGvAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageShowImg = null;
    target.isSelectImg = null;
  }
}
