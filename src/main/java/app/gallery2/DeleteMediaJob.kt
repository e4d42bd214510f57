/*
 * Deletes each given media uri through the host activity's content resolver, one at a time, and
 * reports the running success count to an optional callback on the main thread. A uri that needs
 * user consent triggers at most one system confirmation request per run. The success and failure
 * tallies then decide whether the returned DeletionResult is full, partial or failed.
 */
package app.gallery2

import android.app.RecoverableSecurityException
import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import androidx.core.app.ActivityCompat
import app.lifecycle.ActivityTracker2
import com.torreno.cleaner.image.BaseDeleteActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 删除媒体文件操作类
 */
class DeleteMediaJob(
    private val uris: List<Uri>,
    private val host: ObjectWrapper,
    private val progressCallback: (suspend (Int) -> Unit)? = null
) {
    /**
     * 执行删除操作
     */
    suspend fun run(): DeletionResult {
        val deletedItems = uris
        val failedDeletions = mutableListOf<Uri>()

        var deletedCount = 0
        // deletedCount rises only when the resolver reports removed rows, and
        // confirmationRequested allows at most one confirmation dialog per run.
        var confirmationRequested = false

        deletedItems.forEach { uri ->
            try {
                // parseId reads the numeric last path segment, and a uri without one throws into
                // the generic catch, where it is recorded as failed.
                val searchId = ContentUris.parseId(uri)
                // If host.target is not a BaseDeleteActivity, the cast throws, and the generic
                // catch records that uri as failed.
                val rowsDeleted = (host.target as BaseDeleteActivity).contentResolver.delete(
                    uri,
                    "${MediaStore.MediaColumns._ID} = ?",
                    arrayOf(searchId.toString())
                )
                // Zero rows means nothing matched the id, for example an already removed item, and
                // that counts as a failure.
                if (rowsDeleted > 0) {
                    deletedCount++
                    // 更新进度
                    progressCallback?.let { callback ->
                        withContext(Dispatchers.Main) {
                            // The callback receives the cumulative count, so three successful
                            // deletes report 1, 2 and 3 whatever their positions in uris.
                            callback(deletedCount)
                        }
                    }
                } else {
                    failedDeletions.add(uri)
                }
            } catch (e: RecoverableSecurityException) {
                // 请求用户授权删除
                val intentSender = e.userAction.actionIntent.intentSender
                // Request code 101 is what the result handler receives. This uri is counted
                // as failed, and only the first such uri launches a confirmation dialog.
                failedDeletions.add(uri)
                if (!confirmationRequested) {
                    confirmationRequested = true
                    // The request launches from the activity that ActivityTracker2 reports as
                    // current, which need not be host.target.
                    ActivityCompat.startIntentSenderForResult(
                        ActivityTracker2.currentActivity()!!, intentSender, 101, null, 0, 0, 0, null
                    )
                }
            } catch (e: Exception) {
                // This catch sits after the RecoverableSecurityException one because a broader
                // catch listed first would take that case too.
                e.printStackTrace()
                failedDeletions.add(uri)
            }
        }
        // 根据实际情况确定删除结果
        return when {
            // An empty uris list also matches, since 0 == 0, and gives success with deletedCount
            // 0. With 3 uris and 2 deleted, this branch is skipped and the partial branch returns
            // one failed uri.
            deletedCount == deletedItems.size -> {
                // 全部删除成功
                DeletionResult(
                    success = true,
                    deletedCount = deletedCount
                )
            }
            deletedCount > 0 -> {
                // 部分删除成功
                DeletionResult(
                    success = false,
                    partialSuccess = true,
                    deletedCount = deletedCount,
                    failedUris = failedDeletions
                )
            }
            else -> {
                // 全部失败
                DeletionResult(
                    success = false,
                    failedUris = failedDeletions,
                    message = "所有删除操作失败"
                )
            }
        }
    }
}
