/*
 * Binds the two ImageViews of ImageSelectAdapter's holder. CaseImageAdapter and ImageFeeGvAdapter
 * also create this holder type for their rows, so this binding serves all three adapters.
 */
package com.lansalix.video.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lansalix.video.R;

public class ImageSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ImageSelectAdapter.ViewHolder target;

  @UiThread
  public ImageSelectAdapter$ViewHolder_ViewBinding(ImageSelectAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imageShowImg = Utils.findRequiredViewAsType(source, R.id.imageShow_img, "field 'imageShowImg'", ImageView.class);
    target.isSelectImg = Utils.findRequiredViewAsType(source, R.id.isSelect_img, "field 'isSelectImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target before the fields makes any second unbind throw, and the field clears stop
    // the holder from keeping the row views.
    ImageSelectAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageShowImg = null;
    target.isSelectImg = null;
  }
}
