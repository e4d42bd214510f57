/*
 * Keeps an insertion-ordered set of listener entries, each pairing a caller's key object with a
 * handler on a chosen looper, and fans events out to every entry's handler. Subclasses build
 * entries through createEntry and react to membership changes through onChanged. All access to the
 * set runs under the instance lock. Keys are matched by reference, and the typed add and remove
 * overloads all funnel into the same Object-keyed methods.
 */
package app.listener2;

import app.bluetooth2.BluetoothManager;
import app.cell.CellResultListener;
import app.listener.ModeListener;
import app.location.LocationCallback;
import app.looper.LooperHandler;

import java.util.Iterator;
import java.util.LinkedHashSet;

public abstract class ListenerRegistry {
    public volatile boolean active;
    /**
     * Iteration follows insertion order, so handlers are given events in registration order.
     * Uniqueness comes from the key scans in addListener and removeListener, not from the set
     * itself.
     */
    public final LinkedHashSet entries;

    public ListenerRegistry() {
        this.entries = new LinkedHashSet();
        this.active = false;
    }

    /**
     * Returns true only when a new entry was created; a null key returns false without touching
     * the set. Keys are compared with ==, so two distinct but equal objects register twice.
     * onChanged runs even when the key was already present.
     */
    public final synchronized boolean addListener(Object key, LooperHandler looper) {
        ListenerEntry entry;
        boolean added;
        if (key == null) {
            return false;
        }
        Iterator it = this.entries.iterator();
        while (true) {
            if (!it.hasNext()) {
                entry = null;
                break;
            }
            entry = (ListenerEntry) it.next();
            if (entry.key == key) {
                break;
            }
        }
        if (entry == null) {
            this.entries.add(createEntry(key, looper));
            added = true;
        } else {
            added = false;
        }
        onChanged();
        return added;
    }

    /**
     * The lock is held for the whole loop, so a concurrent add or remove waits until every handler
     * has been given the event.
     */
    public final synchronized void dispatchEvent(int id1, int id2, int id3, Object obj) {
        Iterator it = this.entries.iterator();
        while (it.hasNext()) {
            ((ListenerEntry) it.next()).handler.sendMessageWithArgs(id1, id2, id3, obj);
        }
    }

    public final synchronized void dispatchSingleEvent(int eventId, Object arg) {
        Iterator it = this.entries.iterator();
        while (it.hasNext()) {
            ((ListenerEntry) it.next()).handler.sendMessageWithObj(eventId, arg);
        }
    }

    /**
     * Builds a new set of keys, so callers can iterate it after the lock is released without
     * racing add or remove.
     */
    public final synchronized LinkedHashSet getListeners() {
        LinkedHashSet result = new LinkedHashSet();
        Iterator it = this.entries.iterator();
        while (it.hasNext()) {
            result.add(((ListenerEntry) it.next()).key);
        }
        return result;
    }

    public final synchronized int getListenerCount() {
        return this.entries.size();
    }

    public abstract ListenerEntry createEntry(Object obj, LooperHandler looperHandler);

    public abstract void onChanged();

    /**
     * Uses the same reference match as addListener, but onChanged runs only when an entry was
     * actually removed. A null or unknown key returns false.
     */
    public final boolean removeListener(Object key) {
        ListenerEntry found = null;
        synchronized (this) {
            findEntry:
            {
                if (key != null) {
                    Iterator it = this.entries.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break findEntry;
                        }
                        ListenerEntry entry = (ListenerEntry) it.next();
                        if (entry.key == key) {
                            found = entry;
                            break findEntry;
                        }
                    }
                }
            }
            if (found == null) {
                return false;
            }
            this.entries.remove(found);
            onChanged();
            return true;
        }
    }

    /**
     * Each typed overload casts to Object so the call resolves to the generic method and shares
     * its identity matching and locking.
     */
    public boolean addListener(BluetoothManager l, LooperHandler looper) {
        return addListener((Object) l, looper);
    }

    public boolean removeListener(BluetoothManager l) {
        return removeListener((Object) l);
    }

    public boolean addListener(ModeListener l, LooperHandler looper) {
        return addListener((Object) l, looper);
    }

    public boolean removeListener(ModeListener l) {
        return removeListener((Object) l);
    }

    public boolean addListener(CellResultListener l, LooperHandler looper) {
        return addListener((Object) l, looper);
    }

    public boolean removeListener(CellResultListener l) {
        return removeListener((Object) l);
    }

    public boolean addListener(LocationCallback l, LooperHandler looper) {
        return addListener((Object) l, looper);
    }

    public boolean removeListener(LocationCallback l) {
        return removeListener((Object) l);
    }

}
