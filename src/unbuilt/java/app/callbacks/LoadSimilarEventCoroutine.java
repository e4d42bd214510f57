package app.callbacks;

import android.util.Log;

import java.util.Collection;
import java.util.Map;

import app.coroutine.ActivityScope;
import app.coroutine3.SuspendBlock;
import cleaner.events.DuplicateItemsEvent;
import cleaner.events.SimilarItemsEvent;
import app.delegate.EventHub;
import core.UnitValue;
import functions.SuspendFunction2;
import lists.ListUtils;
import resume.Resumable;
import state.CoroutineState;
import stats.ResultUtils;

public final class LoadSimilarEventCoroutine extends SuspendBlock implements SuspendFunction2 {
    public final SimilarGroupState owner;

    public LoadSimilarEventCoroutine(SimilarGroupState owner, Resumable completion) {
        super(2, completion);
        this.owner = owner;
    }

    @Override
    public final Resumable create(Object value, Resumable completion) {
        return (Resumable)(new LoadSimilarEventCoroutine(this.owner, completion));
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((LoadSimilarEventCoroutine)this.create((ActivityScope)p1, (Resumable)p2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineState suspended = CoroutineState.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure($result);
        // Same clear-and-refill as LoadSimilarCacheCoroutine; events may follow.
        SimilarGroupCache.groups.clear();
        SimilarGroupCache.pendingGroups.clear();
        SimilarGroupCache.cachedGroups.clear();
        SimilarGroupCache.groupLevels.clear();
        SimilarGroupCache.groups.addAll((Collection)this.owner.allSimilarGroups);
        SimilarGroupCache.pendingGroups.addAll((Collection)this.owner.defaultSimilarGroups);
        SimilarGroupCache.cachedGroups.addAll((Collection)this.owner.duplicateGroups);
        SimilarGroupCache.groupLevels.putAll((Map)this.owner.levelByImageId);
        // Each flag is set before its event is posted, so later runs skip that event while the
        // flag stays true. An empty collection posts nothing.
        if (!SimilarGroupCache.isScanning && SimilarGroupCache.pendingGroups.size() > 0) {
            SimilarGroupCache.isScanning = true;
            Log.e("jsmith", "SimilarLoadEvent" + SimilarGroupCache.pendingGroups.size());
            EventHub.getDefault().post(new SimilarItemsEvent(ListUtils.toList((Iterable)SimilarGroupCache.pendingGroups)));
        }

        // Duplicates follow the same one-shot rule, guarded by isCancelled.
        if (!SimilarGroupCache.isCancelled && SimilarGroupCache.cachedGroups.size() > 0) {
            SimilarGroupCache.isCancelled = true;
            Log.e("jsmith", "DuplicateLoadEvent" + SimilarGroupCache.cachedGroups.size());
            EventHub.getDefault().post(new DuplicateItemsEvent(ListUtils.toList((Iterable)SimilarGroupCache.cachedGroups)));
        }

        return UnitValue.INSTANCE;
    }
}
