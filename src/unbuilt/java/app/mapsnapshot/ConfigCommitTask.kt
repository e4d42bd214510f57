/*
 * Records update as the warmup or pending update and calls launchRefresh while holding mutex.
 */
package app.mapsnapshot

import kotlinx.coroutines.sync.withLock

/**
 * 提交新配置并触发刷新。
 */
internal suspend fun MapPreviewView.commitConfig(update: ConfigUpdate) {
    mutex.withLock {
        if (update.isWarmup) {
            warmupUpdate = update
        } else {
            pendingUpdate = update
        }
        launchRefresh()
    }
}
