package app.callbacks

import e7.ToastUtils
import app.delegate.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import cleaner.events.SimilarResetEvent

class ResetSimilarStateJob {
    suspend fun run() {
        // In-memory groups are cleared first, then disk and database on IO. Listeners are notified
        // and a toast is shown afterwards.
        SimilarGroupCache.groups.clear()
        SimilarGroupCache.pendingGroups.clear()
        SimilarGroupCache.cachedGroups.clear()
        SimilarGroupCache.groupLevels.clear()
        withContext(Dispatchers.IO) {
            ClearSimilarCacheJob().run()
        }
        EventBus.getDefault().post(SimilarResetEvent())
        ToastUtils.show(2131886934)
    }
}
