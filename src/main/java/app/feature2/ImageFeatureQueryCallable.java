/*
 * Runs a caller-prepared Room query on the image_feature table and maps the cursor into entities:
 * kind 0 returns the first row or null, any other kind returns every row as a list. The database
 * comes from the dao, and both branches close the cursor and release the query when the run ends.
 */
package app.feature2;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.torreno.cleaner.db.AppDatabase_Impl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("deprecation")
public final class ImageFeatureQueryCallable implements Callable<Object> {

    public final ImageFeatureDao dao;

    /**
     * Released in finally after each run, so a released query is not read again by this instance.
     */
    public final RoomSQLiteQuery query;

    // 0 reads the first row, any other value reads all rows
    public final int kind;

    public ImageFeatureQueryCallable(ImageFeatureDao dao, RoomSQLiteQuery sql, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.query = sql;
    }

    @Override
    public Object call() {

        switch (kind) {

            case 0: {

                AppDatabase_Impl database = (AppDatabase_Impl) this.dao.database;

                RoomSQLiteQuery sql = this.query;

                // false leaves the cursor uncopied and null passes no cancellation signal.
                Cursor cursor = DBUtil.query(database, sql, false, null);

                try {

                    // Indices are looked up by name, so the SELECT's column order does not matter;
                    // a missing column throws before any row is read.
                    int imageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageId");
                    int pHashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pHash");
                    int rgbHistogramIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rgbHistogram");

                    ImageFeatureEntity entity = null;
                    String rgbHistogram;

                    // With no rows null is returned; rows after the first are ignored.
                    if (cursor.moveToFirst()) {

                        long imageId = cursor.getLong(imageIdIndex);
                        String pHash = cursor.getString(pHashIndex);
                        rgbHistogram = cursor.getString(rgbHistogramIndex);

                        entity = new ImageFeatureEntity(imageId, pHash, rgbHistogram);
                    }
                    return entity;

                } finally {
                    // Runs on success and when reading throws, so the cursor and query are never
                    // left open.
                    cursor.close();
                    sql.release();
                }
            }

            default: {

                AppDatabase_Impl database = (AppDatabase_Impl) this.dao.database;

                RoomSQLiteQuery sql = this.query;

                Cursor cursor = DBUtil.query(database, sql, false, null);

                try {

                    int imageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageId");
                    int pHashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pHash");
                    int rgbHistogramIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rgbHistogram");

                    // getCount sizes the list up front; moveToNext starts before the first row, so
                    // 3 rows give 3 entities and none gives an empty list.
                    List<ImageFeatureEntity> results = new ArrayList<ImageFeatureEntity>(cursor.getCount());

                    ImageFeatureEntity entity = null;
                    String rgbHistogram;

                    while (cursor.moveToNext()) {

                        long imageId = cursor.getLong(imageIdIndex);
                        String pHash = cursor.getString(pHashIndex);
                        rgbHistogram = cursor.getString(rgbHistogramIndex);

                        entity = new ImageFeatureEntity(imageId, pHash, rgbHistogram);

                        results.add(entity);
                    }
                    return results;

                } finally {
                    cursor.close();
                    sql.release();
                }
            }
        }
    }
}
