// Stand-in for xUtils3 (org.xutils), which no registry serves: a query on one entity table.
package org.xutils.db;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class Selector<T> {
    private static final Pattern COLUMN = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

    private final DbManagerImpl db;
    private final TableInfo<T> table;
    private WhereBuilder where;
    private final List<String> orderBy = new ArrayList<>();
    private int limit;
    private int offset;

    Selector(DbManagerImpl db, TableInfo<T> table) {
        this.db = db;
        this.table = table;
    }

    public Selector<T> where(WhereBuilder whereBuilder) {
        this.where = whereBuilder;
        return this;
    }

    public Selector<T> where(String column, String op, Object value) {
        this.where = WhereBuilder.b(column, op, value);
        return this;
    }

    public Selector<T> and(String column, String op, Object value) {
        if (where == null) {
            where = WhereBuilder.b();
        }
        where.and(column, op, value);
        return this;
    }

    public Selector<T> or(String column, String op, Object value) {
        if (where == null) {
            where = WhereBuilder.b();
        }
        where.or(column, op, value);
        return this;
    }

    /** Ascending order by the column. */
    public Selector<T> orderBy(String column) {
        return orderBy(column, false);
    }

    /** Order by the column, descending when desc is true. */
    public Selector<T> orderBy(String column, boolean desc) {
        if (column == null || !COLUMN.matcher(column).matches()) {
            throw new IllegalArgumentException("bad column name: " + column);
        }
        orderBy.add("\"" + column + "\"" + (desc ? " DESC" : " ASC"));
        return this;
    }

    public Selector<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector<T> offset(int offset) {
        this.offset = offset;
        return this;
    }

    /** The first matching row, or null. */
    public T findFirst() throws DbException {
        int oldLimit = limit;
        limit = 1;
        try {
            List<T> list = findAll();
            return list.isEmpty() ? null : list.get(0);
        } finally {
            limit = oldLimit;
        }
    }

    /** Every matching row (an empty list when none match). */
    public List<T> findAll() throws DbException {
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(table.getName()).append('"');
        List<Object> args = new ArrayList<>();
        if (where != null && where.getWhereItemSize() > 0) {
            sql.append(" WHERE ").append(where.toSql());
            args.addAll(where.getArgs());
        }
        if (!orderBy.isEmpty()) {
            sql.append(" ORDER BY ").append(String.join(", ", orderBy));
        }
        if (limit > 0) {
            sql.append(" LIMIT ").append(limit).append(" OFFSET ").append(Math.max(offset, 0));
        }
        return db.query(table, sql.toString(), args);
    }

    public long count() throws DbException {
        return findAll().size();
    }
}
