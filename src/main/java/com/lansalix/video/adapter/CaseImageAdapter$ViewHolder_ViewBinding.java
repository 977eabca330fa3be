/*
 * Binds and releases the two ImageView fields of CaseImageAdapter's holder. The constructor fills
 * the holder's fields from the row view, and unbind clears them once.
 */
package com.lansalix.video.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lansalix.video.R;

public class CaseImageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CaseImageAdapter.ViewHolder target;

  @UiThread
  public CaseImageAdapter$ViewHolder_ViewBinding(CaseImageAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the row layout lacks that id, so
    // both ids must exist in the inflated layout.
    target.imageShowImg = Utils.findRequiredViewAsType(source, R.id.imageShow_img, "field 'imageShowImg'", ImageView.class);
    target.isSelectImg = Utils.findRequiredViewAsType(source, R.id.isSelect_img, "field 'isSelectImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaseImageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageShowImg = null;
    target.isSelectImg = null;
  }
}
