// Stand-in for xUtils3 (org.xutils), which no registry serves: a WHERE clause whose values are
// bound as parameters.
package org.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class WhereBuilder {
    private static final Pattern COLUMN = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    private WhereBuilder() {
    }

    /** An empty clause. */
    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    /** A clause holding one condition. */
    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().and(column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        return append("AND", column, op, value);
    }

    public WhereBuilder or(String column, String op, Object value) {
        return append("OR", column, op, value);
    }

    public WhereBuilder and(WhereBuilder where) {
        return appendGroup("AND", where);
    }

    public WhereBuilder or(WhereBuilder where) {
        return appendGroup("OR", where);
    }

    public int getWhereItemSize() {
        return sql.length() == 0 ? 0 : 1;
    }

    /** The clause with '?' in place of every value. */
    public String toSql() {
        return sql.toString();
    }

    /** The values, in the order of the '?' in toSql(). */
    public List<Object> getArgs() {
        return Collections.unmodifiableList(args);
    }

    private WhereBuilder appendGroup(String joiner, WhereBuilder where) {
        if (where == null || where.sql.length() == 0) {
            return this;
        }
        if (sql.length() > 0) {
            sql.append(' ').append(joiner).append(' ');
        }
        sql.append('(').append(where.sql).append(')');
        args.addAll(where.args);
        return this;
    }

    private WhereBuilder append(String joiner, String column, String op, Object value) {
        if (column == null || !COLUMN.matcher(column).matches()) {
            throw new IllegalArgumentException("bad column name: " + column);
        }
        String operator = operator(op);
        if (sql.length() > 0) {
            sql.append(' ').append(joiner).append(' ');
        }
        sql.append('"').append(column).append("\" ");
        if (value == null) {
            if ("=".equals(operator)) {
                sql.append("IS NULL");
            } else if ("<>".equals(operator)) {
                sql.append("IS NOT NULL");
            } else {
                throw new IllegalArgumentException("null value with operator " + op);
            }
            return this;
        }
        sql.append(operator).append(" ?");
        if (value instanceof Boolean) {
            args.add(((Boolean) value) ? 1 : 0);
        } else {
            args.add(value);
        }
        return this;
    }

    private static String operator(String op) {
        String o = op == null ? "" : op.trim().toUpperCase(Locale.ROOT);
        switch (o) {
            case "==":
            case "=":
                return "=";
            case "!=":
            case "<>":
                return "<>";
            case "<":
            case "<=":
            case ">":
            case ">=":
            case "LIKE":
            case "NOT LIKE":
                return o;
            default:
                throw new IllegalArgumentException("unsupported operator: " + op);
        }
    }
}
