/*
 * Finds thumbnail file paths ("_data") for a media item through a ContentResolver, using the image
 * or video thumbnail table chosen by the kind given to the constructor.
 */
package media.thumbnail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class ThumbnailCursorSource implements CursorSource {
    public static final String[] THUMBNAIL_PROJECTION = new String[]{"_data"};
    public static final String[] VIDEO_PROJECTION = new String[]{"_data"};
    public final int kind;
    public final ContentResolver resolver;

    public ThumbnailCursorSource(ContentResolver resolver, int kind) {
        this.kind = kind;
        this.resolver = resolver;
    }

    @Override
    public final Cursor query(Uri uri) {
        // Kind 0 searches image thumbnails and any other value searches video thumbnails; the
        // Uri's last segment is the item id, so ".../media/42" matches id 42, limited to rows with
        // thumbnail kind 1.
        switch (this.kind) {
            case 0:
                return this.resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, THUMBNAIL_PROJECTION, "kind = 1 AND image_id = ?", new String[]{uri.getLastPathSegment()}, null);
            default:
                return this.resolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION, "kind = 1 AND video_id = ?", new String[]{uri.getLastPathSegment()}, null);
        }
    }
}
