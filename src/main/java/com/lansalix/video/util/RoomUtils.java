/*
 * Acts as the JoinRoomView for JoinRoomPresenterImp. JoinRoom stores the room type and hands the
 * room and user names to the presenter, while login, nameError, roomError and
 * showValidateUrlDialog are the view's answers. The caller must set zuoxiName, and for fee calls
 * caseBean and zuoxiId, before JoinRoom, since login copies them into the intent. Each getInstnace
 * makes a new object that is not shared.
 */
package com.lansalix.video.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.lansalix.video.bean.LoginParam;
import com.lansalix.video.bean.UnfinishedCaseListBean;
import com.lansalix.video.config.Config;
import com.lansalix.video.video.JoinRoomPresenter;
import com.lansalix.video.video.JoinRoomPresenterImp;
import com.lansalix.video.video.JoinRoomView;
import com.lansalix.video.video.NBMAudioActivity;
import com.lansalix.video.video.NBMVideoActivity;
import com.lansalix.video.video.NBMVideoFeeActivity;

/**
 * Starts calls for a screen: the caller fills the case and seat fields, then JoinRoom; the
 * presenter builds the call settings and login opens the call screen of the room type
 * (VIDEOROOOM NBMVideoActivity, AUDIOROOOM NBMAudioActivity, VIDEOFEEROOM NBMVideoFeeActivity)
 * with "AcrossName" (the seat's name), "login_param_key" and, for the fee call, "caseBean",
 * "zuoxiId" and "zuoxiName". Everything the call needs goes in the extras, so release may run
 * as soon as the call screen is started.
 */
public class RoomUtils implements JoinRoomView {

    public String taskId;
    public String caseNumber;
    public String carNumber;
    public String zuoxiName;
    public String zuoxiId;
    public UnfinishedCaseListBean.CaseListBean caseBean;

    private Activity activity;
    private JoinRoomPresenter presenter;
    /**
     * Defaults to the video room, so a login before any JoinRoom opens NBMVideoActivity.
     */
    private int roomType = Config.VIDEOROOOM;

    private RoomUtils(Activity activity) {
        this.activity = activity;
        // The presenter gets the module's preferences file, the app context and this object as its
        // view.
        this.presenter = new JoinRoomPresenterImp(SpUtils.getInstance(activity), activity.getApplicationContext(), this);
    }

    public static RoomUtils getInstnace(Activity activity) {
        return new RoomUtils(activity);
    }

    public JoinRoomPresenter getJoinRoomPresenter() {
        return presenter;
    }

    public JoinRoomView getJoinRoomView() {
        return this;
    }

    @Override
    public void JoinRoom(String roomName, String userName, boolean isVideoCall, int roomType) {
        // Stored before asking the presenter, since login reads it to choose the screen.
        this.roomType = roomType;
        if (presenter != null) {
            // A released object has no presenter, so the call is ignored.
            presenter.initLoginParam(roomName, userName, isVideoCall, true);
        }
    }

    @Override
    public void login(LoginParam param) {
        // After release there is no screen to start from, so a late answer is dropped.
        if (activity == null) {
            return;
        }
        Class<?> screen;
        if (roomType == Config.AUDIOROOOM) {
            screen = NBMAudioActivity.class;
        } else if (roomType == Config.VIDEOFEEROOM) {
            screen = NBMVideoFeeActivity.class;
        } else {
            screen = NBMVideoActivity.class;
        }
        Intent intent = new Intent(activity, screen);
        intent.putExtra("AcrossName", zuoxiName);
        intent.putExtra("login_param_key", param);
        // Only the fee call carries the case and the seat id; other screens get the name and
        // settings alone.
        if (roomType == Config.VIDEOFEEROOM) {
            intent.putExtra("caseBean", caseBean);
            intent.putExtra("zuoxiId", zuoxiId);
            intent.putExtra("zuoxiName", zuoxiName);
        }
        activity.startActivity(intent);
    }

    @Override
    public void nameError(String msg) {
        if (activity != null) ToastUtils.showToast(activity, msg);
    }

    @Override
    public void roomError(String msg) {
        if (activity != null) ToastUtils.showToast(activity, msg);
    }

    @Override
    public void showValidateUrlDialog(String msg, CharSequence title) {
        // Skipped for a finishing screen, whose window can no longer hold a dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                .setPositiveButton("确定", (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    public void release() {
        // Dropping both references makes later presenter answers no-ops and stops this object from
        // holding the screen.
        activity = null;
        presenter = null;
    }
}
