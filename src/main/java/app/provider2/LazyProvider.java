/*
 * Base for the lazy singletons in this package: subclasses supply createInstance, and getInstance
 * builds it at most once by double-checked locking on lock, publishing it through the volatile
 * cached field.
 */
package app.provider2;

public abstract class LazyProvider {

    public volatile Object cached;
    public final Object lock = new Object();

    public abstract Object createInstance();

    // Creates the delegate once, on first use.
    public final Object getInstance() {
        if (cached == null) {
            synchronized (lock) {
                if (cached == null) {
                    cached = createInstance();
                }
            }
        }
        return cached;
    }
}
