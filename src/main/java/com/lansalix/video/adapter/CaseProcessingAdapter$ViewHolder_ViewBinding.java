/*
 * Binds the seven TextViews of CaseProcessingAdapter's row holder from a row view and releases
 * them again. ButterKnife.bind in the holder's constructor finds this class by the holder's binary
 * name followed by _ViewBinding.
 */
package com.lansalix.video.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lansalix.video.R;

public class CaseProcessingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CaseProcessingAdapter.ViewHolder target;

  @UiThread
  public CaseProcessingAdapter$ViewHolder_ViewBinding(CaseProcessingAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The field caseCarNumTv is bound to the carNum_Tv id. Every lookup throws with the quoted
    // field name if its id is absent from the row layout.
    target.transactorNameTv = Utils.findRequiredViewAsType(source, R.id.transactorName_Tv, "field 'transactorNameTv'", TextView.class);
    target.caseCarNumTv = Utils.findRequiredViewAsType(source, R.id.carNum_Tv, "field 'caseCarNumTv'", TextView.class);
    target.caseNumTv = Utils.findRequiredViewAsType(source, R.id.caseNum_Tv, "field 'caseNumTv'", TextView.class);
    target.transactorIdTv = Utils.findRequiredViewAsType(source, R.id.transactorId_Tv, "field 'transactorIdTv'", TextView.class);
    target.updataTimeTv = Utils.findRequiredViewAsType(source, R.id.updataTime_Tv, "field 'updataTimeTv'", TextView.class);
    target.feeMoneyTv = Utils.findRequiredViewAsType(source, R.id.feeMoney_Tv, "field 'feeMoneyTv'", TextView.class);
    target.taskState = Utils.findRequiredViewAsType(source, R.id.taskState, "field 'taskState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaseProcessingAdapter.ViewHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of repeating. The field clears
    // then drop the holder's references to the row's views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.transactorNameTv = null;
    target.caseCarNumTv = null;
    target.caseNumTv = null;
    target.transactorIdTv = null;
    target.updataTimeTv = null;
    target.feeMoneyTv = null;
    target.taskState = null;
  }
}
