/*
 * Compresses one video into an MP4 in the app's cache directory with FFmpegKit and suspends until
 * the run ends. run finds a positive duration and opens a read descriptor on the video's uri. It
 * then names the output file, builds an FFmpeg argument array that reads from that descriptor, and
 * hands the session to FFmpegKit's async executor. The descriptor, output file and an
 * AtomicBoolean are shared by the completion callback and the cancellation handler, so whichever
 * releases the session first does the work. The output file is kept in a field so the catch block
 * can remove a partial result.
 */
package app.video

import stats.ResultUtils
import android.content.Context
import android.os.Environment
import media.ImageItem
import app.gallery2.MediaRepository
import app.location.ProgressDownloadTask
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.FFmpegSession
import com.torreno.cleaner.compressvideo.VideoCompressActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

@Suppress("BlockingMethodInNonBlockingContext")
class CompressVideoCoroutine(
    private val video: ImageItem,
    private val context: Context,
    private val estimatedDurationMs: Long?,
    private val bitrateKbps: Int,
    private val progressCallBack: CompressStartHandler
) {
    // 直接在类级别组织资源
    private var outputFile: File? = null

    /**
     * The returned File comes only from resuming the continuation, which is left to the completion
     * callback. Duration is taken from the item first and otherwise queried on the IO dispatcher.
     * A value of 0 or less from either source counts as missing, so such a video fails with
     * IllegalArgumentException before any descriptor is opened.
     */
    suspend fun run(): File  {
        // 获取视频时长（需要在FFmpeg启动前确定）
        val durationMs = video.durationMillis.takeIf { it > 0 }
            ?: video.uri!!.let { uri ->
                withContext(Dispatchers.IO) {
                    MediaRepository.getVideoDuration(uri).takeIf { it > 0 }
                }
            } ?: throw IllegalArgumentException("无法获取视频时长")

        val folder = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
            "CompressedVideos"
        )

        // Any exception from opening is rethrown as IllegalArgumentException with the original
        // message, and a null descriptor fails the same way, so later code uses pfd without null
        // checks.
        val pfd = try {
            context.contentResolver.openFileDescriptor(video.uri!!, "r")
        } catch (e: Exception) {
            throw IllegalArgumentException("无法访问视频文件：${e.message}")
        } ?: throw IllegalArgumentException("文件描述符获取失败")

        if (!folder.exists()) {
            folder.mkdirs()
        }

        val compressedName = "compressed_${System.currentTimeMillis()}.mp4"
        // The encoded file goes under cacheDir/videoCompress, not into folder above. Only that one
        // parent level is created.
        outputFile = File(ResultUtils.appContext.cacheDir, "videoCompress/$compressedName").apply {
            // 确保目录存在
            parentFile?.let { parent ->
                if (!parent.exists()) {
                    parent.mkdir()
                }
            }
        }

        return try {
            suspendCancellableCoroutine { continuation ->
                // 会话资源是否已释放的标志
                val sessionClosed = AtomicBoolean(false)

                // 构建FFmpeg命令
                val outputPath = outputFile!!.absolutePath

                // The hardware encoder is used only when VideoCompressActivity.compressing is true
                // and the estimate is above 5000 ms. A null estimate counts as 0 and falls to
                // libx264. Example: bitrateKbps 2000 gives -b:v 2000k and -bufsize 4000k. Both
                // paths force 30 fps with a keyframe every 60 frames, that is every 2 s.
                val cmd = if (VideoCompressActivity.compressing && (estimatedDurationMs ?: 0L) > 5000L) {
                    arrayOf(
                        "-fd", "${pfd.fd}",           // 输入源指定为管道文件描述符
                        "-i", "-",
                        "-c:a", "aac",
                        "-b:a", "128k",
                        "-c:v","h264_mediacodec",
                        "-b:v", "${bitrateKbps}k",
                        "-bufsize", "${bitrateKbps * 2}k",
                        "-g", "60",
                        "-r", "30",
                        "-y", outputPath
                    )
                } else {
                    // The software path uses the libx264 medium preset and +faststart, which moves
                    // the index to the front of the MP4 so playback can begin early. This path
                    // sets no -bufsize.
                    arrayOf(
                        "-fd", "${pfd.fd}",           // 输入源指定为管道文件描述符
                        "-i", "-",                   // 从管道读取
                        "-c:a", "aac",
                        "-b:a", "128k",
                        "-c:v", "libx264",
                        "-b:v", "${bitrateKbps}k",
                        "-preset", "medium",
                        "-g", "60",
                        "-r", "30",
                        "-movflags", "+faststart",
                        "-y", outputPath
                    )
                }

                // 配置FFmpeg参数
                val completeCallback = CompressResumeCallback(
                    pfd = pfd,
                    outputFile = outputFile!!,
                    sessionClosed = sessionClosed,
                    continuation = continuation
                )
                // Progress is measured against durationMs resolved above, not against
                // estimatedDurationMs.
                val progressCallback = ProgressDownloadTask(
                    durationMs,
                    progressCallBack
                )
                // The completion callback gets the same pfd, outputFile and sessionClosed flag as
                // the cancellation handler, so both lead to a single release.
                val ffmpegCommand = FFmpegSession.create(
                    cmd,
                    completeCallback,
                    progressCallback,
                    null
                )

                // 交给FFmpegKit线程池异步执行
                FFmpegKitConfig.asyncFFmpegExecute(ffmpegCommand)

                // Captured into a local val so the cancellation lambda holds a non-null file.
                val output = outputFile!!
                // On cancellation the FFmpeg session is cancelled first, then releaseSession
                // closes pfd and deletes the output. The flag makes this do nothing if a release
                // already happened.
                continuation.invokeOnCancellation {
                    ffmpegCommand.cancel()
                    VideoCompressUtils.releaseSession(pfd, output, true, sessionClosed)
                }
            }
        } catch (e: Exception) {
            // 失败时删除未完成的输出文件
            if (outputFile!!.exists()) {
                // CancellationException is an Exception, so cancellation also lands here. The
                // partial file is removed before the exception propagates.
                outputFile!!.delete()
            }
            throw e
        }
    }
}
