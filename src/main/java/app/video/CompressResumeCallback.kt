package app.video

import android.os.ParcelFileDescriptor
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback
import com.arthenica.ffmpegkit.ReturnCode
import kotlinx.coroutines.CancellableContinuation
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Called by FFmpegKit when the compression session ends. It closes the input descriptor unless
 * the cancellation handler already did (they share sessionClosed), then resumes the waiting
 * coroutine with the output file, or with an error after deleting the partial output.
 */
class CompressResumeCallback(
    private val pfd: ParcelFileDescriptor,
    private val outputFile: File,
    private val sessionClosed: AtomicBoolean,
    private val continuation: CancellableContinuation<File>
) : FFmpegSessionCompleteCallback {

    override fun apply(session: FFmpegSession) {
        if (sessionClosed.compareAndSet(false, true)) {
            try {
                pfd.close()
            } catch (e: IOException) {
                // Already closed by the system; nothing left to release.
            }
        }
        // A cancelled coroutine has already been resumed.
        if (!continuation.isActive) return
        val returnCode = session.returnCode
        if (ReturnCode.isSuccess(returnCode)) {
            continuation.resume(outputFile)
        } else {
            if (outputFile.exists()) {
                outputFile.delete()
            }
            continuation.resumeWithException(IllegalStateException("FFmpeg exited with code $returnCode"))
        }
    }
}
