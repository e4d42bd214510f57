/*
 * Binds one image feature entity into an INSERT OR REPLACE statement, so writing an existing
 * imageId overwrites its pHash and rgbHistogram instead of failing on the primary key.
 */
package app.feature2;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("deprecation")
public final class ImageFeatureInsertAdapter extends EntityInsertionAdapter {

    public ImageFeatureInsertAdapter(RoomDatabase db) {
        super(db);
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object object) {

        ImageFeatureEntity obj = (ImageFeatureEntity) object;

        // Parameter positions 1 to 3 follow the column order in createQuery.
        statement.bindLong(1, obj.getImageId());
        statement.bindString(2, obj.getPHash());
        statement.bindString(3, obj.getRgbHistogram());
        return;
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `image_feature` (`imageId`,`pHash`,`rgbHistogram`) VALUES (?,?,?)";
    }
}
