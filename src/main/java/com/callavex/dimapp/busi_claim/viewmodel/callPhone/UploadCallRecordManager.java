/*
 * Builds one batch request from the pending rows in RepairTaskCallPhoneDb. For each row it reads,
 * from the device call log, the outgoing calls to that row's mobile made at or after the row's
 * call-out time. It attaches them together with a hang-up time taken from the last call. The batch
 * goes to UPDATE_TASK_CALLRECORD_LIST in a single post; success deletes every row passed in, and
 * failure raises each row's failNums and saves it. The isUploading flag is set just before posting
 * and cleared in both callbacks, and it makes any upload started while a batch is in flight return
 * at once.
 */
package com.callavex.dimapp.busi_claim.viewmodel.callPhone;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CallLog;

import androidx.core.content.ContextCompat;

import com.callavex.dimapp.application.ModuleConfig;
import com.callavex.dimapp.busi_claim.model.TaskTraceCallListBean;
import com.callavex.dimapp.busi_claim.model.UploadCallRecordListParams;
import com.callavex.dimapp.busi_claim.model.db.RepairTaskCallPhoneDb;
import com.callavex.dimapp.busi_claim.model.db.table.CallPhoneTaskTable;
import com.callavex.dimapp.busi_claim.repository.ApiService;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传推修任务的通话记录：从待上传表（拨号时记下的外呼）取出，配上手机通话记录里这次外呼之后
 * 打给该号码的通话，传给后台；成功的删除，失败的记一次失败次数，留待下次（回到前台或进详情页）。
 */
public class UploadCallRecordManager {

    private static UploadCallRecordManager mSingleton;
    /**
     * True from the post until either callback runs. Rows offered during that time stay in the
     * table for a later attempt.
     */
    private boolean isUploading;

    private UploadCallRecordManager() {
    }

    public static UploadCallRecordManager getInstance() {
        if (mSingleton == null) {
            synchronized (UploadCallRecordManager.class) {
                if (mSingleton == null) {
                    mSingleton = new UploadCallRecordManager();
                }
            }
        }
        return mSingleton;
    }

    /**
     * 详情页：只上传这个任务的外呼
     */
    public void uploadCallRecordOnDetailsPage(Activity activity, String taskId) {
        if (activity == null || StringUtil.isEmpty(taskId)) {
            return;
        }
        // The query yields a single row, so this path sends one dial per task.
        CallPhoneTaskTable record = RepairTaskCallPhoneDb.getInstance().queryHistoryByTaskId(taskId);
        if (record == null) {
            return;
        }
        List<CallPhoneTaskTable> list = new ArrayList<>();
        list.add(record);
        upload(activity, list);
    }

    /**
     * 回到前台：上传所有待上传的外呼
     */
    public void uploadCallRecord(Context context) {
        if (context == null) {
            return;
        }
        List<CallPhoneTaskTable> list = RepairTaskCallPhoneDb.getInstance().queryAllCallRcordList();
        if (list == null || list.isEmpty()) {
            return;
        }
        upload(context, list);
    }

