package app.feature2;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("deprecation")
public final class ImageFeatureDeleteStatement extends SharedSQLiteStatement {

    /**
     * Chosen once at construction, because the shared statement caches its query.
     */
    public final int variant;

    /**
     * With variant 0 the statement deletes the row of one imageId;
     * any other value deletes every row.
     */
    public ImageFeatureDeleteStatement(RoomDatabase db, int variant) {
        super(db);
        this.variant = variant;
    }

    @Override
    public String createQuery() {

        if (variant == 0) {
            // The caller binds the single placeholder to the imageId to delete.
            return "DELETE FROM image_feature WHERE imageId = ?";
        }
        // With no WHERE clause, this empties the whole table.
        return "DELETE FROM image_feature";
    }
}
