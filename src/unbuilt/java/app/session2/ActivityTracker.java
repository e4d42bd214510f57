/*
 * Registers itself with DimLocatorProvider on the shared thread pool when the first listener
 * arrives, unregisters when the last one leaves, and wraps each listener in a
 * BluetoothEventDispatch.
 */
package app.session2;

import app.bluetooth2.BluetoothEventDispatch;
import app.gnss.AppUtils;
import app.listener2.ListenerEntry;
import app.listener2.ListenerRegistry;
import app.looper.LooperHandler;
import app.provider2.DimLocatorProvider;

public final class ActivityTracker extends ListenerRegistry {

    @Override
    public final ListenerEntry createEntry(Object listener, LooperHandler output) {
        return new BluetoothEventDispatch((ActivityTracker) listener, output, 3);
    }

    @Override
    public final void onChanged() {
        if (getListenerCount() <= 0 || active) {
            if (getListenerCount() == 0 && active) {
                active = false;
                DimLocatorProvider.INSTANCE.unregister(this);
            }
        } else {
            // active takes the result of register, so a false result leads to another attempt on
            // the next change.
            active = DimLocatorProvider.INSTANCE.register(this, AppUtils.threadPool);
        }
    }
}