    private void upload(Context context, final List<CallPhoneTaskTable> records) {
        // Checked before anything is built, so a skipped call does no call-log query.
        if (isUploading) {
            return;
        }
        List<UploadCallRecordListParams.TaskCallRecord> taskCallList = new ArrayList<>();
        for (CallPhoneTaskTable record : records) {
            UploadCallRecordListParams.TaskCallRecord callRecord = new UploadCallRecordListParams.TaskCallRecord();
            callRecord.setTask(record);
            try {
                // A non-numeric task id leaves the row out of the request. The row is still in
                // records, though, so the callbacks below delete it or raise its failNums along
                // with the others.
                callRecord.setTaskId(Integer.parseInt(record.getTaskId()));
            } catch (NumberFormatException e) {
                continue;
            }
            // A call-out time that does not parse becomes 0, so every outgoing call to that number
            // in the log matches.
            List<TaskTraceCallListBean> calls = queryCalls(context, record.getMobile(), parseTime(record.getCallOutTime()));
            callRecord.setTaskTraceCallList(calls);
            if (!calls.isEmpty()) {
                TaskTraceCallListBean last = calls.get(calls.size() - 1);
                // Hang-up time is the start of the last call plus its duration. Example: a last
                // call starting at 10:00:00 and lasting 75 s gives 10:01:15 in epoch milliseconds.
                // Going through the formatted string drops any sub-second part. With no calls, the
                // hang-up time is left unset.
                callRecord.setHandleUpTime(TimeUtil.string2Long(last.getCallBackDateTime(), "yyyy-MM-dd HH:mm:ss")
                        + last.getCallTimeInSecond() * 1000L);
            }
            taskCallList.add(callRecord);
        }
        // When every row was left out, no request is sent and isUploading stays false.
        if (taskCallList.isEmpty()) {
            return;
        }
        UploadCallRecordListParams params = new UploadCallRecordListParams();
        params.setTaskCallList(taskCallList);
        isUploading = true;
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                ApiService.Url.UPDATE_TASK_CALLRECORD_LIST, params, new ICallBack<String>() {
                    @Override
                    public void onSuccess(BaseResponse response, String data) {
                        isUploading = false;
                        // Deletes by task id and call-out time, the same pair written at dial
                        // time.
                        for (CallPhoneTaskTable record : records) {
                            RepairTaskCallPhoneDb.getInstance().delete(record.getTaskId(), record.getCallOutTime());
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        isUploading = false;
                        for (CallPhoneTaskTable record : records) {
                            record.setFailNums(record.getFailNums() + 1);
                            RepairTaskCallPhoneDb.getInstance().updateCallPhone(record);
                        }
                    }
                });
    }

    private static long parseTime(String time) {
        try {
            // Call-out times are stored as epoch milliseconds in string form.
            return Long.parseLong(time);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 手机通话记录中 since 之后打给 mobile 的去电（没有读通话记录的权限时为空）
     */
    static List<TaskTraceCallListBean> queryCalls(Context context, String mobile, long since) {
        List<TaskTraceCallListBean> calls = new ArrayList<>();
        // Without READ_CALL_LOG an empty list is returned and the row is still uploaded, just
        // without calls.
        if (StringUtil.isEmpty(mobile) || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG)
                != PackageManager.PERMISSION_GRANTED) {
            return calls;
        }
        String[] projection = {CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION};
        // NUMBER must equal mobile exactly as stored, and TYPE limits matches to outgoing calls.
        String selection = CallLog.Calls.NUMBER + " = ? AND " + CallLog.Calls.DATE + " >= ? AND "
                + CallLog.Calls.TYPE + " = ?";
        String[] args = {mobile, String.valueOf(since), String.valueOf(CallLog.Calls.OUTGOING_TYPE)};
        try (Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, selection, args,
                CallLog.Calls.DATE + " ASC")) {
            if (cursor == null) {
                return calls;
            }
            while (cursor.moveToNext()) {
                // Column indexes follow the projection order: 0 id, 1 number, 2 date, 3 duration.
                long date = cursor.getLong(2);
                int duration = cursor.getInt(3);
                TaskTraceCallListBean bean = new TaskTraceCallListBean();
                bean.setCallUUID(String.valueOf(cursor.getLong(0)));
                bean.setCallee(cursor.getString(1));
                bean.setCallBackDateTime(TimeUtil.long2String(date, "yyyy-MM-dd HH:mm:ss"));
                bean.setCallTimeInSecond(duration);
                // Example: 125 seconds gives "2分5秒".
                bean.setCallTime(duration / 60 + "分" + duration % 60 + "秒");
                calls.add(bean);
            }
        } catch (SecurityException e) {
            // Rows read before the exception are kept, because the partly filled list is still
            // returned.
            e.printStackTrace();
        }
        return calls;
    }
}
