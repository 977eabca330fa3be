/*
 * Shows a bottom-anchored dialog with two action items and a cancel item, and turns a tap into a
 * callback on OnCallPhoneItemClickListener. Texts given at construction replace the two action
 * labels when the views are bound. All three views route to onClick, which dispatches by view id,
 * dismisses the dialog and reports the click to the analytics SDK.
 */
package com.callavex.dimapp.busi_policy.viewmodel.callrecord;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.main.base.mvvm.view.BaseDialog;
import com.callavex.lib_core.util.StringUtil;

public class CallPhoneDialogManager extends BaseDialog {
    private OnCallPhoneItemClickListener mListener;
    private TextView mCallPhone;
    private TextView mCallRecord;
    private TextView mTvCancel;
    private String mText1;
    private String mText2;

    /**
     * Leaves both texts null, so the labels defined in the layout are kept.
     */
    public CallPhoneDialogManager(OnCallPhoneItemClickListener listener) {
        this.mListener = listener;
    }

    public CallPhoneDialogManager(String text1, String text2, OnCallPhoneItemClickListener listener) {
        this.mListener = listener;
        this.mText1 = text1;
        this.mText2 = text2;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pins the window to the bottom edge and applies the bottom animation style each time the
        // dialog starts.
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.getAttributes().windowAnimations = R.style.BottomAnim;
    }


    @Override
    protected void initData() {

    }
    @Override
    protected void initView(View view) {
        mCallPhone = view.findViewById(R.id.call_phone_txt);
        mCallRecord = view.findViewById(R.id.call_record_txt);
        mTvCancel = view.findViewById(R.id.mTvCancel);
        // A null or empty text keeps the layout's own label instead of blanking it.
        if(!StringUtil.isEmpty(mText1)){
            mCallPhone.setText(mText1);
        }
        if(!StringUtil.isEmpty(mText2)){
            mCallRecord.setText(mText2);
        }
    }


    @Override
    protected void initListener() {
        // Needs initView to have run first, since the view fields are null until then.
        mCallPhone.setOnClickListener(this::onClick);
        mCallRecord.setOnClickListener(this::onClick);
        mTvCancel.setOnClickListener(this::onClick);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_callphone_layout;
    }


    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        // The cancel view matches neither branch, so its tap only dismisses and is tracked.
        int id = view.getId();
        if (id == R.id.call_phone_txt) {
            if (mListener != null) {
                mListener.onClickCallPhone();
            }
        } else if (id == R.id.call_record_txt) {
            if (mListener != null) {
                mListener.onClickCallRecord();
            }
        }
        // Every tap dismisses the dialog, even when no listener is set.
        dismissDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
