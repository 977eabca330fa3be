/*
 * Binds the id and name TextViews of a ZXselectAdapter.ViewHolder to the row layout, and nulls
 * them on unbind. ButterKnife finds this class by name when the holder calls bind.
 */
package com.lansalix.video.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lansalix.video.R;

public class ZXselectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ZXselectAdapter.ViewHolder target;

  public ZXselectAdapter$ViewHolder_ViewBinding(ZXselectAdapter.ViewHolder target, View source) {
    this.target = target;

    target.zxIdTV = Utils.findRequiredViewAsType(source, R.id.zxId_TV, "field 'zxIdTV'", TextView.class);
    target.zxNameTV = Utils.findRequiredViewAsType(source, R.id.zxName_TV, "field 'zxNameTV'", TextView.class);
  }

  @Override
  public void unbind() {
    ZXselectAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zxIdTV = null;
    target.zxNameTV = null;
  }
}
