package app.video

import com.torreno.cleaner.compressvideo.VideoCompressActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Resolves a value for the current video on the IO dispatcher and applies it on the main dispatcher. */
class ResolveDurationContinuation(val activity: VideoCompressActivity) :
        suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The uri is read before switching dispatchers and may be null.
        val uri = activity.videoItem.uri
        // The lookup runs on IO and may yield null. That value, null included, is applied on Main
        // only after the lookup returns.
        val duration =
                withContext(
                        Dispatchers.IO,
                        ResolveDurationCoroutine(activity, uri),
                ) as Long?

        withContext(
                Dispatchers.Main,
                UpdateDurationCoroutine(activity, duration),
        )
    }
}
