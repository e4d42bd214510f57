/*
 * Pool key that matches on array class and size; instances are recycled through the KeyPool that
 * created them.
 */
package app.pool;

public final class ArrayKey implements Poolable {
    public Class arrayClass;
    public final KeyPool pool;
    public int size;

    public ArrayKey(KeyPool keyPool) {
        this.pool = keyPool;
    }

    /**
     * Returns this key to its pool, which keeps at most 20.
     */
    @Override
    public final void release() {
        this.pool.release(this);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ArrayKey)) {
            return false;
        }
        ArrayKey arrayKey = (ArrayKey) obj;
        // Classes compare by identity, so int[] and Integer[] of the same size are different keys.
        return this.size == arrayKey.size && this.arrayClass == arrayKey.arrayClass;
    }

    @Override
    public final int hashCode() {
        // Example: size 4 with a null class hashes to 124.
        int i = this.size * 31;
        return i + (this.arrayClass != null ? this.arrayClass.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Key{size=" + this.size + "array=" + this.arrayClass + "}";
    }
}
