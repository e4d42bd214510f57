/*
 * Adapts SQLiteOpenHelper to the manager: each lifecycle callback first hands the opening database
 * to the paired DbManager, then runs the matching step of the DbSchemaCallback, and logs any
 * failure rather than throwing it.
 */
package location.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import dbcore.DbSchemaCallback;
import logging.Logger2;

public final class LocationDbHelper extends SQLiteOpenHelper {
    public DbManager manager;
    public DbSchemaCallback schema;

    @Override
    public final void onCreate(SQLiteDatabase db) {
        try {
            // The handle is assigned before the schema runs because these callbacks fire inside
            // getWritableDatabase, before open has stored it, so SQL issued through the manager
            // during this step reaches this database.
            manager.database = db;
            schema.onCreate();
        } catch (Exception e) {
            Logger2.logError("LocationDbHelper", Logger2.stackTraceOf(e));
        }
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            manager.database = db;
            // Overriding this replaces SQLiteOpenHelper's default of throwing on a downgrade.
            schema.onDowngrade();
        } catch (Exception e) {
            Logger2.logError("LocationDbHelper", Logger2.stackTraceOf(e));
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            manager.database = db;
            schema.onUpgrade();
        } catch (Exception e) {
            Logger2.logError("LocationDbHelper", Logger2.stackTraceOf(e));
        }
    }

    public LocationDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
