/*
 * Refills SimilarRepository in the same way as the cache loader. It then posts at most one
 * SimilarItemsEvent and one DuplicateItemsEvent, each guarded by a static flag. An empty pending
 * or duplicate list posts nothing and leaves its flag unchanged.
 */
package app.callbacks;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import cleaner.events.DuplicateItemsEvent;
import cleaner.events.SimilarItemsEvent;
import org.greenrobot.eventbus.EventBus;

/** Runs on the main thread: copies a finished scan's groups into SimilarRepository and posts the one-shot events. */
public final class LoadSimilarEventCoroutine {
    public final SimilarGroupState owner;

    public LoadSimilarEventCoroutine(SimilarGroupState owner) {
        this.owner = owner;
    }

    public final void run() {
        SimilarRepository.groups.clear();
        SimilarRepository.pendingGroups.clear();
        SimilarRepository.cachedGroups.clear();
        SimilarRepository.groupLevels.clear();
        SimilarRepository.groups.addAll((Collection)this.owner.getAllSimilarGroups());
        SimilarRepository.pendingGroups.addAll((Collection)this.owner.getDefaultSimilarGroups());
        SimilarRepository.cachedGroups.addAll((Collection)this.owner.getDuplicateGroups());
        SimilarRepository.groupLevels.putAll((Map)this.owner.getLevelByImageId());
        // isScanning works as a latch. The first run with at least one pending group sets it and
        // posts. While it stays true, later runs refill the repository but post nothing.
        if (!SimilarRepository.isScanning && SimilarRepository.pendingGroups.size() > 0) {
            SimilarRepository.isScanning = true;
            Log.e("jsmith", "SimilarLoadEvent" + SimilarRepository.pendingGroups.size());
            // The event carries a new ArrayList copy, so a later clear of pendingGroups does not
            // empty the list that subscribers received.
            EventBus.getDefault().post(new SimilarItemsEvent(new ArrayList<>(SimilarRepository.pendingGroups)));
        }

        // isCancelled latches the duplicate event in the same way. For example, three duplicate
        // groups with the flag false post once and set the flag.
        if (!SimilarRepository.isCancelled && SimilarRepository.cachedGroups.size() > 0) {
            SimilarRepository.isCancelled = true;
            Log.e("jsmith", "DuplicateLoadEvent" + SimilarRepository.cachedGroups.size());
            EventBus.getDefault().post(new DuplicateItemsEvent(new ArrayList<>(SimilarRepository.cachedGroups)));
        }

    }
}
