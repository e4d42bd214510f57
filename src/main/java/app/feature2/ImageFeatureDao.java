package app.feature2;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

/**
 * Room DAO of the image_feature table: the pHash and colour histogram cached per image id.
 */
@SuppressWarnings({"deprecation", "unchecked"})
public final class ImageFeatureDao {

    public final RoomDatabase database;
    public final ImageFeatureInsertAdapter insertAdapter;
    public final ImageFeatureDeleteStatement deleteAllStatement;

    public ImageFeatureDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new ImageFeatureInsertAdapter(database);
        this.deleteAllStatement = new ImageFeatureDeleteStatement(database, 1);
    }

    /** The stored row of imageId, or null when there is none. */
    public ImageFeatureEntity getImageFeatureByImageId(long imageId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM image_feature WHERE imageId = ?", 1);
        query.bindLong(1, imageId);
        database.assertNotSuspendingTransaction();
        return (ImageFeatureEntity) new ImageFeatureQueryCallable(this, query, 0).call();
    }

    /** Every stored row; an empty list when the table is empty. */
    public List<ImageFeatureEntity> getAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM image_feature", 0);
        database.assertNotSuspendingTransaction();
        return (List<ImageFeatureEntity>) new ImageFeatureQueryCallable(this, query, 1).call();
    }

    /** Inserts the row, replacing one with the same imageId. */
    public void insertImageFeature(ImageFeatureEntity entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Deletes every row, so the features are computed again on the next scan. */
    public void clearAll() {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(statement);
        }
    }
}
