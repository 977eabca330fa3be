/*
 * Keeps ClaimSearchHistory rows, which are lists of search filters, in the xUtils DbManager
 * obtained when each instance is built; this class has no shared instance. Failures are printed
 * and turned into null for queries, false for deletes, and silence for saves.
 */
package com.callavex.dimapp.busi_claim.model.db;

import com.callavex.dimapp.busi_claim.model.db.table.ClaimSearchHistory;
import com.callavex.lib_core.db.DatabaseOpenHelper;

import java.io.IOException;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * @Desc 保存案件标题的历史记录
 */
public class RepairClaimHistoryDb {
    private DbManager dbManager;
    /**
     * Holds only the result of the most recent deleteAll or delete call.
     */
    private boolean succeed;


    public RepairClaimHistoryDb() {
        dbManager = DatabaseOpenHelper.getInstance();
    }

    public void saveHistory(ClaimSearchHistory history) {
        try {
            dbManager.save(history);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<ClaimSearchHistory> loadHistoryAll() {
        try {
            return dbManager.selector(ClaimSearchHistory.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public ClaimSearchHistory queryHistoryByTitle(String lisecNo, String reportNo,String startTime,String endTime) {
        try {
            // All four conditions are ANDed, so a row matches only when every filter value is
            // equal; a single differing field means a separate history entry.
            WhereBuilder whereBuilder = WhereBuilder.b();
            whereBuilder.and("lisecNo", "==", lisecNo);
            whereBuilder.and("reportNo","==",reportNo);
            whereBuilder.and("startTime","==",startTime);
            whereBuilder.and("endTime","==",endTime);

            return dbManager.selector(ClaimSearchHistory.class).where(whereBuilder)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean deleteAll() {
        try {
            // Rows are deleted one at a time. If loading fails or finds nothing, the method still
            // returns true. A failure partway through keeps the earlier deletions and returns
            // false.
            List<ClaimSearchHistory> mList = loadHistoryAll();
            if (mList != null && mList.size() > 0) {
                for (ClaimSearchHistory history : mList) {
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

    public boolean delete(ClaimSearchHistory history) {
        try {
            dbManager.delete(history);
            succeed = true;
        } catch (DbException e) {
            succeed = false;
            e.printStackTrace();
        }
        return succeed;
    }

    private void delTable() throws DbException {
        // Drops the table definition itself, unlike delete, which removes rows.
        dbManager.dropTable(ClaimSearchHistory.class);
    }

    public void close() {
        try {
            dbManager.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
