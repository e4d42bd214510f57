/*
 * Read-only cloud settings store: createEntry returns null for every listener, and onChanged does
 * nothing.
 */
package app.settings;

import app.listener2.ListenerEntry;
import app.looper.LooperHandler;

public final class PluginCloudStore extends CachedJsonStore {

    @Override
    public final ListenerEntry createEntry(Object listener, LooperHandler looper) {
        return null;
    }

    @Override
    public final void onChanged() {

    }

    public PluginCloudStore(String key) {
        super(key);
    }
}
