/*
 * Publishes a compressed video file to the shared Movies/CompressedVideos collection and announces
 * it. run stamps the file and the new MediaStore row with the source video's modification time. It
 * copies the bytes into the row, then writes the time columns again through the resolver and on
 * the row's backing path. On success it marks the new id in preferences and posts an
 * ImageItemEvent that carries the source item's dates. Every exception is caught inside run, so
 * callers get no signal whether the save happened.
 */
package app.video

import android.os.Handler
import android.os.Looper
import androidx.core.os.HandlerCompat
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import media.ImageItem
import app.utils.MapUtils
import cleaner.events.ImageItemEvent
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.OutputStream
import java.nio.file.Files
import java.nio.file.attribute.FileTime

class SaveToGalleryCoroutine(
    private val video: ImageItem,
    private val outputFile: File,
    private val context: Context
) {
    fun run() {
        val resolver = context.contentResolver
        // dateModified is treated as seconds and scaled to milliseconds, so 1500 becomes
        // 1,500,000. Columns that take seconds get it divided back by 1000.
        val sourceDateTaken = video.dateModified.let { it * 1000L }
        // 1. 设置文件真实修改时间
        try {
            val targetMillis = sourceDateTaken
            val fileTime = FileTime.fromMillis(targetMillis)
            // Only the cache file's time is set here. A failure is printed and the save continues.
            Files.setLastModifiedTime(outputFile.toPath(), fileTime)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // 2. 保存到MediaStore
            val collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

            val values = ContentValues().apply {
                // RELATIVE_PATH is a MediaStore column from API 29. The row lands in
                // Movies/CompressedVideos under the output file's own name.
                put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/CompressedVideos")
                put(MediaStore.Video.Media.DISPLAY_NAME, outputFile.name)
                put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                put(MediaStore.Video.Media.SIZE, outputFile.length())
                put(MediaStore.Video.Media.DATE_TAKEN, sourceDateTaken)
                put(MediaStore.Video.Media.DATE_MODIFIED, sourceDateTaken / 1000)
                put(MediaStore.Video.Media.DATE_ADDED, sourceDateTaken / 1000)
            }
            // insert may return null. Every later step is guarded by uri, so a null skips the
            // copy, updates and event without an error.
            val uri = resolver.insert(collection, values)

            uri?.let {
                try {
                // Copies in 8 KB chunks until read returns -1. If openOutputStream returns null,
                // nothing is copied and the inserted row stays.
                resolver.openOutputStream(it)?.use { output: OutputStream ->
                    outputFile.inputStream().use { input ->
                        val buffer = ByteArray(8 * 1024)
                        var bytesRead: Int
                        var totalWritten: Long = 0
                        while (input.read(buffer).also { bytesRead = it } >= 0) {
                            output.write(buffer, 0, bytesRead)
                            totalWritten += bytesRead
                        }
                    }
                }
                } catch (e: Exception) {
                    // 复制失败时移除未写完的条目
                    resolver.delete(it, null, null)
                    // The rethrow reaches the outer catch. After the half-written row is deleted,
                    // the method still returns normally.
                    throw e
                }
            }

            // 3. 元数据一致性处理
            val updateValues = ContentValues().apply {
                put(MediaStore.Video.Media.DATE_TAKEN, sourceDateTaken)
                put(MediaStore.Video.Media.DATE_MODIFIED, sourceDateTaken / 1000)
            }

            if (uri != null) {
                try {
                    // The same date columns are written a second time after the bytes are in
                    // place. A failure here is ignored.
                    resolver.update(uri, updateValues, null, null)
                } catch (e: Exception) {
                    // 更新失败时忽略
                }
            }

            try {
                // Reads the DATA column for a filesystem path. A null or empty path skips this
                // step.
                val filePath = uri?.let { VideoCompressUtils.getFilePathFromUri(context, it) }

                filePath?.takeIf { it.isNotEmpty() }?.let { path ->
                    val file = File(path)
                    Files.setLastModifiedTime(file.toPath(), FileTime.fromMillis(sourceDateTaken))
                    // Both the NIO call and File.setLastModified are applied to the same path.
                    // Either throwing is caught below.
                    file.setLastModified(sourceDateTaken)
                }
            } catch (e: Exception) {
                // 设置文件时间失败时忽略
            }

            // For this manufacturer only, a scan broadcast is sent and the date columns are
            // written a third time 1000 ms later on the main looper. The "CompressedVideos" token
            // lets Handler.removeCallbacksAndMessages find that posted callback.
            if (Build.MANUFACTURER.equals("xiaomi", ignoreCase = true)) {
                // 4. 通知媒体库扫描，并在延迟后重新写入时间元数据
                Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                    data = uri
                    context.sendBroadcast(this)
                }
                HandlerCompat.postDelayed(Handler(Looper.getMainLooper()), {
                    uri?.let { resolver.update(it, updateValues, null, null) }
                }, "CompressedVideos", 1000L)
            }

            // The new row id is the uri's last path segment. A non-numeric segment gives null, so
            // no preference or event follows.
            val newId = uri?.lastPathSegment?.toLongOrNull()

            newId?.let { id ->
                // 1. 记录已压缩标记
                val editor = MapUtils.preferences?.edit()
                    ?.apply { putString(id.toString(), "1") }
                // Stores "1" under the id. If MapUtils.preferences is null nothing is stored, but
                // the event is still posted.
                editor?.apply()

                // 2. 准备新的ImageItem数据
                val newImageItem = ImageItem(
                    id = id,
                    bucketName = "CompressedVideos",
                    uri = uri,
                    size = outputFile.length(),
                    dateTaken = video.dateTaken,
                    dateAdded = video.dateAdded,
                    dateModified = video.dateModified,
                    duration = video.duration,
                    isVideo = true,
                    exists = true
                )

                // 3. 发送新视频事件
                EventBus.getDefault()
                    .post(ImageItemEvent(imageItem = newImageItem))
            }

        } catch (e: Exception) {
            // 保存失败时不中断调用方
        }
    }
}
