/*
 * Rebuilds MediaRepository.itemsByDate from a copy of allImages, grouping on the IO dispatcher
 * while holding yearMapMutex so that two refreshes cannot interleave. An exception during grouping
 * is logged and leaves the existing map unchanged.
 */
package app.gallery2

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * 年份映射刷新类
 * 负责按年份刷新媒体项目映射
 */
class RefreshYearMapJob {
    /**
     * 执行年份映射刷新
     */
    suspend fun run() {
        MediaRepository.yearMapMutex.withLock {
            try {
                // 创建allImages的副本
                val allImagesCopy = ArrayList(MediaRepository.allImages)
                val newMap = withContext(Dispatchers.IO) {
                    GroupByDateJob(allImagesCopy).run()
                }
                MediaRepository.itemsByDate.clear()
                MediaRepository.itemsByDate.putAll(newMap)
            } catch (e: Exception) {
                Log.e("devlog", "refreshYearMap 后台执行异常：", e)
            }
        }
    }
}
