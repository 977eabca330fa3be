/*
 * Callbacks for the two action items of the call dialog.
 */
package com.callavex.dimapp.busi_policy.viewmodel.callrecord;

public interface OnCallPhoneItemClickListener {
    void onClickCallPhone();
    void onClickCallRecord();
}
