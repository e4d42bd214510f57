/*
 * Buffers items for a looper thread and writes them out in batches, either through a business
 * handler or into a size-limited database store. open binds the business object and creates a
 * handler on the given looper. submit, stop and release run their work directly when called on
 * that looper's thread, and otherwise post message codes 1, 3 or 4 to it. addRecord and addEntry
 * append to the pending list, then either write at once when a size threshold is reached or
 * schedule a single delayed store (message 2). A read-write lock guards the state and handler:
 * open, stop and release take the write lock, and submit and the add methods take the read lock.
 */
package app.binding;

import android.os.Looper;

import app.common.TaggedHolder;
import app.db.DatabaseException;
import app.delegate.ViewDelegate;
import app.gnss.AppUtils;
import logging.Logger2;
import app.looper.LooperHandler;
import app.misc.Delegate;
import app.packet.Packet;
import app.util5.CommonUtils;
import upload.BusinessHandler;
import upload.CacheItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class UploadCache {
    /**
     * Set by open and cleared by release on the looper thread; flush and addEntry cast it to
     * ViewDelegate, while addRecord and discard cast it to BusinessHandler.
     */
    public Object business;
    public ArrayList pending;
    public ReentrantReadWriteLock lock;
    /**
     * Running byte total of the pending list; every path that clears the list also sets this back
     * to 0.
     */
    public long pendingSize;
    /**
     * 0 before open, 1 while open, and 2 after stop or release; it changes only under the write
     * lock, so each transition can happen once.
     */
    public int state = 0;
    /**
     * Created by open and set to null by stop or release; once it is null, submit ignores incoming
     * items.
     */
    public TaggedHolder handler;
    /**
     * True while a delayed message 2 is queued, so further additions do not queue another; flush
     * and discard clear it.
     */
    public boolean storeScheduled;

    public UploadCache() {
        lock = new ReentrantReadWriteLock();
        pending = new ArrayList<>();
    }

    public void open(BusinessHandler businessHandler, LooperHandler looperHandler) {
        if (looperHandler == null) {
            throw new RuntimeException("business 和 looper 都不能为 null");
        }
        try {
            lock.writeLock().lock();
            // A second open, or an open after stop, finds the state is not 0 and does nothing.
            if (state == 0) {
                business = businessHandler;
                handler = AppUtils.cellInfoProvider.createHandler(looperHandler, new Delegate(this, 5));
                AppUtils.cellInfoProvider.getClass();
                // Off the looper thread, the setup step is posted as message 4 instead of running
                // inline.
                if (Looper.myLooper() != looperHandler.looper) {
                    handler.sendMessage2(4);
                } else {
                    ((BusinessHandler) business).getClass();
                }
                state = 1;
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void submit(CacheItem cacheItem) {
        try {
            lock.readLock().lock();
            if (handler != null) {
                AppUtils.cellInfoProvider.getClass();
                Looper looper = Looper.myLooper();
                TaggedHolder current = handler;
                // On the handler's own looper thread the item is added synchronously; from any
                // other thread it is posted as message 1, so the add runs on that looper.
                if (looper == ((LooperHandler) current.secondary).looper) {
                    addRecord(cacheItem);
                } else {
                    current.sendMessageWithObj(1, cacheItem);
                }
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    public void stop() {
        lock.writeLock().lock();
        try {
            if (state == 1) {
                state = 2;
                // Queued messages, including a scheduled store, are dropped before the final write
                // is either posted as message 3 or run directly through flush.
                handler.removeAllCallbacks();
                AppUtils.cellInfoProvider.getClass();
                Looper looper = Looper.myLooper();
                TaggedHolder current = handler;
                if (looper != ((LooperHandler) current.secondary).looper) {
                    current.sendMessage2(3);
                } else {
                    flush();
                }
                // Nulling the handler under the write lock makes later submit calls drop their
                // items.
                handler = null;
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void release() {
        lock.writeLock().lock();
        try {
            if (state == 1) {
                state = 2;
                handler.removeAllCallbacks();
                AppUtils.cellInfoProvider.getClass();
                Looper looper = Looper.myLooper();
                TaggedHolder current = handler;
                if (looper != ((LooperHandler) current.secondary).looper) {
                    current.sendMessage2(3);
                } else {
                    // Unlike stop, the pending records go through discard, and the business
                    // reference is dropped afterwards.
                    discard();
                    ((BusinessHandler) business).getClass();
                    business = null;
                }
                handler = null;
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void flush() {
        this.storeScheduled = false;
        ViewDelegate viewDelegate = (ViewDelegate) this.business;
        long size = this.pendingSize;
        // The database store is reached through the business delegate's bound target.
        DbStore dbStore = (DbStore) ((ViewBindingHolder) viewDelegate.target).fourth;
        reclaim:
        {
            // very large sizes skip the sum check so that it cannot overflow
            if (size < 4611686018427387903L) {
                // Reclaiming is skipped only while stored bytes plus the pending size stay below
                // 10485760.
                if (dbStore.baseBytes + dbStore.otherBytes + size < 10485760L) {
                    break reclaim;
                }
            } else {
                dbStore.getClass();
            }
            // Example: with 6 MiB of base, 4 MiB of other and 600000 pending, the limit is passed,
            // so the target is max(204800, 600000) = 600000; if the first pass frees 400000, a
            // second pass with the flag set to true asks for 200000.
            long target = Math.max(204800L, size);
            try {
                long reclaimed = dbStore.reclaimBytes(target, false);
                if (reclaimed < target) {
                    dbStore.reclaimBytes(target - reclaimed, true);
                }
            } catch (Exception e) {
                // If reclaiming fails, the batch is cleared unwritten and the method returns.
                Logger2.logException("DbManager", e);
                this.pending.clear();
                this.pendingSize = 0L;
                return;
            }
        }
        ViewDelegate storeDelegate = (ViewDelegate) this.business;
        ArrayList records = this.pending;
        storeDelegate.getClass();
        if (records != null && records.size() != 0) {
            DbStore store = (DbStore) ((ViewBindingHolder) storeDelegate.target).fourth;
            store.getClass();
            try {
                AppUtils.timeSource.getClass();
                System.currentTimeMillis();
                ArrayList list = new ArrayList<>();
                Iterator iterator = records.iterator();
                long baseSize = 0L;
                long otherSize = 0L;
                while (iterator.hasNext()) {
                    // Each pending item is cast to CacheEntry, so this path relies on items added
                    // through addEntry.
                    Packet packet = (CacheEntry) iterator.next();
                    DbRecord record = new DbRecord();
                    packet.getClass();
                    byte[] data = packet.data;
                    // payload length plus a fixed 17-byte overhead
                    record.size = data == null ? 17L : data.length + 17;
                    list.add(record);
                    // Type-0 sizes add to baseBytes and every other type adds to otherBytes; for
                    // example, two type-0 entries of 100 bytes add 234.
                    if (packet.type == 0) {
                        baseSize += record.size;
                        continue;
                    }
                    otherSize += record.size;
                }
                // The counters are raised only after insertAll returns, so a failed insert leaves
                // them unchanged.
                store.database.insertAll("base", list);
                store.baseBytes += baseSize;
                store.otherBytes += otherSize;
            } catch (DatabaseException e) {
                // A database error resets the database and any other error is only logged; in both
                // cases the batch is cleared below.
                store.resetDatabase();
            } catch (Exception e) {
                Logger2.logError("DbManager", Logger2.stackTraceOf(e));
            }
        }
        this.pending.clear();
        this.pendingSize = 0L;
    }

    public void addRecord(CacheItem cacheItem) {
        this.pending.add(cacheItem);
        // The size comes from the item itself, and the limit comes from the business handler's
        // buffer size.
        long total = this.pendingSize = cacheItem.getSize() + this.pendingSize;
        long bufferSize = ((BusinessHandler) this.business).getBufferSize();
        ReentrantReadWriteLock readWriteLock = this.lock;
        // At the limit, any queued delayed store is cancelled and the batch is handed over at
        // once; below it, only the first addition since the last write queues message 2 after the
        // store period.
        if (total >= bufferSize) {
            try {
                readWriteLock.readLock().lock();
                TaggedHolder current = this.handler;
                if (current != null) {
                    current.removeMessages2(2);
                }
            } finally {
                readWriteLock.readLock().unlock();
            }
            discard();
        } else if (!this.storeScheduled) {
            try {
                readWriteLock.readLock().lock();
                TaggedHolder current = this.handler;
                if (current != null) {
                    current.sendMessageDelayed(2, ((BusinessHandler) this.business).getStorePeriod());
                }
            } finally {
                readWriteLock.readLock().unlock();
            }
            this.storeScheduled = true;
        }
    }

    public void addEntry(CacheEntry cacheEntry) {
        this.pending.add(cacheEntry);
        long size = this.pendingSize;
        byte[] data = cacheEntry.data;
        // Entries are sized as payload plus 17 bytes, as in flush. Example: 4000-byte payloads
        // give totals of 4017, 8034 and then 12051, which reaches 10240 and triggers a flush, with
        // event 100802 logged.
        long total = this.pendingSize = (data == null ? 17L : data.length + 17) + size;
        ((ViewDelegate) this.business).getClass();
        ReentrantReadWriteLock readWriteLock = this.lock;
        if (total >= 10240L) {
            CommonUtils.logEvent(100802);
            try {
                readWriteLock.readLock().lock();
                TaggedHolder current = this.handler;
                if (current != null) {
                    current.removeMessages2(2);
                }
            } finally {
                readWriteLock.readLock().unlock();
            }
            flush();
        } else if (!this.storeScheduled) {
            try {
                readWriteLock.readLock().lock();
                TaggedHolder current = this.handler;
                if (current != null) {
                    ((ViewDelegate) this.business).getClass();
                    // Below the threshold, the first entry since the last flush schedules one
                    // after 60000 ms.
                    current.sendMessageDelayed(2, 60000L);
                }
            } finally {
                readWriteLock.readLock().unlock();
            }
            this.storeScheduled = true;
        }
    }

    public void discard() {
        this.storeScheduled = false;
        // The business handler decides from the total size whether storage is ready; if it is not,
        // the records are lost, because the list is cleared either way.
        boolean prepared = ((BusinessHandler) this.business).prepareStorageForDataSize(this.pendingSize);
        ArrayList records = this.pending;
        if (prepared) {
            ((BusinessHandler) this.business).storeRecords(records);
        }
        records.clear();
        this.pendingSize = 0L;
    }

    /**
     * Leaves every field at its default, including lock and pending.
     */
    public UploadCache(int i) {}
}
