package app.video

import com.torreno.cleaner.compressvideo.VideoCompressActivity
import kotlinx.coroutines.CoroutineScope
import app.util2.AppUtils

/** Deletes the current source video and hands a result that is not yet handled back to the activity. */
class ProbeVideoContinuation(val activity: VideoCompressActivity) :
        suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val deleter = activity.mediaDeleter()
        val videoItem = activity.videoItem
        // A null uri throws NullPointerException before any delete is attempted.
        val uri = videoItem.uri!!
        val result = deleter.delete(AppUtils.listOf(uri), null)
        // A handled result needs nothing further from the activity.
        if (!result.handled) {
            activity.onDeleteResult2(result)
        }
    }
}
