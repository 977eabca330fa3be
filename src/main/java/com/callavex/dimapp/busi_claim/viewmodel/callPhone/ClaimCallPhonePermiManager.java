/*
 * Before dialing a task's vehicle owner, ClaimCallPhonePermiManager writes the dial into two local
 * tables. One is a pending call-record row and the other a call-action row, both keyed by task id
 * and the same millisecond call-out time. Each row starts with zero failures. It then hands off to
 * the inherited callPhone(String), which does the actual dialing.
 */
package com.callavex.dimapp.busi_claim.viewmodel.callPhone;

import android.app.Activity;

import com.callavex.dimapp.busi_claim.model.TaskDetailBean;
import com.callavex.dimapp.busi_claim.model.db.ClueTaskCallPhoneActionDb;
import com.callavex.dimapp.busi_claim.model.db.RepairTaskCallPhoneDb;
import com.callavex.dimapp.busi_claim.model.db.table.CallPhoneMonitorTable;
import com.callavex.dimapp.busi_claim.model.db.table.CallPhoneTaskTable;
import com.callavex.lib_core.util.StringUtil;

/**
 * 推修线索的拨号：带任务拨打时，记下这次外呼（通话记录待上传表和外呼动作表），
 * 之后由 UploadCallRecordManager、UploadCallPhoneActionManager 上传
 */
public class ClaimCallPhonePermiManager extends com.callavex.lib_core.widget.callphone.CallPhonePermiManager {

    public ClaimCallPhonePermiManager(Activity activity) {
        super(activity);
    }

    /**
     * 拨打任务的车主电话，并记下这次外呼
     */
    public void callPhone(String mobile, TaskDetailBean bean) {
        if (bean != null && !StringUtil.isEmpty(mobile)) {
            // Both rows share this timestamp. UploadCallRecordManager later deletes its row by
            // task id plus this value and reads only call-log entries made at or after it.
            String callOutTime = String.valueOf(System.currentTimeMillis());
            String taskId = String.valueOf(bean.getTaskId());

            CallPhoneTaskTable record = new CallPhoneTaskTable();
            record.setTaskId(taskId);
            record.setMobile(mobile);
            record.setReportNo(StringUtil.getTextStr(bean.getReportNo()));
            record.setLisceNo(StringUtil.getTextStr(bean.getLicenseNo()));
            record.setCallOutTime(callOutTime);
            // A fresh row has no failed uploads; the upload managers raise this count on each
            // failed post.
            record.setFailNums(0);
            RepairTaskCallPhoneDb.getInstance().saveCallPhone(record);

            CallPhoneMonitorTable action = new CallPhoneMonitorTable();
            action.setTaskId(taskId);
            action.setMobile(mobile);
            action.setCallOutTime(callOutTime);
            action.setTaskStatus(StringUtil.getTextStr(bean.getTaskStatus()));
            action.setFailNums(0);
            ClueTaskCallPhoneActionDb.getInstance().saveCallPhone(action);
        }
        // Runs even when bean is null or mobile is empty, so dialing never depends on recording;
        // without a task, nothing is stored.
        callPhone(mobile);
    }
}
