package app.video

import com.torreno.cleaner.compressvideo.VideoCompressActivity
import app.gallery2.MediaRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Resolves a value for the current video on the IO dispatcher and applies it on the main dispatcher. */
class ResolveDurationContinuation(val activity: VideoCompressActivity) :
        suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The uri is read before switching dispatchers and may be null.
        val uri = activity.videoItem.uri
        // The lookup runs on IO; its value is applied on Main only after it returns.
        val duration = withContext(Dispatchers.IO) { MediaRepository.getVideoDuration(uri) }

        withContext(Dispatchers.Main) {
            // A length that cannot be read (0) keeps the stored one.
            if (duration > 0L) {
                activity.videoItem.duration = duration
                activity.updateEstimatedSize()
            }
        }
    }
}
