/*
 * Resets similar-photo results. It clears four in-memory collections on SimilarRepository, then
 * wipes the cache file and the feature table on the IO dispatcher. After that it posts
 * SimilarResetEvent and shows a confirmation toast.
 */
package app.callbacks

import toast.ToastUtils
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import cleaner.events.SimilarResetEvent
import com.torreno.cleaner.R

/** Launched by DialogClickListener kind 0 ("recalculate similar"). */
class ResetSimilarStateJob : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        SimilarRepository.groups.clear()
        SimilarRepository.pendingGroups.clear()
        SimilarRepository.cachedGroups.clear()
        SimilarRepository.groupLevels.clear()
        // The event and toast run only after the disk and database clearing has finished.
        withContext(Dispatchers.IO) {
            ClearSimilarCacheJob().run()
        }
        EventBus.getDefault().post(SimilarResetEvent())
        ToastUtils.show(R.string.recalculate_done)
    }
}
