/*
 * The screen loads the push settings on opening, shows them as switches and time labels, and saves
 * them from the widgets. initData queries the server and passes the result to showControl. The
 * save button goes through onSave, which builds a fresh QueryPushMsgControl with readControl,
 * checks the sound times and posts it. The activity closes only when the save succeeds. The time
 * labels are the only place the times are kept between pickTime and readControl, so whatever text
 * they show is what gets sent.
 */
package com.callavex.dimapp.busi_mine.view;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.QueryPushMsgControl;
import com.callavex.dimapp.busi_mine.repository.MineRepositoryManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;

import java.util.Locale;

/**
 * 推送设置（路由 /mine/SetPushActivity，无参数）。
 * Edits the user's QueryPushMsgControl: one switch per kind of push and for the repair sound
 * ("Y" on, "N" off) and the sound's time span ("HH:mm"). The settings are read from the server on
 * opening and sent back whole on save.
 */
public class SetPushActivity extends BaseActivity {
    /**
     * The flags are compared as exact strings. ON.equals is null-safe, so a null or any value
     * other than "Y" shows as off.
     */
    private static final String ON = "Y";
    private static final String OFF = "N";

    private Switch mRepairSwitch;
    private Switch mOvertimeSwitch;
    private Switch mPolicySwitch;
    private Switch mVerifyPassSwitch;
    private Switch mPickUpCarSwitch;
    private Switch mRepairSoundSwitch;
    private TextView mStartTimeTxt;
    private TextView mEndTimeTxt;

    @Override
    protected int getLayoutResId() {
        return R.layout.mine_activity_set_push;
    }

    @Override
    protected void mInitView() {
        CustomActionBar topNavBar = findViewById(R.id.topNavBar);
        topNavBar.setTitle("推送设置");
        mRepairSwitch = findViewById(R.id.push_repair_switch);
        mOvertimeSwitch = findViewById(R.id.push_overtime_switch);
        mPolicySwitch = findViewById(R.id.push_policy_switch);
        mVerifyPassSwitch = findViewById(R.id.push_verify_pass_switch);
        mPickUpCarSwitch = findViewById(R.id.push_pick_up_car_switch);
        mRepairSoundSwitch = findViewById(R.id.push_repair_sound_switch);
        mStartTimeTxt = findViewById(R.id.push_sound_start_time);
        mEndTimeTxt = findViewById(R.id.push_sound_end_time);

        findViewById(R.id.push_sound_start_time_view).setOnClickListener(this::onClick);
        findViewById(R.id.push_sound_end_time_view).setOnClickListener(this::onClick);
        findViewById(R.id.push_save_btn).setOnClickListener(this::onClick);
    }

    @Override
    protected void initData() {
        setStaticsPageTitle(false, "我-推送设置");
        // Both callback branches dismiss this progress dialog.
        showProgress();
        MineRepositoryManager.getInstance().queryPushMsgControl(new ICallBack<QueryPushMsgControl>() {
            @Override
            public void onSuccess(BaseResponse response, QueryPushMsgControl data) {
                dismissProgress();
                // When the server returns no data, an empty control is shown instead, so every
                // switch starts off.
                showControl(data != null ? data : new QueryPushMsgControl());
            }

            @Override
            public void onFailure(String code, String msg) {
                dismissProgress();
                ToastUtil.show(SetPushActivity.this, msg);
            }
        });
    }

    private void showControl(QueryPushMsgControl control) {
        // Each switch mirrors one flag, and readControl writes the same flags back in the same
        // pairs.
        mRepairSwitch.setChecked(ON.equals(control.getPushRepairMessage()));
        mOvertimeSwitch.setChecked(ON.equals(control.getPushOvertimeMessage()));
        mPolicySwitch.setChecked(ON.equals(control.getPushPolicyMessage()));
        mVerifyPassSwitch.setChecked(ON.equals(control.getVerifyPassMessage()));
        mPickUpCarSwitch.setChecked(ON.equals(control.getPickUpCarMessage()));
        mRepairSoundSwitch.setChecked(ON.equals(control.getRepairSound()));
        mStartTimeTxt.setText(StringUtil.getTextStr(control.getRepairSoundStartTime()));
        mEndTimeTxt.setText(StringUtil.getTextStr(control.getRepairSoundEndTime()));
    }

