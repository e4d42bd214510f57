/*
 * Holds one shared static x_2 instance, constructed with argument 1.
 */
package app.limits;

import com.google.common.util.concurrent.x_2;

public abstract class RateLimits {
    public static final x_2 LIMITER = new x_2(1);
}
