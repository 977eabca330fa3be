// Stand-in for xUtils3 (org.xutils), which no registry serves: an entity class's table, read from
// its @Table and @Column annotations.
package org.xutils.db;

import android.content.ContentValues;
import android.database.Cursor;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

final class TableInfo<T> {
    private static final Pattern NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

    private final Class<T> type;
    private final String name;
    private final List<Field> fields = new ArrayList<>();
    private final List<Column> columns = new ArrayList<>();
    private Field idField;
    private Column idColumn;

    TableInfo(Class<T> type) throws DbException {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        if (table == null) {
            throw new DbException(type.getName() + " has no @Table");
        }
        name = checkName(table.name());
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Column column = f.getAnnotation(Column.class);
                if (column == null) {
                    continue;
                }
                // Table and column names that are not plain identifiers throw DbException in this
                // stub. xUtils3 does not check these names.
                checkName(column.name());
                f.setAccessible(true);
                if (column.isId() && idField == null) {
                    idField = f;
                    idColumn = column;
                } else {
                    fields.add(f);
                    columns.add(column);
                }
            }
        }
    }

    String getName() {
        return name;
    }

    List<String> columnNames() {
        List<String> names = new ArrayList<>();
        if (idColumn != null) {
            names.add(idColumn.name());
        }
        for (Column c : columns) {
            names.add(c.name());
        }
        return Collections.unmodifiableList(names);
    }

    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (");
        boolean first = true;
        if (idColumn != null) {
            sql.append('"').append(idColumn.name()).append("\" ");
            if (idColumn.autoGen() && isInteger(idField.getType())) {
                sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
            } else {
                sql.append(sqlType(idField.getType())).append(" PRIMARY KEY");
            }
            first = false;
        }
        for (int i = 0; i < fields.size(); i++) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append('"').append(columns.get(i).name()).append("\" ").append(sqlType(fields.get(i).getType()));
        }
        return sql.append(')').toString();
    }

    boolean hasAutoId() {
        return idColumn != null && idColumn.autoGen() && isInteger(idField.getType());
    }

    String idName() throws DbException {
        if (idColumn == null) {
            throw new DbException(type.getName() + " has no id column");
        }
        return idColumn.name();
    }

    String idValue(Object entity) throws DbException {
        idName();
        Object v = get(idField, entity);
        if (v == null) {
            throw new DbException("the entity has no id");
        }
        return String.valueOf(v);
    }

    void setAutoId(Object entity, long rowId) throws DbException {
        try {
            Class<?> t = idField.getType();
            if (t == int.class || t == Integer.class) {
                idField.set(entity, (int) rowId);
            } else if (t == long.class || t == Long.class) {
                idField.set(entity, rowId);
            } else if (t == short.class || t == Short.class) {
                idField.set(entity, (short) rowId);
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** The entity's values; the auto-generated id is left out when includeId is false. */
    ContentValues values(Object entity, boolean includeId, String... only) throws DbException {
        ContentValues cv = new ContentValues();
        if (includeId && idColumn != null) {
            put(cv, idColumn.name(), get(idField, entity));
        }
        List<String> wanted = only == null || only.length == 0 ? null : java.util.Arrays.asList(only);
        for (int i = 0; i < fields.size(); i++) {
            String col = columns.get(i).name();
            if (wanted == null || wanted.contains(col)) {
                put(cv, col, get(fields.get(i), entity));
            }
        }
        return cv;
    }

    T read(Cursor cursor) throws DbException {
        try {
            Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            T entity = ctor.newInstance();
            if (idColumn != null) {
                set(cursor, idColumn.name(), idField, entity);
            }
            for (int i = 0; i < fields.size(); i++) {
                set(cursor, columns.get(i).name(), fields.get(i), entity);
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    private static void set(Cursor cursor, String column, Field f, Object entity) throws IllegalAccessException {
        int index = cursor.getColumnIndex(column);
        if (index < 0) {
            return;
        }
        Class<?> t = f.getType();
        if (cursor.isNull(index)) {
            if (!t.isPrimitive()) {
                f.set(entity, null);
            }
            return;
        }
        // Only int, long, short, boolean, double, float, byte[] and String fields are read back
        // here. A field of another type, such as java.util.Date, char or byte, keeps its default
        // value. xUtils3 has column converters for those types too.
        if (t == int.class || t == Integer.class) {
            f.set(entity, cursor.getInt(index));
        } else if (t == long.class || t == Long.class) {
            f.set(entity, cursor.getLong(index));
        } else if (t == short.class || t == Short.class) {
            f.set(entity, cursor.getShort(index));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(entity, cursor.getInt(index) != 0);
        } else if (t == double.class || t == Double.class) {
            f.set(entity, cursor.getDouble(index));
        } else if (t == float.class || t == Float.class) {
            f.set(entity, cursor.getFloat(index));
        } else if (t == byte[].class) {
            f.set(entity, cursor.getBlob(index));
        } else if (t == String.class) {
            f.set(entity, cursor.getString(index));
        }
    }

    private static void put(ContentValues cv, String column, Object v) {
        if (v == null) {
            cv.putNull(column);
        } else if (v instanceof Integer) {
            cv.put(column, (Integer) v);
        } else if (v instanceof Long) {
            cv.put(column, (Long) v);
        } else if (v instanceof Short) {
            cv.put(column, (Short) v);
        } else if (v instanceof Boolean) {
            cv.put(column, ((Boolean) v) ? 1 : 0);
        } else if (v instanceof Double) {
            cv.put(column, (Double) v);
        } else if (v instanceof Float) {
            cv.put(column, (Float) v);
        } else if (v instanceof byte[]) {
            cv.put(column, (byte[]) v);
        } else {
            cv.put(column, String.valueOf(v));
        }
    }

    private static Object get(Field f, Object entity) throws DbException {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static boolean isInteger(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class;
    }

    private static String sqlType(Class<?> t) {
        if (isInteger(t) || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }

    private static String checkName(String n) throws DbException {
        if (n == null || !NAME.matcher(n).matches()) {
            throw new DbException("bad table or column name: " + n);
        }
        return n;
    }
}
