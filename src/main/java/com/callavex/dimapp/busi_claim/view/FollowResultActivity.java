/*
 * Records the follow-up result of a repair task. The user picks one of six outcome radio buttons,
 * and UpdateTaskStatusManager builds the matching content view into a shared container. mInitView
 * reads the task, store flag, arrival time and preselected option from the intent, then enables
 * only the outcomes allowed for the task's result or status. initData then creates the manager,
 * which needs the views bound in mInitView, and may preselect an option. Choosing the completed
 * outcome first queries a repair value and passes that value, or null, to the manager.
 */
package com.callavex.dimapp.busi_claim.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.RepirtValueBean;
import com.callavex.dimapp.busi_claim.model.TaskDetailBean;
import com.callavex.dimapp.busi_claim.repository.ClaimRepositoryManager;
import com.callavex.dimapp.busi_claim.viewmodel.callPhone.ClaimCallPhonePermiManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.widget.ClearEditText;

public class FollowResultActivity extends BaseActivity {

    /**
     * Outcome buttons; this class only ever enables them, so any option not enabled below keeps
     * the state it was inflated with.
     */
    private RadioButton mRepairFail, mWaitSotre, mWaitSure, mDropIn, mAlreadCommStore, mComplete;
    private ClearEditText mFollowDes;
    private TextView mEdtInputNum;
    private FrameLayout mContentView;
    private RadioGroup mRadioGroup;

