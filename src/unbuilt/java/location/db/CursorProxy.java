/*
 * Guards each read and move on a wrapped cursor: every method checks isClosed first, forwards the
 * call only while the cursor is open, and otherwise falls through to a fixed default after logging
 * any thrown exception. The defaults make the usual loop of moveToFirst, reads, then moveToNext or
 * isAfterLast simply stop on a closed or failing cursor instead of raising.
 */
package location.db;

import android.database.Cursor;

import java.io.Closeable;

import logging.Logger2;

/**
 * Wraps a Cursor so that a call on a closed cursor, or one that throws, is logged and answered
 * with a default value (null, 0 or false; true for isAfterLast) instead of raising.
 */
public final class CursorProxy implements Closeable {
    /**
     * Public, so callers can reach the raw cursor directly, but calls made that way skip the
     * closed check and the logging.
     */
    public final Cursor cursor;

    public CursorProxy(Cursor cursor) {
        this.cursor = cursor;
    }

    @Override
    public final void close() {
        try {
            // The isClosed check avoids closing twice, and a failure while closing is logged
            // rather than thrown, so this can sit in a finally block or try-with-resources.
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger2.logException("CursorProxy", e);
        }
    }

    public final byte[] getBlob(int columnIndex) {
        try {
            if (!cursor.isClosed()) {
                return cursor.getBlob(columnIndex);
            }
        } catch (Exception e) {
            Logger2.logException("CursorProxy", e);
        }
        return null;
    }

    public final int getColumnIndex(String columnName) {
        try {
            if (!cursor.isClosed()) {
                return cursor.getColumnIndex(columnName);
            }
        } catch (Exception e) {
            Logger2.logException("CursorProxy", e);
        }
        // A closed or failing cursor yields 0 here, which is the index of the first column,
        // whereas Cursor itself reports a missing column name as -1.
        return 0;
    }

    public final int getCount() {
        try {
            if (!cursor.isClosed()) {
                return cursor.getCount();
            }
        } catch (Exception e) {
            Logger2.logException("CursorProxy", e);
        }
        return 0;
    }

    public final int getInt(int columnIndex) {
        try {
            if (!cursor.isClosed()) {
                return cursor.getInt(columnIndex);
            }
        } catch (Exception e) {
            Logger2.logException("CursorProxy", e);
        }
        return 0;
    }

    public final long getLong(int columnIndex) {
        try {
            if (!cursor.isClosed()) {
                return cursor.getLong(columnIndex);
            }
        } catch (Exception e) {
            Logger2.logException("CursorProxy", e);
        }
        return 0;
    }

    public final String getString(int columnIndex) {
        try {
            if (!cursor.isClosed()) {
                return cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            Logger2.logException("CursorProxy", e);
        }
        return null;
    }

    public final boolean isAfterLast() {
        try {
            if (!cursor.isClosed()) {
                return cursor.isAfterLast();
            }
        } catch (Exception e) {
            Logger2.logException("CursorProxy", e);
        }
        // True here means a loop that tests isAfterLast ends at once on a closed or failing
        // cursor.
        return true;
    }

    public final boolean moveToFirst() {
        try {
            if (!cursor.isClosed()) {
                return cursor.moveToFirst();
            }
        } catch (Exception e) {
            Logger2.logException("CursorProxy", e);
        }
        return false;
    }

    public final boolean moveToNext() {
        try {
            if (!cursor.isClosed()) {
                return cursor.moveToNext();
            }
        } catch (Exception e) {
            Logger2.logException("CursorProxy", e);
        }
        return false;
    }
}
