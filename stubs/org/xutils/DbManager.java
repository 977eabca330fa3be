// Stand-in for xUtils3 (org.xutils), which no registry serves: the object-to-table database over
// Android's SQLite (see db/DbManagerImpl).
package org.xutils;

import org.xutils.db.Selector;
import org.xutils.ex.DbException;

import java.io.Closeable;
import java.io.IOException;

public interface DbManager extends Closeable {

    /** Inserts the entity as a new row; an auto-generated id is written back into it. */
    void save(Object entity) throws DbException;

    /** Updates the row with the entity's id: every column, or only the named ones. */
    void update(Object entity, String... updateColumnNames) throws DbException;

    /** Deletes the row with the entity's id. */
    void delete(Object entity) throws DbException;

    /** Deletes every row of the entity type's table. */
    void delete(Class<?> entityType) throws DbException;

    /** Drops the entity type's table; it is made again on the next use. */
    void dropTable(Class<?> entityType) throws DbException;

    <T> Selector<T> selector(Class<T> entityType) throws DbException;

    DaoConfig getDaoConfig();

    @Override
    void close() throws IOException;

    /** Where the database lives: its file name and schema version. */
    class DaoConfig {
        private String dbName = "xUtils.db";
        private int dbVersion = 1;

        public DaoConfig setDbName(String dbName) {
            if (dbName != null && dbName.length() > 0) {
                this.dbName = dbName;
            }
            return this;
        }

        public String getDbName() {
            return dbName;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public int getDbVersion() {
            return dbVersion;
        }
    }
}
