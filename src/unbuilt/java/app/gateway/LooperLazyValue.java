/*
 * A LazyValue subtype that passes its LooperHandler straight to the superclass constructor.
 */
package app.gateway;

import app.device2.LazyValue;
import app.looper.LooperHandler;

public final class LooperLazyValue extends LazyValue {
    public LooperLazyValue(LooperHandler looperHandler) {
        super(looperHandler);
    }
}
