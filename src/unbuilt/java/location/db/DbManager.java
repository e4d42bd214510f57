/*
 * Serves as the access layer over one SQLite database. The handle is filled in by open through the
 * paired LocationDbHelper, and the other operations check isDatabaseReady, run the platform call
 * and route failures into handleException. That handler turns a missing table into
 * DatabaseException, so callers mostly get -1, null or nothing instead of an exception. Rows
 * arrive as ContentRow and become ContentValues, while batchInsert maps plain objects onto a
 * compiled insert by their Column annotations. Cursors from query and rawQuery come back wrapped
 * in CursorProxy, and the caller closes them.
 */
package location.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteStatement;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import dbannotation.Column;
import dbcore.ContentRow;
import dbcore.DatabaseException;
import dbcore.DbSchemaCallback;
import logging.Logger2;

public final class DbManager {
    /**
     * Set by open and by the helper callbacks while the database is being opened; it stays null
     * until then, which makes isDatabaseReady answer false.
     */
    public SQLiteDatabase database;
    public LocationDbHelper openHelper;
    /**
     * Set false by the registry on creation and never reset after handleException sets it.
     */
    public volatile boolean fullWarned;

    public static ContentValues toContentValues(ContentRow row) {
        try {
            // Wrap the row's map directly through the hidden HashMap constructor
            Constructor declaredConstructor = ContentValues.class.getDeclaredConstructor(HashMap.class);
            declaredConstructor.setAccessible(true);
            return (ContentValues) declaredConstructor.newInstance(row.values);
        } catch (Exception e) {
            Logger2.logException("LocationDbHelper", e);
            // Fall back to copying each entry by its runtime type
            ContentValues contentValues = null;
            try {
                contentValues = new ContentValues();
                for (Object key : row.values.keySet()) {
                    String str = (String) key;
                    if (row.values.get(str) != null) {
                        Object obj = row.values.get(str);
                        String simpleName = obj.getClass().getSimpleName();
                        switch (simpleName) {
                            case "Byte":
                                contentValues.put(str, (Byte) obj);
                                break;
                            case "Boolean":
                                contentValues.put(str, (Boolean) obj);
                                break;
                            case "Long":
                                contentValues.put(str, (Long) obj);
                                break;
                            case "Short":
                                contentValues.put(str, (Short) obj);
                                break;
                            case "String":
                                contentValues.put(str, (String) obj);
                                break;
                            case "Float":
                                contentValues.put(str, (Float) obj);
                                break;
                            case "Integer":
                                contentValues.put(str, (Integer) obj);
                                break;
                            case "byte[]":
                                contentValues.put(str, (byte[]) obj);
                                break;
                            case "Double":
                                contentValues.put(str, (Double) obj);
                                break;
                        }
                    }
                }
                return contentValues;
            } catch (Exception e2) {
                // If copying fails part way, the values copied so far are returned; the result is
                // null only when the ContentValues itself could not be created.
                Logger2.logError("LocationDbHelper", Logger2.stackTraceOf(e2));
                return contentValues;
            }
        }
    }

    /**
     * Logs a stack trace naming the reason each time it answers false, so work attempted before
     * open or after the database closed leaves a trace; every call on the database except in open
     * and batchInsert is gated on this.
     */
    public final boolean isDatabaseReady() {
        boolean isOpen;
        try {
            if (database == null) {
                Logger2.logError("LocationDbHelper", Logger2.stackTraceOf(new Exception("database is null")));
                isOpen = false;
            } else if (database.isOpen()) {
                isOpen = true;
            } else {
                Logger2.logError("LocationDbHelper", Logger2.stackTraceOf(new Exception("database not open")));
                isOpen = false;
            }
            return isOpen;
        } catch (Exception e) {
            return false;
        }
    }

    public static String buildInsertSql(String table, TreeMap columnIndexNameMap) {
        StringBuffer sbInsert = new StringBuffer();
        try {
            StringBuffer placeholders = new StringBuffer();
            sbInsert.append("insert into ");
            sbInsert.append(table);
            sbInsert.append("(");
            // Values come out in ascending key order of the TreeMap, so column names follow Column
            // index order; for {1=lat, 2=lng} and table t this builds insert into t(lat,lng)
            // values (?,?).
            Iterator it = columnIndexNameMap.values().iterator();
            while (it.hasNext()) {
                String columnName = (String) it.next();
                sbInsert.append(columnName).append(",");
                placeholders.append("?,");
            }
            sbInsert.deleteCharAt(sbInsert.length() - 1);
            placeholders.deleteCharAt(placeholders.length() - 1);
            sbInsert.append(") values (");
            sbInsert.append(placeholders);
            sbInsert.append(")");
        } catch (Exception e) {
            Logger2.logException("LocationDbHelper", e);
        }
        return sbInsert.toString();
    }

