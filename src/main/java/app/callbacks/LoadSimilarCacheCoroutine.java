/*
 * Replaces the contents of SimilarRepository's four static collections with the all, default and
 * duplicate groups and the level-by-image map held by a SimilarGroupState.
 */
package app.callbacks;

import java.util.Collection;
import java.util.Map;

/** Runs on the main thread: copies a finished scan's groups into SimilarRepository. */
public final class LoadSimilarCacheCoroutine {
    public final SimilarGroupState owner;

    public LoadSimilarCacheCoroutine(SimilarGroupState owner) {
        this.owner = owner;
    }

    public final void run() {
        // All four are cleared before any is refilled, so no entries from an earlier load remain.
        // The refill appends in the owner's order.
        SimilarRepository.groups.clear();
        SimilarRepository.pendingGroups.clear();
        SimilarRepository.cachedGroups.clear();
        SimilarRepository.groupLevels.clear();
        SimilarRepository.groups.addAll((Collection)this.owner.getAllSimilarGroups());
        SimilarRepository.pendingGroups.addAll((Collection)this.owner.getDefaultSimilarGroups());
        SimilarRepository.cachedGroups.addAll((Collection)this.owner.getDuplicateGroups());
        SimilarRepository.groupLevels.putAll((Map)this.owner.getLevelByImageId());
    }
}
