/*
 * Stores RepairTaskHistory entries, keyed by keyStr, through the DbManager each instance takes
 * from DatabaseOpenHelper. Callers can load all entries, find one by keyStr, save, or delete one
 * or all. Errors are printed and mapped to null for queries and false for deletes.
 */
package com.callavex.dimapp.busi_claim.model.db;

import com.callavex.dimapp.busi_claim.model.db.table.RepairTaskHistory;
import com.callavex.lib_core.db.DatabaseOpenHelper;

import java.io.IOException;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * @Desc 保存案件的历史记录
 */
public class RepairTaskHistoryDb {
    private DbManager dbManager;
    private boolean succeed;


    public RepairTaskHistoryDb() {
        dbManager = DatabaseOpenHelper.getInstance();
    }

    public void saveHistory(RepairTaskHistory RepairTaskHistory) {
        try {
            dbManager.save(RepairTaskHistory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<RepairTaskHistory> loadHistoryAll() {
        try {
            return dbManager.selector(RepairTaskHistory.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Exact keyStr match; null when no entry has that key.
     */
    public RepairTaskHistory queryHistoryByTitle(String keyStr) {
        try {
            return dbManager.selector(RepairTaskHistory.class).where("keyStr", "==", keyStr)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean deleteAll() {
        try {
            // An empty list skips the loop and returns true, as does a failed load. An error while
            // deleting stops the loop, keeps the rows already removed and returns false.
            List<RepairTaskHistory> mList = loadHistoryAll();
            if (mList != null) {
                for (RepairTaskHistory history : mList) {
                    dbManager.delete(history);
                }
            }
            succeed = true;
        } catch (DbException e) {
            succeed = false;
            e.printStackTrace();
        }
        return succeed;
    }

    public boolean delete(RepairTaskHistory RepairTaskHistory) {
        try {
            dbManager.delete(RepairTaskHistory);
            succeed = true;
        } catch (DbException e) {
            succeed = false;
            e.printStackTrace();
        }
        return succeed;
    }

    private void delTable() throws DbException {
        // Removes the table itself rather than its rows.
        dbManager.dropTable(RepairTaskHistory.class);
    }

    public void close() {
        try {
            dbManager.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
