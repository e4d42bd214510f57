package app.callbacks;

import java.util.Collection;
import java.util.Map;

import app.coroutine.ActivityScope;
import app.coroutine3.SuspendBlock;
import core.UnitValue;
import functions.SuspendFunction2;
import resume.Resumable;
import state.CoroutineState;
import stats.ResultUtils;

public final class LoadSimilarCacheCoroutine extends SuspendBlock implements SuspendFunction2 {
    public final SimilarGroupState owner;

    public LoadSimilarCacheCoroutine(SimilarGroupState owner, Resumable completion) {
        super(2, completion);
        this.owner = owner;
    }

    @Override
    public final Resumable create(Object value, Resumable completion) {
        return (Resumable)(new LoadSimilarCacheCoroutine(this.owner, completion));
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Builds a fresh instance for each call and runs it at once, with the unit value as its
        // resume result.
        return ((LoadSimilarCacheCoroutine)this.create((ActivityScope)p1, (Resumable)p2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineState suspended = CoroutineState.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure($result);
        // All four caches are cleared before refilling, so nothing from an earlier load remains.
        SimilarGroupCache.groups.clear();
        SimilarGroupCache.pendingGroups.clear();
        SimilarGroupCache.cachedGroups.clear();
        SimilarGroupCache.groupLevels.clear();
        // Copies the owner's elements in; later changes to the owner's collections are not
        // reflected.
        SimilarGroupCache.groups.addAll((Collection)this.owner.allSimilarGroups);
        SimilarGroupCache.pendingGroups.addAll((Collection)this.owner.defaultSimilarGroups);
        SimilarGroupCache.cachedGroups.addAll((Collection)this.owner.duplicateGroups);
        SimilarGroupCache.groupLevels.putAll((Map)this.owner.levelByImageId);
        return UnitValue.INSTANCE;
    }
}
