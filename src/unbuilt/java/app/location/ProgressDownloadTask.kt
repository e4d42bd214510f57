package app.location

import apierrors.StatusException
import app.core.ComponentHolder
import app.video.CompressStartHandler
import app.video.VideoCompressUtils
import builders.EntryBuilder
import downloads.DownloadJob
import headers.HeaderSet
import listeners.FailureListener
import logs.LogEntry
import progress.ProgressCallback
import sources.LineSource
import java.io.EOFException
import java.util.concurrent.Executors

/**
 * Each constructor fixes `type`, and `type` decides what `next` holds and what `index` means: a
 * HashSet for 3, an executor for 6, a ComponentHolder for 2, a CompressStartHandler for 4, a
 * LineSource for 7, otherwise a FloatArray. The methods cast `next` without checking `type`.
 */
class ProgressDownloadTask : FailureListener {
    @JvmField
    var type = 0

    constructor(type: Int, x: Boolean) {
        this.type = type
    }

    @JvmField
    var next: Any? = null

    @JvmField
    var index = 0L

    constructor(type: Int) {
        this.type = type
        when (type) {
            3 -> {
                next = HashSet<Any?>()
            }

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

    constructor(details: ComponentHolder, int: Long) {
        type = 2
        next = details
        index = int
    }

    constructor(next: LineSource) {
        type = 7
        this.next = next
        // 256 * 1024 = 262144. It is passed to every readLine call and lowered by each line's
        // length.
        index = 256L * 1024
    }

    constructor(info: Long, callback: CompressStartHandler) {
        type = 4
        index = info
        next = callback
    }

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

    @Throws(EOFException::class)
    fun qeadHeaders(): HeaderSet {

        val builder = EntryBuilder(5)
        while (true) {
            val line = (next as LineSource).readLine(index)
            index -= line.length
            // An empty line ends the block. It is checked before line[0] is read, so that read
            // never sees an empty string.
            if (line.isEmpty()) {
                break
            }
            // The search starts at 1, so a leading ':' is not taken as the separator. For example,
            // ":a:b" gives the name ":a" and the value "b".
            val id = line.indexOf(':', 1)
            if (id != -1) {
                val name = line.substring(0, id)
                val value = line.substring(id + 1)
                builder.add(name, value)
            } else if (line[0] == ':') {
                val v = line.substring(1)
                builder.add("", v)
            } else {
                builder.add("", line)
            }
        }
        return builder.build()
    }

    override fun onFailure(throwable: Exception) {
        val i = if (throwable is StatusException) {
            throwable.status.code
        } else {
            // Failures that are not StatusException are all reported with code 13.
            13
        }
        val job = (next as ComponentHolder).extra as DownloadJob
        for (component in job.queue.callbacks as List<ProgressCallback>) {
            component.onProgress(index, i, null)      //任务队列中存在的回调，统一设置状态为下载失败
        }
    }

    override fun toString(): String {
        return when (type) {
            3 -> {
                "main: $index, all: ${next as HashSet<*>}"
            }

            else -> {
                super.toString()
            }
        }
    }

}
