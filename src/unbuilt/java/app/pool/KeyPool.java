/*
 * BasePool of recyclable keys whose mode picks the key class: ArrayKey for mode 0 and
 * ActionListener otherwise. createKey builds a new instance on each call.
 */
package app.pool;

public final class KeyPool extends BasePool {
    public final int mode;

    public KeyPool(int mode) {
        super(0);
        this.mode = mode;
    }

    public final Poolable createKey() {
        switch (this.mode) {
            case 0:
                return new ArrayKey(this);
            default:
                return new ActionListener(this);
        }
    }
}
