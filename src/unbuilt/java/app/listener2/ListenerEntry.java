/*
 * Base class for one registered listener. It holds the caller's key and a handler created for the
 * given looper, with this entry wrapped as the handler's callback; subclasses implement onEvent.
 */
package app.listener2;

import app.common.TaggedHolder;
import app.gallery2.ObjectWrapper;
import app.looper.LooperHandler;
import app.platform.Platform;

public abstract class ListenerEntry {
    public final Object key;
    public final TaggedHolder handler;

    public ListenerEntry(Object key, LooperHandler looper) {
        ObjectWrapper callback = new ObjectWrapper(this, 14);
        this.key = key;
        this.handler = Platform.cellInfoProvider.create(looper, callback);
    }

    public abstract void onEvent(int i, int i2, int i3, Object obj);
}
