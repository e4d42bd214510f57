/*
 * Stores snapshot PNG files under cacheDir/map_snapshots. A file counts as gone once its
 * modification time is over 30 days old, and the folder is trimmed back to at most 50 MB.
 */
package app.mapsnapshot

import android.content.Context
import android.graphics.Bitmap
import java.io.File

/**
 * 高德快照磁盘缓存（cacheDir/map_snapshots）：
 * - 读取：按 key 取 .bin 文件，超过 TTL 的视为过期并删除
 * - 清理：先去掉过期文件，总大小超过上限时依次删除直到不超限
 */
internal class SnapshotCache(context: Context) {

    private val cacheDir: File = context.cacheDir

    /**
     * Returns the key's file only if it exists and is at most 30 days old. An expired file is
     * deleted on read and reported as a miss.
     */
    fun loadCachedFile(key: MapSnapshotKey): File? {
        val now = System.currentTimeMillis()
        val file = File(File(cacheDir, "map_snapshots"), key.fileName)
        return if (file.exists()) {
            if (now - file.lastModified() <= SNAPSHOT_CACHE_TTL_MS) {
                file
            } else {
                file.delete()
                null
            }
        } else {
            null
        }
    }

    /** Writes the snapshot as PNG under the key's file name, trims the cache and returns the file. */
    fun writeSnapshot(key: MapSnapshotKey, bitmap: Bitmap): File {
        // mkdirs lets the first write succeed when the folder does not yet exist.
        val dir = File(cacheDir, "map_snapshots").apply { mkdirs() }
        val file = File(dir, key.fileName)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Trimming runs after every write, so the new file counts toward the size limit.
        trimCache(System.currentTimeMillis())
        return file
    }

    fun trimCache(now: Long) {
        // A missing or unreadable folder gives null, and nothing is trimmed.
        val files = File(cacheDir, "map_snapshots").listFiles() ?: return
        val list = files.toMutableList()
        // The first pass deletes expired files and keeps the rest in list.
        list.removeAll { file ->
            if (now - file.lastModified() > SNAPSHOT_CACHE_TTL_MS) {
                file.delete()
                true
            } else {
                false
            }
        }
        var totalSize = 0L
        for (file in list) {
            totalSize += file.length()
        }
        if (totalSize <= SNAPSHOT_CACHE_MAX_BYTES) {
            return
        }
        // Deletes the oldest files first until the total fits. For example, 60 MB whose oldest
        // files are 8 MB and 5 MB loses both: 52 MB is still over the limit, and 47 MB fits.
        for (file in list.sortedBy { it.lastModified() }) {
            if (totalSize <= SNAPSHOT_CACHE_MAX_BYTES) {
                return
            }
            totalSize -= file.length()
            file.delete()
        }
    }

    private companion object {
        // 30 天
        const val SNAPSHOT_CACHE_TTL_MS = 2_592_000_000L

        // 50 MB
        const val SNAPSHOT_CACHE_MAX_BYTES = 52_428_800L
    }
}
