/*
 * Helpers around FFmpegKit sessions for video compression. They cover a probe for the hardware
 * H.264 encoder, a regex for FFmpeg's time= fields, one-time release of a compression session, and
 * a lookup of a MediaStore row's file path.
 */
package app.video

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import com.arthenica.ffmpegkit.FFmpegKitConfig
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern
import androidx.core.view.inputmethod.a_2
import app.callbacks.ActionPredicate
import com.arthenica.ffmpegkit.FFmpegSession

object VideoCompressUtils {
    /**
     * Encodes a tenth of a second of a plain picture with the hardware encoder h264_mediacodec; when
     * the run ends, [callback] gets true if it succeeded and its log names that encoder.
     */
    fun isMediaCodecSupport(callback: ActionPredicate) {
        // A 0.1 s black 320x240 lavfi source is encoded into the null muxer, so nothing is written
        // to disk; only whether the encoder opens and runs matters.
        val cmd = arrayOf(
            "-f", "lavfi", "-i", "color=c=black:s=320x240:d=0.1",
            "-c:v", "h264_mediacodec",
            "-f", "null", "-"
        )
        // Execution is asynchronous, so this method returns before the callback fires.
        FFmpegKitConfig.asyncFFmpegExecute(FFmpegSession.create(cmd, a_2(callback, 23), null, null))
    }

    // 匹配 time=时:分:秒 格式时间信息的正则表达式
    val timePattern: Pattern =
        Pattern.compile("time=(\\d+):(\\d+):(\\d+\\.\\d+)")

    @Suppress("BlockingMethodInNonBlockingContext")
    fun releaseSession(
        pfd: ParcelFileDescriptor,
        outputFile: File,
        deleteOnError: Boolean,
        sessionClosed: AtomicBoolean
    ) {
        // compareAndSet lets only the first caller do the release. Later calls with the same flag
        // do nothing, even with deleteOnError true.
        if (sessionClosed.compareAndSet(false, true)) {
            // 关闭文件描述符
            try {
                pfd.close()
            } catch (e: IOException) {
                // 关闭失败时忽略
            }

            // With deleteOnError false the output file is kept and only the descriptor is closed.
            if (deleteOnError) {
                if (outputFile.exists()) {
                    // 删除失败时忽略
                    outputFile.delete()
                }
            }

            // FFmpegKitConfig.clearSessions drops every session in FFmpegKit's history, not only
            // this one.
            clearSessions()
        }
    }

    fun clearSessions() {
        FFmpegKitConfig.clearSessions()
    }

    // 从Uri获取系统文件路径
    fun getFilePathFromUri(context: Context, uri: Uri): String? {
        // The Images DATA constant names the same "_data" column used by video rows, so it works
        // on a video uri.
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            return if (cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                // A missing column gives -1 and so null. An empty cursor also gives null, and a
                // null cursor falls through to the final return null.
                if (columnIndex != -1) {
                    cursor.getString(columnIndex)
                } else null
            } else null
        }
        return null
    }
}
