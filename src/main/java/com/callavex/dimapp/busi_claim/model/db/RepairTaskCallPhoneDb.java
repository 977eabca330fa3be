/*
 * Keeps the outbound-call records of scheduled tasks as CallPhoneTaskTable rows, using a shared
 * singleton around the DbManager from DatabaseOpenHelper. Callers read the newest record, all
 * records still eligible for a retry, or the newest record of a task. Deletion goes through a
 * private lookup on taskId plus callOutTime, then removes the row found. Errors are printed, and
 * the methods fall back to null, false or no action.
 */
package com.callavex.dimapp.busi_claim.model.db;

import com.callavex.dimapp.busi_claim.model.db.table.CallPhoneTaskTable;
import com.callavex.lib_core.db.DatabaseOpenHelper;

import java.io.IOException;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * @Desc 保存 定时任务的外呼信息
 */
public class RepairTaskCallPhoneDb {
    private static RepairTaskCallPhoneDb mSingleton;
    private DbManager dbManager;
    private boolean succeed;

    public static RepairTaskCallPhoneDb getInstance() {
        if (mSingleton == null) {
            synchronized (RepairTaskCallPhoneDb.class) {
                if (mSingleton == null) {
                    mSingleton = new RepairTaskCallPhoneDb();
                }
            }
        }
        return mSingleton;
    }

    public RepairTaskCallPhoneDb() {
        dbManager = DatabaseOpenHelper.getInstance();
    }

    public void saveCallPhone(CallPhoneTaskTable callPhoneTable) {
        try {
            dbManager.save(callPhoneTable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateCallPhone(CallPhoneTaskTable callPhoneTable) {
        try {
            // Unlike the monitor-table version, there is no null check; any exception is only
            // printed.
            dbManager.update(callPhoneTable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 一次只查1条记录
    public CallPhoneTaskTable queryFirstCallPhoneTask() {
        try {
            // The true flag sorts descending, so this returns the row with the latest callOutTime,
            // or null if the table is empty.
            return dbManager.selector(CallPhoneTaskTable.class).orderBy("callOutTime", true)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public CallPhoneTaskTable queryHistoryByTaskId(String taskId) {
        try {
            // With several rows for one task, the descending order picks the most recent call.
            return dbManager.selector(CallPhoneTaskTable.class).where("taskId", "==", taskId)
                    .orderBy("callOutTime", true)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<CallPhoneTaskTable> queryAllCallRcordList() {

        //失败次数少于2次，或一小时内外呼的记录
        Double mBeforHour = 1 * 60 * 60 * 1000d;
        long mBeforTimh = (long) (System.currentTimeMillis() - mBeforHour);

        try {
            // The conditions are joined by OR, so a row is returned when failNums is 0 or 1, or
            // when its callOutTime is after the cutoff. Either one is enough; results come newest
            // first.
            return dbManager.selector(CallPhoneTaskTable.class).where("failNums", "<", 2)
                    .or("callOutTime", ">", mBeforTimh)
                    .orderBy("callOutTime", true)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean delete(String taskId, String callOutTime) {
        try {
            // The row must match on both fields exactly. A missing row, or a lookup that failed
            // and returned null, still yields true.
            CallPhoneTaskTable callTable = queryHistoryByTaskId(taskId, callOutTime);
            if (callTable != null) {
                dbManager.delete(callTable);
            }
            succeed = true;
        } catch (DbException e) {
            succeed = false;
            e.printStackTrace();
        }
        return succeed;
    }

    private CallPhoneTaskTable queryHistoryByTaskId(String taskId, String callOutTime) {
        try {
            return dbManager.selector(CallPhoneTaskTable.class).where("taskId", "==", taskId)
                    .and("callOutTime", "==", callOutTime)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void delTable() throws DbException {
        dbManager.dropTable(CallPhoneTaskTable.class);
    }

    public void close() {
        try {
            dbManager.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
