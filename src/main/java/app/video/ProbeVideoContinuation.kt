package app.video

import com.torreno.cleaner.compressvideo.VideoCompressActivity
import kotlinx.coroutines.CoroutineScope

/** Deletes the current source video and hands the result back to the activity. */
class ProbeVideoContinuation(val activity: VideoCompressActivity) :
        suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val videoItem = activity.videoItem
        // A null uri throws NullPointerException before any delete is attempted.
        val uri = videoItem.uri!!
        val result = activity.deleteManager.deleteUris(listOf(uri), null)
        // While the system still asks the user, the result is not handled here.
        if (!result.pendingSystemConfirmation) {
            activity.onDeleteResult2(result)
        }
    }
}
