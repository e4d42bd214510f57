// Moved from app.location.ProgressDownloadTask: roles used only by the location SDK and by library copies that stay out of the build (types 2, 3 and 7: download failures, the codec's HashSet, header reading)
package app.location

import apierrors.StatusException
import app.core.ComponentHolder
import builders.EntryBuilder
import downloads.DownloadJob
import headers.HeaderSet
import listeners.FailureListener
import progress.ProgressCallback
import sources.LineSource
import java.io.EOFException

/** The moved roles of ProgressDownloadTask, as they were in that class. */
class ProgressDownloadTaskSdkRoles : FailureListener {
    @JvmField var type = 0
    @JvmField var next: Any? = null
    @JvmField var index = 0L

    private fun movedTypeArms(type: Int) {
        when (type) {
            3 -> {
                next = HashSet<Any?>()
            }

        }
    }

    constructor(type: Int, x: Boolean) {
        this.type = type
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
