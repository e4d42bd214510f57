/*
 * Defines the Room open-helper delegate for a version-1 schema with one table, image_feature,
 * keyed by imageId with non-null pHash and rgbHistogram text columns. RoomOpenHelper calls
 * createAllTables on a fresh file, dropAllTables on destructive migration, onPreMigrate before
 * migrations, onValidateSchema to compare the file with the expected layout, and onOpen once the
 * connection is ready. Drop, create and open each end by running the matching callbacks registered
 * on the AppDatabase_Impl given to the constructor.
 */
package app.feature2;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.torreno.cleaner.db.AppDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ImageDbOpenDelegate extends RoomOpenHelper.Delegate {

    // The database whose callback lists are read and whose connection and invalidation tracker are
    // set when the file opens.
    public final AppDatabase_Impl database;

    public ImageDbOpenDelegate(AppDatabase_Impl database) {
        // Version 1 is the schema version RoomOpenHelper compares with the version stored in the
        // file to choose between create, migrate and open.
        super(1);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // imageId is the primary key, so only one row can exist per id; the insert adapter's
        // INSERT OR REPLACE depends on this to overwrite rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `image_feature` (`imageId` INTEGER NOT NULL, `pHash` TEXT NOT NULL, `rgbHistogram` TEXT NOT NULL, PRIMARY KEY(`imageId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash that Room checks against this schema; OR REPLACE keeps a single
        // row at the fixed id if this runs again.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5f9b91a17f841fdd8e47b6af9b63cdf7')");
        return;
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {

        // Only the entity table is dropped; the registered callbacks then get
        // onDestructiveMigration on the same connection.
        db.execSQL("DROP TABLE IF EXISTS `image_feature`");

        List<RoomDatabase.Callback> callbacks;
        callbacks = (List<RoomDatabase.Callback>) AppDatabase_Impl.getCallbacksForDrop(this.database);

        // A null list is skipped, so dropping succeeds with no callbacks.
        if (callbacks != null) {

            int index = 0;

            RoomDatabase.Callback callback = null;

            for (int size = callbacks.size(); index < size; index++) {
                callback = callbacks.get(index);
                callback.onDestructiveMigration(db);
            }
        }
        return;
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {

        List<RoomDatabase.Callback> callbacks;
        callbacks = (List<RoomDatabase.Callback>) AppDatabase_Impl.getCallbacksForCreate(this.database);

        if (callbacks != null) {

            int index = 0;

            RoomDatabase.Callback callback = null;

            for (int size = callbacks.size(); index < size; index++) {
                callback = callbacks.get(index);
                callback.onCreate(db);
            }
        }
        return;
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {

        // The connection is stored and invalidation tracking started on it before any onOpen
        // callback is called.
        AppDatabase_Impl.setDatabase(this.database, db);

        AppDatabase_Impl.initInvalidationTracker(this.database, db);

        List<RoomDatabase.Callback> callbacks;
        callbacks = (List<RoomDatabase.Callback>) AppDatabase_Impl.getCallbacksForOpen(this.database);

        if (callbacks != null) {

            int index = 0;
            RoomDatabase.Callback callback = null;

            for (int size = callbacks.size(); index < size; index++) {
                callback = callbacks.get(index);
                callback.onOpen(db);
            }
            return;
        }
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {}

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes FTS sync triggers before migrations run; this schema creates no FTS tables
        // itself.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {

        Map<String, TableInfo.Column> columns;
        Set<TableInfo.ForeignKey> foreignKeys;
        Set<TableInfo.Index> indices;

        columns = new HashMap<String, TableInfo.Column>(3);
        columns.put("imageId", new TableInfo.Column("imageId", "INTEGER", true, 1, null, 1));
        columns.put("pHash", new TableInfo.Column("pHash", "TEXT", true, 0, null, 1));
        columns.put("rgbHistogram", new TableInfo.Column("rgbHistogram", "TEXT", true, 0, null, 1));

        foreignKeys = new HashSet<TableInfo.ForeignKey>(0);
        indices = new HashSet<TableInfo.Index>(0);

        TableInfo expected;

        expected = new TableInfo("image_feature", columns, foreignKeys, indices);

        TableInfo existing;
        // Reads the columns, foreign keys and indices the file actually has for image_feature.
        existing = TableInfo.read(db, "image_feature");

        // Any difference, such as pHash becoming nullable or an extra index, fails validation with
        // a message showing the expected and found layouts.
        if (expected.equals(existing) == false) {
            return new RoomOpenHelper.ValidationResult(false,
                    new StringBuilder()
                            .append("image_feature(com.torreno.cleaner.db.ImageFeatureEntity).\n Expected:\n").append(expected)
                            .append("\n Found:\n").append(existing)
                            .toString());
        }

        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
