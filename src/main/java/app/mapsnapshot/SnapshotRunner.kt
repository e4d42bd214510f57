/*
 * Runs one queued request, then, under the queue's mutex, clears the running job and starts any
 * pending request.
 */
package app.mapsnapshot

import kotlinx.coroutines.sync.withLock

internal class SnapshotRunner(
    private val binding: SnapshotQueue<AmapMapSnapshotRequest>,
    private val request: AmapMapSnapshotRequest
) {

    suspend operator fun invoke() {

        // The failure is held so the queue slot is freed before it is rethrown; otherwise a failed
        // request would leave job set.
        var failure: Throwable? = null

        try {

            binding.block(request)

        } catch (throwable: Throwable) {

            failure = throwable
        }

        // 无论成功或失败都在锁内清掉当前任务，再交给 binding 处理后续请求
        binding.mutex.withLock {

            binding.job = null
            SnapshotQueue.launchPending(binding)
        }

        if (failure != null) {

            throw failure
        }
    }
}
