/*
 * Binds the two TextView fields of a SelectBrandDrageAdapter.ViewHolder to the id and name views
 * inside an inflated row, and clears them again. ButterKnife.bind in the holder's constructor
 * looks this class up by name and runs its constructor.
 */
package com.lansalix.video.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lansalix.video.R;

public class SelectBrandDrageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectBrandDrageAdapter.ViewHolder target;

  public SelectBrandDrageAdapter$ViewHolder_ViewBinding(SelectBrandDrageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from source or the view is not a TextView,
    // so a layout change shows up at bind time.
    target.zxIdTV = Utils.findRequiredViewAsType(source, R.id.zxId_TV, "field 'zxIdTV'", TextView.class);
    target.zxNameTV = Utils.findRequiredViewAsType(source, R.id.zxName_TV, "field 'zxNameTV'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectBrandDrageAdapter.ViewHolder target = this.target;
    // unbind may run only once: target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zxIdTV = null;
    target.zxNameTV = null;
  }
}
