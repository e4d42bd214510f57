/*
 * Cancels any running similar-photo scan, deletes the saved group cache file if it exists, then
 * empties the image feature table.
 */
package app.callbacks

import com.torreno.cleaner.db.AppDatabase
import stats.ResultUtils
import java.io.File

internal class ClearSimilarCacheJob {
    suspend fun run() {
        SimilarRepository.cancelScan()
        val cacheFile = File(ResultUtils.appContext.filesDir, "similar_group_cache_v3")
        if (cacheFile.exists()) {
            cacheFile.delete()
        }
        AppDatabase.getInstance().imageFeatureDao().clearAll()
    }
}
