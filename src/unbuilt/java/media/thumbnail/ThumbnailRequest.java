/*
 * Bundles a list of items with the cursor source, buffer pool and ContentResolver used to process
 * them; the constructor only stores the references it is given.
 */
package media.thumbnail;

import app.pool.BufferPool;

import android.content.ContentResolver;

import java.util.ArrayList;

public final class ThumbnailRequest {
    public final CursorSource cursorSource;
    public final BufferPool mediaSource;
    public final ContentResolver resolver;
    public final ArrayList items;

    public ThumbnailRequest(ArrayList items, CursorSource cursorSource, BufferPool mediaSource,
                              ContentResolver resolver) {
        this.cursorSource = cursorSource;
        this.mediaSource = mediaSource;
        this.resolver = resolver;
        this.items = items;
    }
}
