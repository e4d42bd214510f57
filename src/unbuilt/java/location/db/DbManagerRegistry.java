/*
 * Keeps one DbManager per database name, created under a lock on first request and wired to its
 * LocationDbHelper both ways; later calls with that name return the same manager and ignore their
 * version.
 */
package location.db;

import java.util.HashMap;

import app.context.AppContextHolder;

public final class DbManagerRegistry {
    public static final HashMap managers = new HashMap();

    public final DbManager getManager(int version, String databaseName) {
        synchronized (managers) {
        if (managers.containsKey(databaseName)) {
            return (DbManager) managers.get(databaseName);
        }
        DbManager manager = new DbManager();
        manager.fullWarned = false;
        LocationDbHelper openHelper = new LocationDbHelper(AppContextHolder.appContext, databaseName, null, version);
        openHelper.manager = manager;
        manager.openHelper = openHelper;
        managers.put(databaseName, manager);
        return manager;
        }
    }
}
