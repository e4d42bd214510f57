/*
 * Keeps offline location data in two databases. One holds location rows in AP and CL tables:
 * coordinates, accuracy, conf, a timestamp and a frequency. The other holds statistics rows keyed
 * by id, with an origin id, a frequency and a time. Callers reach the single instance through
 * getInstance, then insert, update or count rows. Maintenance methods prune rows by age and rank,
 * scale frequencies and log a summary. A DatabaseException in most operations makes the store
 * re-run table creation for the database involved, at most three times per database for the life
 * of the instance.
 */
package app.offline;

import location.db.CursorProxy;

import location.db.DbManager;

import app.misc.Delegate;

import app.dispatch.IndexedCallback;

import app.core.ComponentHolder;

import app.util5.CommonUtils;

import app.util3.AppUtils;

import app.util4.TextHelper;

import app.wifi.WifiScanResult;

import location2.LocationRecord;

import location2.LocationStats;

import data.table.BufferTable;

import app.storage.ContentRow;

import app.storage.DatabaseException;

import logging.Logger2;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class OfflineLocationStore {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * store that is only partly built.
     */
    public static volatile OfflineLocationStore instance;

    /**
     * Names the columns of the AP and CL location tables; the tables also have a frequency column
     * that this list leaves out.
     */
    public static final String[] locationColumns = {"id", "lat", "lng", "acc", "conf", "timestamp"};
    /**
     * Names columns of the statistics tables; those tables also carry a time column.
     */
    public static final String[] statisticsColumns = {"id", "originid", "frequency"};

    public final DbManager locationDb;
    /**
     * Counts calls to recreateLocationTables that actually ran table creation; it only grows, so
     * once it reaches 3 no further creation is tried.
     */
    public int apCreateAttempts;
    public final ReentrantReadWriteLock lock;
    public final DbManager statisticsDb;
    public int statisticsCreateAttempts;

    public OfflineLocationStore() {
        this.locationDb = AppUtils.DatabaseFactory.create(2, "OffLocation.db");
        this.locationDb.open(new IndexedCallback(this, 21));
        this.statisticsDb = AppUtils.DatabaseFactory.create(2, "OffStatistics.db");
        this.statisticsDb.open(new Delegate(this, 16));
        this.lock = new ReentrantReadWriteLock();
    }

    /**
     * Prunes both location tables inside one transaction. It first deletes rows whose timestamp
     * falls before the age cutoff. It then deletes every row beyond the newest 200000 in each
     * table.
     */
    public final void cleanupOldRows() {
        CursorProxy apCursor = null;
        CursorProxy clCursor = null;
        try {
            locationDb.beginTransaction();
            AppUtils.timeSource.getClass();
            // Timestamps are in seconds. For example, if now is 10,000,000 s, the cutoff is
            // 2,224,000 and any row stamped earlier is removed.
            long cutoff = (System.currentTimeMillis() / 1000L) - 7776000L; // 90 days
            locationDb.delete("AP", "timestamp<?", new String[]{String.valueOf(cutoff)});
            AppUtils.timeSource.getClass();
            long clCutoff = (System.currentTimeMillis() / 1000L) - 7776000L;
            locationDb.delete("CL", "timestamp<?", new String[]{String.valueOf(clCutoff)});

            // Keep top 200K AP
            apCursor = locationDb.query("AP", new String[]{"id"}, null, null, "timestamp DESC,frequency DESC LIMIT 200000, -1", null);
            if (apCursor != null && apCursor.moveToFirst()) {
                while (!apCursor.isAfterLast()) {
                    long id = apCursor.getLong(0);
                    // Rows are deleted one id at a time while the cursor is still open over the
                    // same table.
                    locationDb.delete("AP", "id=?", new String[]{String.valueOf(id)});
                    apCursor.moveToNext();
                }
            }

            // Keep top 200K CL
            clCursor = locationDb.query("CL", new String[]{"id"}, null, null, "timestamp DESC,frequency DESC LIMIT 200000, -1", null);
            if (clCursor != null && clCursor.moveToFirst()) {
                while (!clCursor.isAfterLast()) {
                    long id2 = clCursor.getLong(0);
                    locationDb.delete("CL", "id=?", new String[]{String.valueOf(id2)});
                    clCursor.moveToNext();
                }
            }
            // Reached only if every delete succeeded; any throw skips it before endTransaction
            // runs in finally.
            locationDb.markTransactionSuccessful();
        } catch (DatabaseException e) {
            // A database error triggers table creation, which is capped by apCreateAttempts; other
            // errors are only logged.
            recreateLocationTables();
        } catch (Throwable t) {
            Logger2.error("OfflineDatabase", Logger2.stackTraceOf(t));
        } finally {
            try {
                if (apCursor != null) {
                    apCursor.close();
                }
                if (clCursor != null) {
                    clCursor.close();
                }
                // Cursors are closed before the transaction ends, and any failure during this
                // cleanup is swallowed.
                locationDb.endTransaction();
            } catch (Throwable t2) {
                // ignore
            }
        }
    }

    /**
     * Caps each statistics table at its 10000 highest-frequency rows. Every row ranked after that
     * is deleted inside one transaction, using the same offset-with-no-limit query as
     * cleanupOldRows.
     */
    public final void trimFrequentRows() {
        DbManager db = statisticsDb;
        CursorProxy cursorProxy = null;
        CursorProxy cursorProxy2 = null;
        try {
            try {
                db.beginTransaction();

                // Keep top 10K AP by frequency
                cursorProxy = db.query("AP", new String[]{"id"}, null, null, "frequency DESC LIMIT 10000, -1", null);
                if (cursorProxy != null && cursorProxy.moveToFirst()) {
                    while (!cursorProxy.isAfterLast()) {
                        long id = cursorProxy.getLong(0);
                        db.delete("AP", "id=?", new String[]{String.valueOf(id)});
                        cursorProxy.moveToNext();
                    }
                }

                // Keep top 10K CL by frequency
                cursorProxy2 = db.query("CL", new String[]{"id"}, null, null, "frequency DESC LIMIT 10000, -1", null);
                if (cursorProxy2 != null && cursorProxy2.moveToFirst()) {
                    while (!cursorProxy2.isAfterLast()) {
                        long id2 = cursorProxy2.getLong(0);
                        db.delete("CL", "id=?", new String[]{String.valueOf(id2)});
                        cursorProxy2.moveToNext();
                    }
                }
                db.markTransactionSuccessful();
            } catch (DatabaseException e) {
                // Database errors here lead to statistics table creation, which is limited by
                // statisticsCreateAttempts.
                recreateStatisticsTables();
            } catch (Throwable t) {
                Logger2.error("OfflineDatabase", Logger2.stackTraceOf(t));
            }
        } finally {
            try {
                if (cursorProxy != null) {
                    cursorProxy.close();
                }
                if (cursorProxy2 != null) {
                    cursorProxy2.close();
                }
                db.endTransaction();
            } catch (Throwable th) {
                // Unlike cleanupOldRows, failures while closing are logged rather than ignored.
                Logger2.error("OfflineDatabase", Logger2.stackTraceOf(th));
            }
        }
    }

    /**
     * Scales every positive frequency in the statistics tables by a configured threshold. It then
     * reads the row count and the timestamp range of both location tables and logs them as one
     * string.
     */
    public final void logStatistics() {
        // Scale frequencies by the configured multiplier
        DbManager db = statisticsDb;
        String tag = "OfflineDatabase";
        try {
            // The threshold is concatenated into the SQL text, and SQLite's cast truncates the
            // result. For example, with a threshold of 0.5, a frequency of 7 becomes 3. Rows with
            // frequency 0 or below are left unchanged.
            db.execSqlQuietly("update AP set frequency = Cast((frequency * " + ((Delegate) ComponentHolder.getInstance().secondary).getThreshold() + ") as int) where frequency > 0");
            db.execSqlQuietly("update CL set frequency = Cast((frequency * " + ((Delegate) ComponentHolder.getInstance().secondary).getThreshold() + ") as int) where frequency > 0");
        } catch (Throwable e) {
            String message = e.toString();
            // A scaling failure is only warned about; the location summary below still runs.
            Logger2.warn(tag, message);
        }

        // Log location table stats
        DbManager locDb = locationDb;
        CursorProxy cursorProxy = null;
        CursorProxy cursorProxy2 = null;
        try {
            locDb.beginTransaction();
            StringBuilder result = new StringBuilder();

            // An aggregate with no GROUP BY yields exactly one row, so an empty table still
            // produces a row, with a count of 0.
            cursorProxy = locDb.rawQuery("AP", "select min(timestamp) as early_time, max(timestamp) as last_time, count(timestamp) cnt from AP ");
            if (cursorProxy != null && cursorProxy.moveToFirst()) {
                long earlyTime = cursorProxy.getLong(0);
                long lastTime = cursorProxy.getLong(1);
                int count = cursorProxy.getInt(2);
                // The AP part is written as count,earliest,latest.
                result.append(count);
                result.append(",");
                result.append(earlyTime);
                result.append(",");
                result.append(lastTime);
            }

            cursorProxy2 = locDb.rawQuery("CL", "select min(timestamp) as early_time, max(timestamp) as last_time, count(timestamp) cnt from CL ");
            if (cursorProxy2 != null && cursorProxy2.moveToFirst()) {
                long earlyTime2 = cursorProxy2.getLong(0);
                long lastTime2 = cursorProxy2.getLong(1);
                int count2 = cursorProxy2.getInt(2);
                // A "*" separates the CL part from the AP part, giving a string such as
                // "5,100,200*3,150,180".
                result.append("*");
                result.append(count2);
                result.append(",");
                result.append(earlyTime2);
                result.append(",");
                result.append(lastTime2);
            }

            String resultStr = result.toString();
            // The string is empty only when neither cursor produced a row, and in that case
            // nothing is logged.
            if (!TextHelper.isEmpty(resultStr)) {
                CommonUtils.logBytes(100508, resultStr.getBytes());
            }
            locDb.markTransactionSuccessful();
        } catch (DatabaseException e2) {
            recreateLocationTables();
        } catch (Throwable t) {
            Logger2.error("OfflineDatabase", Logger2.stackTraceOf(t));
        } finally {
            try {
                if (cursorProxy != null) {
                    cursorProxy.close();
                }
                if (cursorProxy2 != null) {
                    cursorProxy2.close();
                }
                locDb.endTransaction();
            } catch (Throwable th2) {
                // ignore
            }
        }
    }

    /**
     * Both location tables share one schema. IF NOT EXISTS makes repeat calls harmless, which lets
     * the recreate path call this again after errors.
     */
    public final void createLocationTables() {
        if (locationDb != null) {
            try {
                locationDb.execSql("CREATE TABLE IF NOT EXISTS AP ( id LONG PRIMARY KEY, lat INTEGER, lng INTEGER, acc INTEGER, conf INTEGER, timestamp LONG, frequency INTEGER DEFAULT 0);");
                locationDb.execSql("CREATE TABLE IF NOT EXISTS CL ( id LONG PRIMARY KEY, lat INTEGER, lng INTEGER, acc INTEGER, conf INTEGER, timestamp LONG, frequency INTEGER DEFAULT 0);");
            } catch (Exception e) {
                Logger2.error("OfflineDatabase", Logger2.stackTraceOf(e));
            }
        }
    }

    public final void createStatisticsTables() {
        if (statisticsDb != null) {
            try {
                // originid is LONG in AP but TEXT in CL, matching the two branches in
                // fillStatisticsValues.
                statisticsDb.execSql("CREATE TABLE IF NOT EXISTS AP ( id LONG PRIMARY KEY, originid LONG, frequency INTEGER DEFAULT 0, time LONG DEFAULT 0);");
                statisticsDb.execSql("CREATE TABLE IF NOT EXISTS CL ( id LONG PRIMARY KEY, originid TEXT, frequency INTEGER DEFAULT 0, time LONG DEFAULT 0);");
            } catch (Exception e) {
                Logger2.error("OfflineDatabase", Logger2.stackTraceOf(e));
            }
        }
    }

    /**
     * Runs table creation only while fewer than 3 attempts have been made. After that, this call
     * does nothing.
     */
    public final void recreateLocationTables() {
        if (apCreateAttempts < 3) {
            int attempts = apCreateAttempts;
            apCreateAttempts = attempts + 1;
            createLocationTables();
        }
    }

    public final void recreateStatisticsTables() {
        if (statisticsCreateAttempts < 3) {
            int attempts = statisticsCreateAttempts;
            statisticsCreateAttempts = attempts + 1;
            createStatisticsTables();
        }
    }

    /**
     * Each Long is turned into a key string by WifiScanResult.formatKey and then parsed back to a
     * long. When parsing fails, -1 is added instead, so the result can contain -1. Equal values
     * collapse into one entry, and a null list gives an empty set.
     */
    public static final HashSet toLongSet(List list) {
        HashSet result = new HashSet();
        if (list != null) {
            for (Long l : (List<Long>) list) {
                long value = -1L;
                String formatKey = WifiScanResult.formatKey(l);
                try {
                    value = AppUtils.settings.parseLong(formatKey);
                } catch (Throwable t) {
                    // ignore
                }
                result.add(value);
            }
        }
        return result;
    }

    /**
     * Parses each string as a long. Empty or unparsable strings are skipped, and so is a parsed
     * value of -1, because -1 is also the marker for failure.
     */
    public static final HashSet parseIdSet(ArrayList list) {
        HashSet result = new HashSet();
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                long value = -1L;
                String str = (String) it.next();
                if (!TextHelper.isEmpty(str)) {
                    try {
                        value = AppUtils.settings.parseLong(str);
                    } catch (Throwable t) {
                        // ignore
                    }
                }
                if (value != -1L) {
                    result.add(value);
                }
            }
        }
        return result;
    }

    /**
     * The check is repeated inside the class lock so that two racing callers cannot each construct
     * a store.
     */
    public static final OfflineLocationStore getInstance() {
        if (instance == null) {
            synchronized (OfflineLocationStore.class) {
                if (instance == null) {
                    instance = new OfflineLocationStore();
                }
            }
        }
        return instance;
    }

    /**
     * Resets the row and fills id, originid and a starting frequency of 0. A non-empty originId is
     * stored as text; otherwise locId is stored as a long.
     */
    public static final void fillStatisticsValues(ContentRow row, long id, String originId, long locId) {
        row.clear();
        row.putLong(id, "id");
        if (!TextHelper.isEmpty(originId)) {
            row.values.put("originid", originId);
        } else {
            row.putLong(locId, "originid");
        }
        row.putInt("frequency", 0);
    }

    /**
     * Builds a location row from a BufferTable. The id comes from the table's timestamp. lat, lng
     * and acc are read at getOffset plus the table offset, and a zero offset leaves the value at
     * 0.
     */
    public static final void fillLocationValues(ContentRow row, BufferTable bufferTable) {
        row.clear();
        row.putLong(bufferTable.getTimestamp(), "id");

        int offset = bufferTable.getOffset(6);
        int lat = 0;
        if (offset != 0) {
            ByteBuffer buffer = bufferTable.buffer;
            int bufferOffset = bufferTable.offset;
            lat = buffer.getInt(offset + bufferOffset);
        }
        row.putInt("lat", lat);

        int offset2 = bufferTable.getOffset(8);
        int lng = 0;
        if (offset2 != 0) {
            ByteBuffer buffer2 = bufferTable.buffer;
            int bufferOffset2 = bufferTable.offset;
            lng = buffer2.getInt(offset2 + bufferOffset2);
        }
        row.putInt("lng", lng);

        int offset3 = bufferTable.getOffset(10);
        short acc = 0;
        if (offset3 != 0) {
            ByteBuffer buffer3 = bufferTable.buffer;
            int bufferOffset3 = bufferTable.offset;
            acc = buffer3.getShort(offset3 + bufferOffset3);
        }
        // acc is read as a 16-bit short and stored as a Short.
        row.values.put("acc", Short.valueOf(acc));

        Byte conf = bufferTable.getFlag();
        row.values.put("conf", conf);

        AppUtils.timeSource.getClass();
        // The row is stamped with the current time in seconds, which is the value cleanupOldRows
        // compares against its cutoff.
        row.putLong(System.currentTimeMillis() / 1000L, "timestamp");
    }

    /**
     * Uses stats.lastTime as the key in both databases. It first sets conf to 0 on the matching AP
     * location row, then adds the configured limit to that id's AP statistics frequency.
     */
    public final void incrementApFrequency(LocationStats stats) {
        ContentRow row = new ContentRow();
        try {
            updateRowById("AP", row, stats.lastTime);
            statisticsDb.execSqlQuietly("update AP set frequency = frequency + " + ((Delegate) ComponentHolder.getInstance().secondary).getLimit() + " where id = " + stats.lastTime);
        } catch (Throwable t) {
            Logger2.error("OfflineDatabase", Logger2.stackTraceOf(t));
        }
    }

    /**
     * Works the same way for CL, keyed by record.time.
     */
    public final void incrementClFrequency(LocationRecord record) {
        long timestamp = record.time;
        ContentRow row = new ContentRow();
        try {
            updateRowById("CL", row, timestamp);
            statisticsDb.execSqlQuietly("update CL set frequency = frequency + " + ((Delegate) ComponentHolder.getInstance().secondary).getLimit() + " where id = " + timestamp);
        } catch (Throwable t) {
            Logger2.error("OfflineDatabase", Logger2.stackTraceOf(t));
        }
    }

    /**
     * Reads the current frequency, then writes it back plus one. For example, 4 becomes 5. If no
     * row has this id, currentFreq stays -1 and nothing is written.
     */
    public final void incrementStatisticsFrequency(String table, long id, ContentRow row) {
        CursorProxy cursor = null;
        int currentFreq = -1;
        try {
            cursor = statisticsDb.query(table, new String[]{"frequency"}, "id=?", new String[]{String.valueOf(id)}, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                currentFreq = cursor.getInt(0);
            }
        } catch (DatabaseException e) {
            recreateStatisticsTables();
        } catch (Throwable t) {
            Logger2.error("OfflineDatabase", Logger2.stackTraceOf(t));
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable t2) {
                // ignore
            }
        }

        // The read and the write are separate statements, not wrapped in a transaction.
        if (currentFreq >= 0) {
            row.clear();
            row.putInt("frequency", currentFreq + 1);
            try {
                statisticsDb.update(table, row, "id=?", new String[]{String.valueOf(id)});
            } catch (DatabaseException e2) {
                recreateStatisticsTables();
            }
        }
    }

    /**
     * Sets only the time column, to the current time in seconds, on the statistics row whose id
     * equals originId. The caller's row object is cleared and reused.
     */
    public final void updateTime(String table, long originId, ContentRow row) {
        try {
            row.clear();
            AppUtils.timeSource.getClass();
            row.putLong(System.currentTimeMillis() / 1000L, "time");
            statisticsDb.update(table, row, "id=?", new String[]{String.valueOf(originId)});
        } catch (DatabaseException e) {
            recreateStatisticsTables();
        } catch (Throwable t) {
            Logger2.error("OfflineDatabase", Logger2.stackTraceOf(t));
        }
    }

    /**
     * Clears the row and writes only conf = 0, so every other column of the matching location row
     * keeps its value.
     */
    public final void updateRowById(String table, ContentRow row, long id) {
        row.clear();
        row.putInt("conf", 0);
        try {
            locationDb.update(table, row, "id=?", new String[]{String.valueOf(id)});
        } catch (DatabaseException e) {
            recreateLocationTables();
        }
    }

    public final void insertLocation(String table, ContentRow row) {
        try {
            // The conflict mode 5 is passed straight to DbManager.
            locationDb.insertWithConflict(table, row, 5);
        } catch (DatabaseException e) {
            recreateLocationTables();
        }
    }

    /**
     * Deletes the given ids from the statistics CL and AP tables one statement at a time, without
     * a transaction. An error on one id triggers table creation, and the loop then continues with
     * the remaining ids.
     */
    public final void deleteIds(HashSet clIds, HashSet apIds) {
        DbManager db = statisticsDb;
        for (Long id : (HashSet<Long>) clIds) {
            long value = id.longValue();
            try {
                db.delete("CL", "id=?", new String[]{String.valueOf(value)});
            } catch (DatabaseException e) {
                recreateStatisticsTables();
            }
        }
        for (Long id2 : (HashSet<Long>) apIds) {
            long value2 = id2.longValue();
            try {
                db.delete("AP", "id=?", new String[]{String.valueOf(value2)});
            } catch (DatabaseException e2) {
                recreateStatisticsTables();
            }
        }
    }
}
