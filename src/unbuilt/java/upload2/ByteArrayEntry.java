/*
 * Cache item sized 24 plus payload length: 100 bytes count as 124, and null data counts as 24.
 */
package upload2;

import upload.CacheItem;

public final class ByteArrayEntry implements CacheItem {
    public byte[] data;

    @Override
    public final long getSize() {
        byte[] bytes = this.data;
        return (long) (24 + (bytes == null ? 0 : bytes.length));
    }
}