    public static TreeMap getColumnMap(Class clazz) {
        TreeMap treeMap = new TreeMap();
        try {
            boolean found = false;
            for (Field f : clazz.getDeclaredFields()) {
                Column columnAnnotation = (Column) f.getAnnotation(Column.class);
                if (columnAnnotation != null) {
                    // The map is keyed by the annotation's index, so two fields sharing an index
                    // leave only the name seen last.
                    treeMap.put(columnAnnotation.index(), columnAnnotation.name());
                    found = true;
                }
            }
            if (!found) {
                Logger2.logError("LocationDbHelper", "批量插入数据需要使用Column注解");
            }
        } catch (Exception e) {
            Logger2.logException("LocationDbHelper", e);
        }
        return treeMap;
    }

    /**
     * Binds each declared field of obj at the position given by its Column index, then runs one
     * insert. SQLite bind positions start at 1 and the columns follow buildInsertSql's order, so
     * the indexes must run 1, 2, 3 and so on for each value to land in its own column.
     */
    public static void bindAndInsert(SQLiteStatement sqLiteStatement, Object obj) {
        if (obj == null) {
            return;
        }
        try {
            for (Field f : obj.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                // A declared field without the annotation makes this throw; the catch below logs
                // it and the object is not inserted.
                int columnIndex = ((Column) f.getAnnotation(Column.class)).index();
                Object value = f.get(obj);
                switch (f.getType().getSimpleName()) {
                    case "Byte":
                    case "byte":
                    case "Long":
                    case "long":
                    case "Short":
                    case "short":
                    case "Integer":
                    case "int":
                        // Whole numbers pass through their text form, so a Short 7 becomes "7" and
                        // then 7L; a null wrapper value throws here and the object is skipped.
                        sqLiteStatement.bindLong(columnIndex, Long.parseLong(value.toString()));
                        break;
                    case "Boolean":
                    case "boolean":
                        sqLiteStatement.bindLong(columnIndex, ((Boolean) value).booleanValue() ? 1L : 0L);
                        break;
                    case "String":
                        sqLiteStatement.bindString(columnIndex, (String) value);
                        break;
                    case "byte[]":
                        sqLiteStatement.bindBlob(columnIndex, (byte[]) value);
                        break;
                    case "Byte[]":
                        sqLiteStatement.bindBlob(columnIndex, unboxBytes((Byte[]) value));
                        break;
                    case "Double":
                    case "double":
                    case "Float":
                    case "float":
                        sqLiteStatement.bindDouble(columnIndex, Double.parseDouble(value.toString()));
                        break;
                }
            }
            sqLiteStatement.executeInsert();
        } catch (Exception e) {
            Logger2.logException("LocationDbHelper", e);
        }
    }

    private static byte[] unboxBytes(Byte[] boxed) {
        byte[] bytes = new byte[boxed.length];
        for (int i = 0; i < boxed.length; i++) {
            bytes[i] = boxed[i];
        }
        return bytes;
    }

    /**
     * The three transaction methods do nothing when the database is not ready and only log a
     * failing call; callers pair them in the platform's begin, mark successful, end order, with
     * end in a finally block so the work is committed or rolled back.
     */
    public final void beginTransaction() {
        try {
            if (isDatabaseReady()) {
                database.beginTransaction();
            }
        } catch (Exception e) {
            Logger2.logException("LocationDbHelper", e);
        }
    }

