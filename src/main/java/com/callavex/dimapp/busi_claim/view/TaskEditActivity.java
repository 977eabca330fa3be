/*
 * Edits a task's license number, contact name and mobile number, then saves them to the claim
 * module's server. The task ID and the three current values arrive as intent extras and fill the
 * fields when the view is set up. The license field gets upper-case display and a custom license
 * keyboard. On save, all three fields must be non-empty; the values are posted to
 * "app/pushRepair/updateTaskInfo", and only a success code posts two EventBus refresh events and
 * closes the screen.
 */
package com.callavex.dimapp.busi_claim.view;

import android.view.View;

import com.blankj.utilcode.util.KeyboardUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.application.ModuleConfig;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.model.response.ScucessBaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.dimapp.main.repository.network.exception.BaseApiException;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.CodeUtil;
import com.callavex.lib_core.util.KeyboardLicenseUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TaskEditActivity extends BaseActivity {

    private String taskId;
    private KeyboardLicenseUtil keyboardUtil;
    ClearEditText taskEditLicense;
    ClearEditText taskEditCasePeople;
    ClearEditText taskEditMobile;

    @Override
    protected int getLayoutResId() {
        return R.layout.edit_task_layout;
    }

    @Override
    protected void mInitView() {
        // The task ID is not shown on screen; it is sent back unchanged as "taskId" with the
        // update.
        taskId = getIntent().getStringExtra("taskId");
        taskEditLicense = findViewById(R.id.task_edit_license);
        taskEditCasePeople = findViewById(R.id.task_edit_case_people);
        taskEditMobile = findViewById(R.id.task_edit_mobile);

        taskEditLicense.setText(getIntent().getStringExtra("licenseNo"));
        taskEditCasePeople.setText(getIntent().getStringExtra("vehContactor"));
        taskEditMobile.setText(getIntent().getStringExtra("mobile"));

        findViewById(R.id.save_task_btn).setOnClickListener(view -> onClick(view));
        //设置车牌号大写
        CodeUtil.setTransformationMethod(taskEditLicense);

    }

    @Override
    protected void initData() {
        // The license field is handed to KeyboardLicenseUtil, created with mode 1, through
        // addEditClick once the field has been bound in mInitView.
        keyboardUtil = new KeyboardLicenseUtil(this, 1);
        AppUtil.editNoKeyboard(this, taskEditLicense);
        keyboardUtil.addEditClick(taskEditLicense);
    }

    private void onClick(View view) {
        // Fast repeat taps are tracked and ignored, so one save request is sent per real tap.
        if (ClickUtil.isFastClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        /*隐藏键盘*/
        KeyboardUtils.hideSoftInput(this);
        int i = view.getId();
        if (i == R.id.save_task_btn) {
            // The fields are checked in order: license, name, mobile. The first empty one shows
            // its toast, tracks the click and returns before the progress is shown.
            if (StringUtil.isEmpty(taskEditLicense.getText().toString())) {
                ToastUtil.show(this, "车牌号不能为空");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (StringUtil.isEmpty(taskEditCasePeople.getText().toString())) {
                ToastUtil.show(this, "姓名不能为空");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (StringUtil.isEmpty(taskEditMobile.getText().toString())) {
                ToastUtil.show(this, "手机号不能为空");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            showProgress();
            Map<String,Object> params = new HashMap<>();
            // The license is upper-cased here, so the value sent is upper case whatever was typed;
            // the transformation set in mInitView only affects what is displayed.
            params.put("licenseNo",taskEditLicense.getText().toString().toUpperCase());
            params.put("mobile",taskEditMobile.getText().toString());
            params.put("taskId",taskId);
            params.put("vehContactor",taskEditCasePeople.getText().toString());

            // The request goes to the BUSI_CLAIM_APP module; the path is relative to that module's
            // base address.
            NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP, "app/pushRepair/updateTaskInfo", params, new ICallBack<ScucessBaseResponse>() {
                @Override
                public void onSuccess(BaseResponse baseResponse, ScucessBaseResponse response) {
                    dismissProgress();
                    // A response can reach onSuccess and still carry an error code; in that case
                    // only the server's message is shown and the screen stays open for another
                    // try.
                    if(baseResponse.getErrCode().equals(BaseApiException.ResponseSuccess)){
                        ToastUtil.show("修改成功");
                        // Listeners of the "updateTask" string refresh the task, the details and lead
                        // lists refresh on "updateClaimTask"; the screen closes only after this.
                        EventBus.getDefault().post("updateTask");
                        EventBus.getDefault().post("updateClaimTask");
                        TaskEditActivity.this.finish();
                    }else {
                        ToastUtil.show(TaskEditActivity.this,baseResponse.getErrMsg());
                    }


                }

                @Override
                public void onFailure(String code, String error) {
                    // On failure the progress is dismissed, the message is shown and the screen
                    // stays open.
                    dismissProgress();
                    ToastUtil.show(TaskEditActivity.this, error);
                }
            });
        }
        // Tracking runs for every click that passes the fast-click check, including one that has
        // just started the request.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
