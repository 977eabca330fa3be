// Stand-in for xUtils3 (org.xutils), which no registry serves: the database error type.
package org.xutils.ex;

/**
 * This stub extends Exception directly, while xUtils3's DbException is an IOException.
 */
public class DbException extends Exception {
    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
