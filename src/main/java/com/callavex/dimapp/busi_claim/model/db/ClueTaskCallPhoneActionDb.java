/*
 * Saves, updates, queries and deletes CallPhoneMonitorTable rows through the xUtils DbManager
 * taken from DatabaseOpenHelper.getInstance in the constructor. Every database call sits in a try
 * block that prints the stack trace and falls back: saves and updates then do nothing, queries
 * return null and deletes return false. A shared object comes from getInstance, but the public
 * constructor still lets callers build separate ones.
 */
package com.callavex.dimapp.busi_claim.model.db;

import com.callavex.dimapp.busi_claim.model.db.table.CallPhoneMonitorTable;
import com.callavex.lib_core.db.DatabaseOpenHelper;

import java.io.IOException;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * @Desc 保存 勘估任务外呼的信息
 */
public class ClueTaskCallPhoneActionDb {
    /**
     * Created on the first getInstance call under the class lock, then returned to every later
     * caller.
     */
    private static ClueTaskCallPhoneActionDb mSingleton;
    private DbManager dbManager;
    /**
     * Written by both delete overloads just before they return it, so it only holds the outcome of
     * the latest delete.
     */
    private boolean succeed;

    public static ClueTaskCallPhoneActionDb getInstance() {
        if (mSingleton == null) {
            synchronized (ClueTaskCallPhoneActionDb.class) {
                if (mSingleton == null) {
                    mSingleton = new ClueTaskCallPhoneActionDb();
                }
            }
        }
        return mSingleton;
    }

    public ClueTaskCallPhoneActionDb() {
        dbManager = DatabaseOpenHelper.getInstance();
    }

    public void saveCallPhone(CallPhoneMonitorTable callPhoneTable) {
        try {
            dbManager.save(callPhoneTable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null row is skipped without error; update finds the stored row through the entity's id.
     */
    public void updateCallPhone(CallPhoneMonitorTable callPhoneTable) {
        try {
            if (callPhoneTable != null) {
                dbManager.update(callPhoneTable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 按外呼时间排序，最多查5条记录
    public List<CallPhoneMonitorTable> queryAllCallPhoneList() {
        try {
            // The true flag sorts callOutTime descending, so this returns at most the five latest
            // rows. It returns null on a DbException, not an empty list.
            return dbManager.selector(CallPhoneMonitorTable.class).orderBy("callOutTime", true)
                    .limit(5)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Both taskId and callOutTime must match exactly; findFirst yields null when no row does.
     */
    public CallPhoneMonitorTable queryHistoryByTaskId(String taskId, String callOutTime) {
        try {
            return dbManager.selector(CallPhoneMonitorTable.class).where("taskId", "==", taskId)
                    .and("callOutTime", "==", callOutTime)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public CallPhoneMonitorTable queryHistoryByTaskId(String taskId) {
        try {
            // No ordering is applied, so when several rows share a taskId, any one of them may
            // come back.
            return dbManager.selector(CallPhoneMonitorTable.class).where("taskId", "==", taskId)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null argument deletes nothing but still returns true.
     */
    public boolean delete(CallPhoneMonitorTable callPhoneTable) {
        try {
            if (callPhoneTable != null) {
                dbManager.delete(callPhoneTable);
            }
            succeed = true;
        } catch (DbException e) {
            succeed = false;
            e.printStackTrace();
        }
        return succeed;
    }

    /**
     * Only the first row found for taskId is removed. If none is found, or the lookup fails (it
     * prints its own error and returns null), the result is still true.
     */
    public boolean delete(String taskId) {
        try {
            CallPhoneMonitorTable callTable = queryHistoryByTaskId(taskId);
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

    public void delTable() {
        try {
            // Deleting by class removes every row but keeps the table itself.
            dbManager.delete(CallPhoneMonitorTable.class);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    public void close() {
        try {
            dbManager.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
