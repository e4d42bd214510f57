/*
 * Supplies a database Cursor for a given content Uri.
 */
package media.thumbnail;

import android.database.Cursor;
import android.net.Uri;

public interface CursorSource {
    Cursor query(Uri uri);
}
