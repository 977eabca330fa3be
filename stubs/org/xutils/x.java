// Stand-in for xUtils3 (org.xutils), which no registry serves: the entry point that hands out
// database managers.
package org.xutils;

import android.app.Application;

import org.xutils.db.DbManagerImpl;

public final class x {
    private static Application app;

    private x() {
    }

    public static Application app() {
        if (app == null) {
            throw new IllegalStateException("x.Ext.init(Application) was not called");
        }
        return app;
    }

    /** The database manager of the configured database; one per database name. */
    public static DbManager getDb(DbManager.DaoConfig daoConfig) {
        return DbManagerImpl.getInstance(app(), daoConfig);
    }

    public static class Ext {
        private Ext() {
        }

        public static void init(Application application) {
            if (app == null) {
                app = application;
            }
        }
    }
}
