package app.location

import app.video.CompressStartHandler
import app.video.VideoCompressUtils
import com.arthenica.ffmpegkit.Log as LogEntry
import com.arthenica.ffmpegkit.LogCallback
import java.util.concurrent.Executors

/**
 * Each constructor fixes `type`, and `type` decides what `next` holds and what `index` means: an
 * executor for 6 (the video cache's writer), a CompressStartHandler for 4 (FFmpeg's log callback:
 * `index` is the duration in ms), otherwise a FloatArray. The methods cast `next` without checking
 * `type`.
 */
class ProgressDownloadTask : LogCallback {
    @JvmField
    var type = 0

    @JvmField
    var next: Any? = null

    @JvmField
    var index = 0L

    constructor(type: Int) {
        this.type = type
        when (type) {
            6 -> {
                this.type = 6
                next = Executors.newSingleThreadExecutor()
                // 512 * 1024 * 1024 = 536870912, so the multiplication is done in Long.
                index = 512L * 1024 * 1024
            }

            else -> {
                next = FloatArray(6)
            }
        }
    }

    constructor(info: Long, callback: CompressStartHandler) {
        type = 4
        index = info
        next = callback
    }

    override fun apply(log: LogEntry) = updateProgress(log)

    fun updateProgress(info: LogEntry) {
        val pattern = VideoCompressUtils.timePattern
        // stays 0 when no total duration is known
        var now = 0
        index.let {
            if (it > 0) {
                val matcher = pattern.matcher(info.message)
                if (matcher.find()) {
                    val h = matcher.group(1)?.toInt() ?: 0
                    val m = matcher.group(2)?.toInt() ?: 0
                    val s = matcher.group(3)?.toDouble() ?: 0.0

                    // Example: a time of 00:01:30.5 with index 181000 gives 90500 / 181000 * 100 =
                    // 50. Values above 100 are capped.
                    val progress = (h * 3600 + m * 60 + s) * 1000 / it * 100
                    now = (if (progress > 100) 100.0 else progress).toInt()
                } else {
                    // A line with no time gives -1, which keeps the callback from firing.
                    now = -1
                }
            }
        }

        // When index is 0 or less, every line reports 0.
        if (now in 0..100) {
            (next as CompressStartHandler).invoke(now)
        }
    }
}