    private QueryPushMsgControl readControl() {
        // A new object is built from the widgets each time rather than changing what was loaded.
        QueryPushMsgControl control = new QueryPushMsgControl();
        control.setPushRepairMessage(mRepairSwitch.isChecked() ? ON : OFF);
        control.setPushOvertimeMessage(mOvertimeSwitch.isChecked() ? ON : OFF);
        control.setPushPolicyMessage(mPolicySwitch.isChecked() ? ON : OFF);
        control.setVerifyPassMessage(mVerifyPassSwitch.isChecked() ? ON : OFF);
        control.setPickUpCarMessage(mPickUpCarSwitch.isChecked() ? ON : OFF);
        control.setRepairSound(mRepairSoundSwitch.isChecked() ? ON : OFF);
        // The label text is read back unchanged. pickTime always writes it as "HH:mm", so a picked
        // time round-trips in that form.
        control.setRepairSoundStartTime(mStartTimeTxt.getText().toString());
        control.setRepairSoundEndTime(mEndTimeTxt.getText().toString());
        return control;
    }

    private void onClick(View view) {
        if (ClickUtil.isFastClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int id = view.getId();
        // Both time rows share pickTime and differ only in which label it writes to.
        if (id == R.id.push_sound_start_time_view) {
            pickTime(mStartTimeTxt);
        } else if (id == R.id.push_sound_end_time_view) {
            pickTime(mEndTimeTxt);
        } else if (id == R.id.push_save_btn) {
            onSave();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onSave() {
        QueryPushMsgControl control = readControl();
        // The times are required only while the sound switch is on. With it off, empty times are
        // saved as they are.
        if (mRepairSoundSwitch.isChecked()
                && (StringUtil.isEmpty(control.getRepairSoundStartTime()) || StringUtil.isEmpty(control.getRepairSoundEndTime()))) {
            ToastUtil.showAlert(this, "请选择提示音的开始和结束时间");
            return;
        }
        showProgress();
        MineRepositoryManager.getInstance().savePushMsgControl(control, new ICallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response, BaseResponse data) {
                dismissProgress();
                ToastUtil.show(SetPushActivity.this, "保存成功");
                // The screen closes only after a successful save. A failure shows the message and
                // keeps the edits so the user can try again.
                finish();
            }

            @Override
            public void onFailure(String code, String msg) {
                dismissProgress();
                ToastUtil.show(SetPushActivity.this, msg);
            }
        });
    }

    /**
     * Opens a 24-hour picker on the time the field shows (08:00 when empty) and writes "HH:mm".
     */
    private void pickTime(TextView target) {
        // These defaults give 08:00 when the label is empty or cannot be parsed.
        int hour = 8;
        int minute = 0;
        String current = target.getText().toString();
        // "21:30" splits into two parts and gives 21 and 30. An empty label splits into one part
        // and keeps 08:00. For "12:xx" the hour parses to 12 before the minute fails, so the
        // picker opens at 12:00.
        String[] parts = current.split(":");
        if (parts.length == 2) {
            try {
                hour = Integer.parseInt(parts[0].trim());
                minute = Integer.parseInt(parts[1].trim());
            } catch (NumberFormatException ignored) {
            }
        }
        // %02d pads each field, so 9 and 5 become "09:05". Locale.CHINA keeps the digits ASCII,
        // and true asks for a 24-hour picker.
        new TimePickerDialog(this, (view, h, m) ->
                target.setText(String.format(Locale.CHINA, "%02d:%02d", h, m)), hour, minute, true).show();
    }
}