    /**
     * Builds the content view for each outcome. It is created in initData and set to null in
     * onDestroy, which is why every callback checks it first.
     */
    private UpdateTaskStatusManager manager;
    private String taskStatus;// 保存当前任务状态
    private TaskDetailBean mTaskBean;
    /**
     * Passed along with arriveTime to the already-at-store outcome, and also narrows which
     * outcomes are enabled.
     */
    private boolean isStore;
    private String arriveTime;
    private int mCheckStatusId;//进入页面时需要选中的选项

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_follow_result;
    }

    @Override
    protected void initData() {
        // Relies on mInitView having already run, since mContentView, mFollowDes and mTaskBean are
        // assigned there.
        if (manager == null) {
            manager = new UpdateTaskStatusManager(this, mContentView, (TextView) findViewById(R.id.submit_btn), mFollowDes);
        }
        manager.setmTaskBean(mTaskBean);
        // 0 means no option was requested. check fires onCheckedChanged, so the manager must
        // already exist and hold the task before this call.
        if (mCheckStatusId != 0) {
            mRadioGroup.check(mCheckStatusId);
        }
    }

    @Override
    protected void mInitView() {
        CustomActionBar actionBar = findViewById(R.id.topNavBar);
        actionBar.setTitle("跟进结果");
        mTaskBean = (TaskDetailBean) getIntent().getSerializableExtra("item");
        isStore = getIntent().getBooleanExtra("isStore", false);
        arriveTime = getIntent().getStringExtra("arriveTime");
        // View id of a radio button to preselect, or 0 when the extra is absent.
        mCheckStatusId = getIntent().getIntExtra("checkId", 0);
        mRepairFail = (RadioButton) findViewById(R.id.repair_detail_repair_failed);
        mWaitSotre = (RadioButton) findViewById(R.id.repair_etail_wait_come_store);
        mWaitSure = (RadioButton) findViewById(R.id.repair_etail_wait_sure);
        mDropIn = (RadioButton) findViewById(R.id.repair_detail_drop_in);
        mAlreadCommStore = (RadioButton) findViewById(R.id.repair_etail_already_come_store);
        mComplete = (RadioButton) findViewById(R.id.repair_etail_repair_complete);
        mFollowDes = (ClearEditText) findViewById(R.id.description);
        mEdtInputNum = (TextView) findViewById(R.id.create_task_input_number);
        mContentView = (FrameLayout) findViewById(R.id.content_view);
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
        mRadioGroup.setOnCheckedChangeListener(this::onCheckedChanged);

        //设置可选跟进结果状态 即 设置 radiobutton 是否 enable
        String result = mTaskBean.getTaskResult();
        taskStatus = mTaskBean.getTaskStatus();

        //如果 taskResult 不为空, 以这个result优先
        if (!StringUtil.isEmpty(result)) {
            // A non-empty taskResult decides on its own: FAIL enables four outcomes, any other
            // value enables none, and taskStatus is not consulted.
            if ("FAIL".equals(result)) {
                mAlreadCommStore.setEnabled(true);
                mComplete.setEnabled(true);
                mWaitSure.setEnabled(true);
                mDropIn.setEnabled(true);
                if (isStore) {
                    mAlreadCommStore.setEnabled(true);
                }
            }
        } else if (!StringUtil.isEmpty(taskStatus)) {
            // A store task that has not reached ARRIVE offers only repair failed and already at
            // store. A store task in ARRIVE falls through to the status checks below, where it
            // gets repair failed and complete.
            if (isStore && !"ARRIVE".equals(taskStatus)) {//到店
                mRepairFail.setEnabled(true);
                mAlreadCommStore.setEnabled(true);
            } else {
                // A status not matched by any branch, including an unknown value, enables no
                // outcome.
                if ("NO_CONTACT".equals(taskStatus) || "CONFIRMING".equals(taskStatus)) {//未接待
                    mRepairFail.setEnabled(true);
                    mWaitSotre.setEnabled(true);
                    mWaitSure.setEnabled(true);
                    mDropIn.setEnabled(true);
                    mComplete.setEnabled(true);
                    mAlreadCommStore.setEnabled(true);
                } else if ("PICK_UP_CAR".equals(taskStatus)) {//取车
                    mRepairFail.setEnabled(true);
                    mWaitSotre.setEnabled(true);
                    mWaitSure.setEnabled(true);
                } else if ("ARRIVE".equals(taskStatus)) {
                    mRepairFail.setEnabled(true);
                    mComplete.setEnabled(true);
                } else if ("ARRIVING".equals(taskStatus)) {
                    mRepairFail.setEnabled(true);
                    mAlreadCommStore.setEnabled(true);
                    mComplete.setEnabled(true);
                } else if ("CLOSED".equals(taskStatus)) {//关单
                    mRepairFail.setEnabled(true);
                    mWaitSure.setEnabled(true);
                    mDropIn.setEnabled(true);
                    mAlreadCommStore.setEnabled(true);
                    mComplete.setEnabled(true);
                }
            }
        }
        mFollowDes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 50; for example, 12 characters gives "12/50".
                // The limit itself is not enforced here.
                mEdtInputNum.setText(s.length() + "/50");
            }
        });
    }

    /**
     * 根据选中的跟进结果加载对应的内容视图
     */
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Empties the shared container so that only the newly chosen outcome's views remain; each
        // manager call rebuilds it.
        mContentView.removeAllViews();
        if (checkedId == R.id.repair_detail_repair_failed) {
            manager.onRepairFail();
        } else if (checkedId == R.id.repair_etail_wait_come_store) {
            manager.onWaitStore();
        } else if (checkedId == R.id.repair_etail_wait_sure) {
            manager.onWaitSure();
        } else if (checkedId == R.id.repair_detail_drop_in) {
            manager.onDropIn();
        } else if (checkedId == R.id.repair_etail_already_come_store) {
            manager.onAlerdyComeStore(isStore, arriveTime);
        } else if (checkedId == R.id.repair_etail_repair_complete) {
            // Completion needs server data first, so its view is built in requestRepairValue's
            // callback instead of here.
            requestRepairValue(mTaskBean);
        }
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }

    /**
     * 访问接口,切换到完成维修时候
     */
    private void requestRepairValue(TaskDetailBean mTaskBean) {
        String reportNo = StringUtil.getTextStr(mTaskBean.getReportNo());
        // The VIN is preferred; the license number is used only when the VIN is empty.
        String lisceNo = StringUtil.isEmpty(mTaskBean.getVin()) ? mTaskBean.getLicenseNo() : mTaskBean.getVin();
        // Without both identifiers, no request is made and the completion view is built with a
        // null value.
        if (StringUtil.isEmpty(lisceNo) || StringUtil.isEmpty(reportNo)) {
            if (manager != null) {
                manager.onCompleteTask(null);
            }
            return;
        }
        showProgress();
        ClaimRepositoryManager.getInstance().queryRepairValue(reportNo, lisceNo, new ICallBack<RepirtValueBean>() {
            @Override
            public void onSuccess(BaseResponse response, RepirtValueBean bean) {
                dismissProgress();
                // The manager may already be null if the activity was destroyed before the reply
                // arrived.
                if (manager != null) {
                    manager.onCompleteTask(bean);
                }
            }

            @Override
            public void onFailure(String code, String errorMsg) {
                dismissProgress();
                if (manager != null) {
                    // A failed query still shows the completion view, only without a repair value.
                    manager.onCompleteTask(null);
                }
            }
        });
    }

    /**
     * 当申请拨打号码权限之后
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission result to the call-phone helper only when one is present.
        if (mCallPhonePermiManager != null) {
            mCallPhonePermiManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private ClaimCallPhonePermiManager mCallPhonePermiManager;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (manager != null) {
            // Released and then nulled, so pending request callbacks skip it.
            manager.recylce();
            manager = null;
        }
        if (mCallPhonePermiManager != null) {
            mCallPhonePermiManager = null;
        }
    }
}
