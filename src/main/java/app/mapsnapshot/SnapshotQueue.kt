package app.mapsnapshot

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Runs snapshot requests one at a time on [scope]. While one runs, only the newest submitted
 * request waits; an older waiting one is dropped. [SnapshotRunner] starts the waiting request when
 * the running one ends.
 */
internal class SnapshotQueue<T>(
    val scope: CoroutineScope,
    val block: suspend (T) -> Unit
) {
    val mutex = Mutex()
    var job: Job? = null
    var pending: T? = null

    fun submit(request: T) {
        scope.launch {
            mutex.withLock {
                pending = request
                if (job == null) {
                    // Only snapshot requests are ever queued.
                    @Suppress("UNCHECKED_CAST")
                    launchPending(this@SnapshotQueue as SnapshotQueue<AmapMapSnapshotRequest>)
                }
            }
        }
    }

    companion object {
        /** Starts the waiting request, if any. The caller holds [mutex]. */
        fun launchPending(queue: SnapshotQueue<AmapMapSnapshotRequest>) {
            val next = queue.pending ?: return
            queue.pending = null
            queue.job = queue.scope.launch { SnapshotRunner(queue, next)() }
        }
    }
}
