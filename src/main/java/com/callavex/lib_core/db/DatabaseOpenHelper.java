package com.callavex.lib_core.db;

import com.callavex.lib_core.util.AppUtil;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * 本地数据库: hands every DAO the one DbManager of the app's database (search histories and the
 * call records waiting for upload).
 */
public class DatabaseOpenHelper {
    /** 数据库文件名 */
    public static final String DB_NAME = "dimapp.db";
    /** 数据库版本 */
    public static final int DB_VERSION = 1;

    private static volatile DbManager sDbManager;

    private DatabaseOpenHelper() {
    }

    public static DbManager getInstance() {
        if (sDbManager == null) {
            synchronized (DatabaseOpenHelper.class) {
                if (sDbManager == null) {
                    x.Ext.init(AppUtil.getApp());
                    DbManager.DaoConfig config = new DbManager.DaoConfig()
                            .setDbName(DB_NAME)
                            .setDbVersion(DB_VERSION);
                    sDbManager = x.getDb(config);
                }
            }
        }
        return sDbManager;
    }
}
