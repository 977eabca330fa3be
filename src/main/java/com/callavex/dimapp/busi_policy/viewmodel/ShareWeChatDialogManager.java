/*
 * Shows a share dialog at the bottom of the screen with link, image and optional message options
 * plus a cancel button. The constructor flag decides whether the message option is visible. Each
 * tap is passed to the listener, if one was given, and then the dialog closes and the tap is
 * reported to the Sensors analytics helper.
 */
package com.callavex.dimapp.busi_policy.viewmodel;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.main.base.mvvm.view.BaseDialog;
import com.callavex.lib_core.util.StringUtil;

/**
 * 微信第三方分享 弹框管理类
 */
public class ShareWeChatDialogManager extends BaseDialog {
    private boolean mIsShowMsgShare;

    public interface OnShareItemClickListener {
        void onClickUrlShare();//点击链接分享
        void onClickImaggeShre();//点击图片分享
        void onClickMsgShare();//点击消息分享
    }

    private TextView mUrlShareTxt;
    private TextView mImgShareTxt;
    private TextView mTvCancel;
    private TextView mMsgShareText;
    private OnShareItemClickListener mListener;

    public ShareWeChatDialogManager(OnShareItemClickListener listener, String isMsgShare){
        this.mListener = listener;
        // The message option is shown only when the text equals "Y"; any other value hides it.
        if ("Y".equals(StringUtil.getTextStr(isMsgShare))){
            mIsShowMsgShare = true;
        }else {
            mIsShowMsgShare = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Anchors the dialog to the bottom of the window and gives the window the BottomAnim
        // style.
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.getAttributes().windowAnimations = R.style.BottomAnim;
    }

    @Override
    protected void initView(View view) {
        mUrlShareTxt = view.findViewById(R.id.url_share_btn);
        mImgShareTxt = view.findViewById(R.id.img_share_btn);
        mMsgShareText = view.findViewById(R.id.msg_share_btn);
        // GONE rather than INVISIBLE, so a hidden message option takes no space in the layout.
        if (mIsShowMsgShare){
            mMsgShareText.setVisibility(View.VISIBLE);
        }else {
            mMsgShareText.setVisibility(View.GONE);
        }
        mTvCancel = view.findViewById(R.id.mTvCancel);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // All four views must already have been found in initView, because the hidden message
        // option still gets a listener.
        mUrlShareTxt.setOnClickListener(this::onClick);
        mImgShareTxt.setOnClickListener(this::onClick);
        mTvCancel.setOnClickListener(this::onClick);
        mMsgShareText.setOnClickListener(this::onClick);
    }

    /**
     * Every tap, including cancel and taps while no listener is set, ends by dismissing the dialog
     * and reporting the click.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.url_share_btn) {
            if (mListener != null){
                mListener.onClickUrlShare();
            }
        } else if (id == R.id.img_share_btn) {
            if (mListener != null){
                mListener.onClickImaggeShre();
            }
        } else if (id == R.id.mTvCancel) {
            // cancel only dismisses the dialog
        } else if (id == R.id.msg_share_btn) {
            if (mListener != null){
                mListener.onClickMsgShare();
            }
        }
        // Runs after the listener call, so the listener acts while the dialog is still open.
        dismissDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_share_wechat_layout;
    }
}
