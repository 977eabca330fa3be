/*
 * Connects SaveCaseAdapter's holder to its row view. The constructor looks up the four TextViews
 * by id and stores them in the holder, and unbind, allowed once, clears them.
 */
package com.lansalix.video.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lansalix.video.R;

public class SaveCaseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SaveCaseAdapter.ViewHolder target;

  @UiThread
  public SaveCaseAdapter$ViewHolder_ViewBinding(SaveCaseAdapter.ViewHolder target, View source) {
    this.target = target;

    // Any id missing from the row layout makes its lookup throw with the quoted field name in the
    // message.
    target.caseCarNumTv = Utils.findRequiredViewAsType(source, R.id.carNum_Tv, "field 'caseCarNumTv'", TextView.class);
    target.caseNumTv = Utils.findRequiredViewAsType(source, R.id.caseNum_Tv, "field 'caseNumTv'", TextView.class);
    target.updataTimeTv = Utils.findRequiredViewAsType(source, R.id.updataTime_Tv, "field 'updataTimeTv'", TextView.class);
    target.caseTypeTv = Utils.findRequiredViewAsType(source, R.id.caseType_Tv, "field 'caseTypeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaveCaseAdapter.ViewHolder target = this.target;
    // target is cleared first so a repeat unbind throws this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.caseCarNumTv = null;
    target.caseNumTv = null;
    target.updataTimeTv = null;
    target.caseTypeTv = null;
  }
}
