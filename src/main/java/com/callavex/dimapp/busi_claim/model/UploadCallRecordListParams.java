/*
 * Packs a list of TaskCallRecord entries into a request parameter that extends BaseParam. Each
 * entry groups a CallPhoneTaskTable object, a taskId, a list of TaskTraceCallListBean items and a
 * handleUpTime long, all set and read directly with no checks.
 */
package com.callavex.dimapp.busi_claim.model;

import com.callavex.dimapp.busi_claim.model.db.table.CallPhoneTaskTable;
import com.callavex.dimapp.main.base.model.BaseParam;

import java.util.List;

public class UploadCallRecordListParams extends BaseParam {
    private List<TaskCallRecord> taskCallList;

    public List<TaskCallRecord> getTaskCallList() {
        return taskCallList;
    }

    public void setTaskCallList(List<TaskCallRecord> taskCallList) {
        this.taskCallList = taskCallList;
    }

    /**
     * Static nested, so entries exist independently of an outer params object; taskId and
     * handleUpTime default to 0, and the task and list references default to null until set.
     */
    public static class TaskCallRecord {
        private CallPhoneTaskTable task;
        private int taskId;
        private List<TaskTraceCallListBean> taskTraceCallList;
        private long handleUpTime;

        public long getHandleUpTime() {
            return handleUpTime;
        }

        public void setHandleUpTime(long handleUpTime) {
            this.handleUpTime = handleUpTime;
        }

        public CallPhoneTaskTable getTask() {
            return task;
        }

        public void setTask(CallPhoneTaskTable task) {
            this.task = task;
        }

        public List<TaskTraceCallListBean> getTaskTraceCallList() {
            return taskTraceCallList;
        }

        public void setTaskTraceCallList(List<TaskTraceCallListBean> taskTraceCallList) {
            this.taskTraceCallList = taskTraceCallList;
        }

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }
    }

}
