package app.location6

import app.binding2.TooltipBinding
import kotlinx.coroutines.CoroutineScope

/** Builds the media-info tooltip text of [binding] (TooltipBinding kind 5) off the main thread. */
class ProcessDataCallback(private val binding: TooltipBinding, unused: Any?) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        MediaInfoBuilder.buildInfo(binding)
    }
}