    public final void markTransactionSuccessful() {
        try {
            if (isDatabaseReady()) {
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Logger2.logException("LocationDbHelper", e);
        }
    }

    public final void endTransaction() {
        try {
            if (isDatabaseReady()) {
                database.endTransaction();
            }
        } catch (Exception e) {
            Logger2.logException("LocationDbHelper", e);
        }
    }

    /**
     * Decides how a failure surfaces: a full disk is logged once and otherwise ignored, a
     * SQLiteException whose message mentions a missing table becomes a DatabaseException naming
     * the table, and any other exception is only logged, leaving the caller to return its default.
     */
    public final void handleException(String table, Exception exception) throws DatabaseException {
        if (exception instanceof SQLiteFullException) {
            // Log a full disk only once
            if (!fullWarned) {
                fullWarned = true;
                Logger2.logException("LocationDbHelper", exception);
            }
            return;
        }
        if ((exception instanceof SQLiteException) && exception.getMessage().contains("no such table")) {
            Logger2.logException("LocationDbHelper", exception);
            throw new DatabaseException("table " + table + " not exist!");
        }
        Logger2.logException("LocationDbHelper", exception);
    }

    public final void open(DbSchemaCallback schema) {
        try {
            // The schema is set before getWritableDatabase because the helper's create, upgrade
            // and downgrade callbacks run inside that call and invoke it.
            openHelper.schema = schema;
            database = openHelper.getWritableDatabase();
        } catch (Exception e) {
            // On failure the handle keeps its earlier value, null on a first open, so later calls
            // report the database as not ready.
            Logger2.logErrorWithCause("LocationDbHelper", "数据库打开失败", e);
        }
    }

    public final void execSql(String sql) {
        try {
            if (isDatabaseReady()) {
                database.execSQL(sql);
            }
        } catch (Exception e) {
            try {
                // With no table name, a missing-table error becomes a DatabaseException for table
                // null, and this catch discards it along with anything else.
                handleException(null, e);
            } catch (Exception ignore) {
            }
        }
    }

    public final void dropTable(String table) {
        try {
            if (isDatabaseReady()) {
                database.execSQL("DROP TABLE IF EXISTS ".concat(table));
            }
        } catch (Exception e) {
            try {
                handleException(table, e);
            } catch (Exception ignore) {
            }
        }
    }

    public final void execSqlQuietly(String sql) {
        try {
            if (isDatabaseReady()) {
                database.execSQL(sql);
            }
        } catch (Exception e) {
            try {
                handleException(null, e);
            } catch (DatabaseException ignore) {
            }
        }
    }

    public final long insert(String table, ContentRow contentRow) throws DatabaseException {
        try {
            if (isDatabaseReady()) {
                // Returns the new row id, or -1 when the database is not ready, when the platform
                // insert reports an error itself, or when handleException swallows the failure.
                return database.insert(table, null, toContentValues(contentRow));
            }
        } catch (Exception e) {
            handleException(table, e);
        }
        return -1;
    }

    public final void insertWithConflict(String table, ContentRow contentRow, int conflictAlgorithm) throws DatabaseException {
        try {
            if (isDatabaseReady()) {
                // conflictAlgorithm goes straight to insertWithOnConflict, so it takes one of
                // SQLiteDatabase's CONFLICT_ constants; the resulting row id is not returned.
                database.insertWithOnConflict(table, null, toContentValues(contentRow), conflictAlgorithm);
            }
        } catch (Exception e) {
            handleException(table, e);
        }
    }

    public final void batchInsert(String table, ArrayList values) throws DatabaseException {
        if (values == null || values.size() == 0) {
            return;
        }
        SQLiteStatement stmt = null;
        try {
            // The column list comes from the first element's class alone, so every element is
            // expected to be of that class.
            TreeMap columnMap = getColumnMap(values.get(0).getClass());
            String sql = buildInsertSql(table, columnMap);
            // Unlike the other operations, this path does not check isDatabaseReady; a null
            // database throws here and the exception goes to handleException.
            database.beginTransaction();
            stmt = database.compileStatement(sql);
            Iterator it = values.iterator();
            while (it.hasNext()) {
                // bindAndInsert logs and swallows its own failures, so a bad object is skipped and
                // the rest of the batch still commits.
                bindAndInsert(stmt, it.next());
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            handleException(table, e);
        } finally {
            // The statement is closed before the transaction ends, and each cleanup step logs its
            // own failure so the other still runs; endTransaction commits only if
            // setTransactionSuccessful was reached.
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                    Logger2.logException("LocationDbHelper", e);
                }
            }
            SQLiteDatabase db = database;
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    Logger2.logException("LocationDbHelper", e);
                }
            }
        }
    }

    /**
     * The returned proxy owns an open cursor that the caller must close; null comes back when the
     * database is not ready or when a failure other than a missing table was swallowed.
     */
    public final CursorProxy query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) throws DatabaseException {
        try {
            if (isDatabaseReady()) {
                Cursor cursor = database.query(table, columns, selection, selectionArgs, null, null, orderBy, limit);
                return new CursorProxy(cursor);
            }
        } catch (Exception e) {
            handleException(table, e);
        }
        return null;
    }

    /**
     * table serves only to name the table in error handling; the SQL runs as given, with no bound
     * arguments.
     */
    public final CursorProxy rawQuery(String table, String sql) throws DatabaseException {
        try {
            if (isDatabaseReady()) {
                Cursor cursor = database.rawQuery(sql, null);
                return new CursorProxy(cursor);
            }
        } catch (Exception e) {
            handleException(table, e);
        }
        return null;
    }

    public final int update(String table, ContentRow contentRow, String whereClause, String[] whereArgs) throws DatabaseException {
        try {
            if (isDatabaseReady()) {
                return database.update(table, toContentValues(contentRow), whereClause, whereArgs);
            }
        } catch (Exception e2) {
            handleException(table, e2);
        }
        return -1;
    }

    /**
     * Unlike update, this also swallows the DatabaseException for a missing table, so callers
     * always get a count or -1.
     */
    public final int delete(String table, String whereClause, String[] whereArgs) {
        try {
            if (isDatabaseReady()) {
                return database.delete(table, whereClause, whereArgs);
            }
        } catch (Exception e) {
            try {
                handleException(table, e);
            } catch (Exception ignore) {
            }
        }
        return -1;
    }

    public final long countRows(String table) throws DatabaseException {
        Cursor cursor = null;
        try {
            if (!isDatabaseReady()) {
                return -1;
            }
            // Reads the single count(*) row; the finally block closes the raw cursor on every path
            // where it was opened.
            cursor = database.rawQuery("select count(*) from " + table, null);
            cursor.moveToFirst();
            return cursor.getLong(0);
        } catch (Exception e) {
            handleException(table, e);
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
