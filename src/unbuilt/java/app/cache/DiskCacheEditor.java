/*
 * Fills two roles through untyped fields. As a disk cache editor, primary holds the DiskCache,
 * secondary the CacheEntry, and extra an array of written flags. As a lazily built singleton and
 * ValueSupplier, the active flag blocks reentrant registry creation and gates the tracker methods.
 */
package app.cache;

import androidx.tracing.Trace;

import diskcache.CacheEntry;
import diskcache.DiskCache;
import imageload.GlideRegistryHelper;
import imagemodule.ImageModule;
import supplier.ValueSupplier;
import wifi.WifiScanResult;

import java.io.File;
import java.io.IOException;
import java.util.List;

public final class DiskCacheEditor implements ValueSupplier {
   public Object primary;
   public Object secondary;
   public Object extra;
   public boolean active;

   /**
    * Volatile, so the double-checked locking in getInstance publishes a fully built instance.
    */
   public static volatile DiskCacheEditor INSTANCE;

    public DiskCacheEditor() {
    }

    public static DiskCacheEditor getInstance() {
        if (INSTANCE == null) {
            synchronized (DiskCacheEditor.class) {
                if (INSTANCE == null) {
                    DiskCacheEditor editor = new DiskCacheEditor();
                    editor.active = false;
                    INSTANCE = editor;
                }
            }
        }
        return INSTANCE;
    }

   public DiskCacheEditor(DiskCache cache, CacheEntry entry) {
      this.primary = cache;
      this.secondary = entry;
      // Readable entries need no flags; otherwise there is one flag per cache value to record
      // which values were written.
      this.extra = entry.readable ? null : new boolean[cache.valueCount];
   }

   public void commit() throws IOException {
      DiskCache.completeEdit((DiskCache)this.primary, this, false);
   }

   public File newFile() {
      synchronized((DiskCache)this.primary) {
         CacheEntry entry = (CacheEntry)this.secondary;
         // Only the entry's current editor may get a file; a stale editor gets
         // IllegalStateException.
         if (entry.currentEditor != this) {
            throw new IllegalStateException();
         } else {
            // Marks value 0 as written for an entry that is not yet readable.
            if (!entry.readable) {
               ((boolean[]) this.extra)[0] = true;
            }

            File file = entry.dirtyFiles[0];
            ((DiskCache)this.primary).directory.mkdirs();
            return file;
         }
      }
   }

	public synchronized void updateSizes(List wifiMeasuredKeys) {
		if (!active) {
			return;
		}
		((UsageTracker) extra).update(wifiMeasuredKeys);
	}

	public synchronized void recordUsage(WifiScanResult wifiScanResult) {
		if (!active) {
			return;
		}
		UsageTracker tracker = (UsageTracker) primary;
		synchronized (tracker) {
			tracker.record(System.currentTimeMillis(), wifiScanResult);
		}
	}

	public synchronized void updateEntries(List ruleTraceEntries) {
		if (!active) {
			return;
		}
		((UsageTracker) primary).update(ruleTraceEntries);
	}

	@Override
	public Object get() {
		// active stays set while the registry is being built, so a nested get() fails instead of
		// recursing; the finally block clears it even if creation throws.
		if (active) {
			throw new IllegalStateException("Recursive Registry initialization! In your AppGlideModule and LibraryGlideModules, Make sure you're using the provided Registry rather calling glide.getRegistry()!");
		}
		Trace.beginSection("Glide registry");
		active = true;
		try {
			return GlideRegistryHelper.createGlideRegistry((com.bumptech.glide.c) this.secondary, (List) this.extra, (ImageModule) this.primary);
		} finally {
			active = false;
			Trace.endSection();
		}
	}
}
