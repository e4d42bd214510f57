/*
 * Keeps a database-backed cache of low-precision location rows in table LCL, keyed by a long id.
 * One lazily built instance owns the database handle and a read-write lock. A caller can run
 * markFound to flag which map entries already have rows, after which saveLocations updates the
 * flagged entries and inserts the rest. queryLocations reads rows for a comma-separated id list
 * and bumps their frequency and timestamp, and deleteOldest trims the table. Database errors call
 * reopenDatabase, which reruns table creation a limited number of times.
 */
package location.store;

import android.os.SystemClock;

import app.misc.Delegate;
import app.status.StatusSnapshot;
import app.util3.AppUtils;

import core.AppComponents;

import location.db.CursorProxy;
import location.db.DbManager;

import sqlite.ContentRow;
import sqlite.DatabaseException;

import logging.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class OfflineLocationStore {
    /**
     * 缓存一些低精度的位置信息。
     * */
    public static volatile OfflineLocationStore instance;

    /**
     * Double-checked locking: the volatile field is read without the lock on the fast path, and it
     * is assigned only after the database is opened and the lock is created, so no thread sees a
     * half-built store.
     */
    public static OfflineLocationStore getInstance() {
        if (OfflineLocationStore.instance == null) {
            synchronized (OfflineLocationStore.class) {
                if (OfflineLocationStore.instance == null) {
                    OfflineLocationStore m = new OfflineLocationStore();
                    m.database = AppComponents.databaseFactory.create(2, "lowLocation.db");
                    // The database is handed a Delegate built from this new store, so the store is
                    // reachable from it before the store is published.
                    m.database.open(new Delegate(m, 8));

                    m.lock = new ReentrantReadWriteLock();
                    OfflineLocationStore.instance = m;
                }
            }
        }
        return OfflineLocationStore.instance;
    }

    /**
     * 表名
     * */
    protected static final String TBL = "LCL";
    /**
     * 表列名
     * */
    public static final String[] columns = new String[] { "id", "main", "lat", "lng", "acc", "conf", "nb", "timestamp", "frequency" };

    /**
     * Every method uses this handle without a null check, so it relies on getInstance having
     * created and opened it.
     */
    public DbManager database;
    public ReentrantReadWriteLock lock;

    /**
     * 查找id在callSign中的记录，返回conf不低于minPrecision的记录，并更新这些id的frequency与timestamp.
     *
     * @param callSign
     *            以逗号分隔的id集合。
     * @param callSource
     *            id列表，nb中包含其中任一id的记录conf视为100。
     * @param minPrecision
     *            最低conf。
     * */
    public final ArrayList<StatusSnapshot> queryLocations(final String callSign, final ArrayList<Long> callSource, int minPrecision) {
        // Returned even when the query fails; it is then empty or holds only the rows read before
        // the failure.
        final ArrayList<StatusSnapshot> list = new ArrayList<StatusSnapshot>();

        CursorProxy cursor = null;
        try {
            database.beginTransaction();

            // callSign is spliced verbatim into the IN clause, so it must already be a
            // comma-separated list of numeric ids, such as 12,34.
            cursor = database.query(TBL, columns, "id IN (" + callSign + ")", null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    long durationMillis;
                    int mode;
                    int level;
                    int count;
                    int code;// conf
                    long id;
                    String name;
                    boolean flagged;
                    while (!cursor.isAfterLast()) {
                        id = cursor.getLong(0);
                        // Columns are read by position, in the order of the columns array: 0 id, 1
                        // main, 2 lat, 3 lng, 4 acc, 5 conf, 6 nb, 7 timestamp. frequency, at
                        // position 8, is not read.
                        flagged = cursor.getInt(1) == 1 ? true : false;
                        mode = cursor.getInt(2);
                        level = cursor.getInt(3);
                        count = cursor.getInt(4);
                        // A row whose main column is 1 counts as conf 100, whatever conf is
                        // stored.
                        code = flagged ? 100 : cursor.getInt(5);
                        name = cursor.getString(6);
                        durationMillis = cursor.getLong(7);

                        // Otherwise conf rises to 100 when nb contains the decimal text of any
                        // callSource id. This is a substring test: for a row with conf 60 and nb
                        // 12,345, callSource [34] raises conf to 100.
                        if (code < 100 && callSource.size() > 0) {
                            if (!AppUtils.isEmpty(name)) {
                                for (Long item : callSource) {
                                    if (name.contains(String.valueOf(item))) {
                                        code = 100;
                                        break;
                                    }
                                }
                            }
                        }
                        // With minPrecision 80, a row left at conf 60 is dropped, while one raised
                        // to 100 is kept.
                        if (code >= minPrecision) {// 精度。
                            list.add(new StatusSnapshot(flagged, true, id, mode, level, count, code, name, durationMillis));
                        }

                        cursor.moveToNext();
                    }
                }

            }

            // The success mark is reached only if every row was read; any throw skips it, so the
            // finally block ends the transaction without it.
            database.markTransactionSuccessful();
        } catch (final DatabaseException de) {
            // Database errors rerun table creation through reopenDatabase; any other error is only
            // logged.
            reopenDatabase();
        } catch (Throwable t) {
            Logger2.log("MiniOfflineDatabase", Logger2.describe(t));
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                // Errors while closing the cursor or ending the transaction are swallowed, so the
                // frequency update below still runs.
                database.endTransaction();
            } catch (Throwable t) { }
        }

        // Runs even if the read above failed. It bumps frequency and sets timestamp for every id
        // in callSign, including rows that minPrecision filtered out.
        if (!AppUtils.isEmpty(callSign)) {
            lock.readLock().lock();
            try {
                long millis = System.currentTimeMillis();
                // The timestamp column stores seconds, so 123456789 ms becomes 123456.
                millis = millis / 1000;

                database.execSqlQuietly("update LCL set frequency = frequency + 1 , timestamp = " + millis + " where " + ("id in (" + callSign + ")"));

            } catch (Throwable t) {
                Logger2.log("MiniOfflineDatabase", Logger2.describe(t));
            } finally {
                lock.readLock().unlock();
            }
        }

        return list;
    }

    /**
     * 在缓存中找到网络位置。
     * */
    public final void markFound(final String idString, final HashMap<Long, StatusSnapshot> locations) {

        CursorProxy cursor = null;
        try {
            database.beginTransaction();

            // Only ids that exist in the table come back, so entries whose key has no row keep
            // their current enabled value.
            cursor = database.query(TBL, columns, "id IN (" + idString + ")", null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    long id;
                    StatusSnapshot status;
                    while (!cursor.isAfterLast()) {
                        id = cursor.getLong(0);
                        status = locations.get(id);
                        if (status != null) {
                            // enabled tells saveLocations that this entry already has a row, so it
                            // updates the row instead of inserting one.
                            status.enabled = true;
                        }
                        cursor.moveToNext();
                    }
                }
            }

            database.markTransactionSuccessful();
        } catch (final DatabaseException de) {
            reopenDatabase();
        } catch (Throwable t) {
            Logger2.log("MiniOfflineDatabase", Logger2.describe(t));
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                database.endTransaction();
            } catch (Throwable t) { }
        }
    }

    public final void saveLocations(final HashMap<Long, StatusSnapshot> locations) {
        long t0 = SystemClock.elapsedRealtime();

        final Iterator<Map.Entry<Long, StatusSnapshot>> iterator = locations.entrySet().iterator();
        Map.Entry<Long, StatusSnapshot> entry;
        StatusSnapshot status;

        final ContentRow values = new ContentRow();

        // All writes run in one transaction under the read lock. A DatabaseException on one insert
        // reruns table creation, and the loop goes on with the next entry.
        lock.readLock().lock();
        try {
            database.beginTransaction();
            while (iterator.hasNext()) {
                entry = iterator.next();
                status = entry.getValue();

                // Null values in the map are skipped.
                if (status == null) continue;

                if (status.enabled) {
                    // Matches the row whose id equals status.timestampMillis, the same value
                    // fillValues writes to the id column. The row is overwritten only if its
                    // stored conf is not above the new code: a stored conf 90 is left alone by
                    // code 70, while code 95 replaces it and adds one to frequency.
                    database.execSqlQuietly("update " + TBL + " set " + "main" + " =  " + (status.flagged ? 1 : 0) + " , " + "lat" + " =  " + status.mode + " , " + "lng" + " =  " + status.level + " , " + "acc" + " =  " + status.count + " , " + "conf" + " =  " + status.code + " , " + "timestamp" + " =  " + status.durationMillis + " , " + "frequency" + " = frequency +1 where " + ("id" + " = " + status.timestampMillis + " and " + "conf" + " <= " + status.code));

                } else {
                    // values is cleared and refilled for each entry, so one ContentRow serves the
                    // whole loop.
                    fillValues(values, status);
                    try {
                        database.insertWithConflict(TBL, values, 4);// 忽略已经存在的id.
                    } catch (DatabaseException de) {
                        reopenDatabase();
                    }
                }
            }

            // Reached even when some inserts hit a DatabaseException, because those are caught
            // inside the loop; only other throwables skip the commit.
            database.markTransactionSuccessful();
        } catch (Throwable t) {
            Logger2.log("MiniOfflineDatabase", Logger2.describe(t));
        } finally {
            try {
                database.endTransaction();
            } catch (Throwable t) { }
            // Unlocked after the transaction ends, whether or not the loop threw.
            lock.readLock().unlock();
        }
    }

    /**
     * Keeps the 100000 rows that sort first by newest timestamp and then by highest frequency, and
     * deletes every later row.
     */
    public final void deleteOldest() {
        CursorProxy cursor = null;
        try {
            database.beginTransaction();

            // The LIMIT is appended to the order-by text. With offset 100000 and count -1, a table
            // of 100250 rows loses its last 250 rows in that order.
            cursor = database.query(TBL, new String[] { "id" }, null, null, "timestamp DESC,frequency DESC LIMIT 100000, -1", null);// 第100001开始算起，直到末尾

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String[] arr = new String[1];
                    while (!cursor.isAfterLast()) {
                        arr[0] = String.valueOf(cursor.getLong(0));

                        // Deletes one row per id inside the same transaction; arr is reused as the
                        // single bind argument.
                        database.delete(TBL, "id=?", arr);

                        cursor.moveToNext();
                    }
                }
            }

            database.markTransactionSuccessful();
        } catch (final DatabaseException de) {
            reopenDatabase();
        } catch (Throwable t) {
            Logger2.log("MiniOfflineDatabase", Logger2.describe(t));
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                database.endTransaction();
            } catch (Throwable t) {
                Logger2.log("MiniOfflineDatabase", Logger2.describe(t));
            }
        }

    }

    /**
     * Maps a snapshot onto table columns: timestampMillis goes to id and durationMillis to
     * timestamp, the same positions queryLocations reads back. frequency is left to its table
     * default of 0.
     */
    public static void fillValues(ContentRow values, final StatusSnapshot status) {
        values.clear();
        values.putLong(status.timestampMillis, "id");
        values.putInt("main", status.flagged ? 1 : 0);
        values.putInt("lat", status.mode);
        values.putInt("lng", status.level);
        values.putInt("acc", status.count);
        values.putInt("conf", status.code);//precision
        values.map.put("nb", status.label);
        values.putLong(status.durationMillis, "timestamp");
    }

    /**
     * 建表
     * */
    public final void createTable() {
        try {
            if (database != null) {
                // IF NOT EXISTS leaves an existing table untouched, so repeated calls from
                // reopenDatabase change nothing once the table is there.
                database.execSql("CREATE TABLE IF NOT EXISTS LCL ( id LONG PRIMARY KEY, main INTEGER, lat INTEGER, lng INTEGER, acc INTEGER, conf INTEGER, nb VARCHAR, timestamp LONG" + ", frequency INTEGER DEFAULT 0);");
            }
        } catch (Exception e) {
            Logger2.log("MiniOfflineDatabase", Logger2.describe(e));
        }
    }
    public int retryCount;
    /**
     * Reruns createTable at most three times over the life of the store. retryCount only grows, so
     * later database errors are left to each caller's catch and logging.
     */
    public final void reopenDatabase() {
        if (retryCount < 3) {
            retryCount++;
            createTable();
        }
    }
}
