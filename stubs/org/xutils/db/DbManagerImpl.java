// Stand-in for xUtils3 (org.xutils), which no registry serves: DbManager over Android's SQLite.
// Tables are made from the entity classes on first use; every value goes in as a parameter.
package org.xutils.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DbManagerImpl implements DbManager {
    private static final Map<String, DbManagerImpl> INSTANCES = new HashMap<>();

    private final DaoConfig config;
    private final SQLiteOpenHelper helper;
    private final Map<Class<?>, TableInfo<?>> tables = new HashMap<>();
    private final Set<String> created = new HashSet<>();

    private DbManagerImpl(Context context, DaoConfig config) {
        this.config = config;
        this.helper = new SQLiteOpenHelper(context.getApplicationContext(), config.getDbName(), null,
                config.getDbVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are made on first use.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Kept as they are: new tables are made on first use.
            }
        };
    }

    public static synchronized DbManager getInstance(Context context, DaoConfig config) {
        DbManagerImpl db = INSTANCES.get(config.getDbName());
        if (db == null) {
            db = new DbManagerImpl(context, config);
            INSTANCES.put(config.getDbName(), db);
        }
        return db;
    }

    @Override
    public DaoConfig getDaoConfig() {
        return config;
    }

    @Override
    public synchronized void save(Object entity) throws DbException {
        TableInfo<?> table = table(entity.getClass());
        try {
            long rowId = db().insertOrThrow('"' + table.getName() + '"', null,
                    table.values(entity, !table.hasAutoId()));
            if (table.hasAutoId()) {
                table.setAutoId(entity, rowId);
            }
        } catch (android.database.SQLException e) {
            throw new DbException(e);
        }
    }

    @Override
    public synchronized void update(Object entity, String... updateColumnNames) throws DbException {
        TableInfo<?> table = table(entity.getClass());
        try {
            db().update('"' + table.getName() + '"', table.values(entity, false, updateColumnNames),
                    '"' + table.idName() + "\" = ?", new String[]{table.idValue(entity)});
        } catch (android.database.SQLException e) {
            throw new DbException(e);
        }
    }

    @Override
    public synchronized void delete(Object entity) throws DbException {
        if (entity == null) {
            return;
        }
        TableInfo<?> table = table(entity.getClass());
        try {
            db().delete('"' + table.getName() + '"', '"' + table.idName() + "\" = ?",
                    new String[]{table.idValue(entity)});
        } catch (android.database.SQLException e) {
            throw new DbException(e);
        }
    }

    @Override
    public synchronized void delete(Class<?> entityType) throws DbException {
        TableInfo<?> table = table(entityType);
        try {
            db().delete('"' + table.getName() + '"', null, null);
        } catch (android.database.SQLException e) {
            throw new DbException(e);
        }
    }

    @Override
    public synchronized void dropTable(Class<?> entityType) throws DbException {
        TableInfo<?> table = table(entityType);
        try {
            db().execSQL("DROP TABLE IF EXISTS \"" + table.getName() + '"');
            created.remove(table.getName());
        } catch (android.database.SQLException e) {
            throw new DbException(e);
        }
    }

    @Override
    public <T> Selector<T> selector(Class<T> entityType) throws DbException {
        return new Selector<>(this, table(entityType));
    }

    @Override
    public synchronized void close() throws IOException {
        helper.close();
        created.clear();
    }

    synchronized <T> List<T> query(TableInfo<T> table, String sql, List<Object> args) throws DbException {
        ensureTable(table);
        String[] bind = new String[args.size()];
        for (int i = 0; i < bind.length; i++) {
            bind[i] = String.valueOf(args.get(i));
        }
        List<T> result = new ArrayList<>();
        try (Cursor cursor = db().rawQuery(sql, bind)) {
            while (cursor.moveToNext()) {
                result.add(table.read(cursor));
            }
        } catch (android.database.SQLException e) {
            throw new DbException(e);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private synchronized <T> TableInfo<T> table(Class<T> type) throws DbException {
        TableInfo<T> table = (TableInfo<T>) tables.get(type);
        if (table == null) {
            table = new TableInfo<>(type);
            tables.put(type, table);
        }
        ensureTable(table);
        return table;
    }

    private void ensureTable(TableInfo<?> table) throws DbException {
        if (created.contains(table.getName())) {
            return;
        }
        try {
            db().execSQL(table.createSql());
            created.add(table.getName());
        } catch (android.database.SQLException e) {
            throw new DbException(e);
        }
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }
}
