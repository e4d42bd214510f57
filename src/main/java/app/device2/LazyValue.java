/*
 * Computes its value at most once, on the first get, using double-checked locking so concurrent
 * callers share one result.
 */
package app.device2;

public abstract class LazyValue {
    public volatile boolean computed;
    public Object value;

    public LazyValue() {
        super();
    }

    public abstract Boolean compute();

    public Object get() {
        if (!this.computed) {
            synchronized (this) {
                if (!this.computed) {
                    this.value = this.compute();
                    // computed is volatile and set only after value is stored, so a thread that
                    // sees it true also sees the value.
                    this.computed = true;
                }
            }
        }
        return this.value;
    }
}
