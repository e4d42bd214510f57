/*
 * Queries the media store once, newest modification first, then re-sorts the items oldest-added
 * first. The items are fanned out into all, image and video lists, two id maps, a year-month tree,
 * a screenshot list, a key set, an album list and a byte total. Prefs entries whose keys match no
 * scanned item are removed. RefreshCacheJob then swaps everything into MediaRepository on the main
 * thread, after which initStarted is set and a ScanResultEvent is posted.
 */
package app.gallery2

import android.content.Context
import android.provider.MediaStore
import android.util.Log
import cleaner.events.ScanResultEvent
import app.prefs.PrefsStore
import media.ImageItem

import com.torreno.cleaner.common.bean.AlbumInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class GalleryScanJob(
    private val context: Context,
) {
    suspend fun run() {
        val newImageItems = ArrayList<ImageItem>()  // 非视频媒体列表
        val newVideoItems = ArrayList<ImageItem>()
        val newAllImages  = ArrayList<ImageItem>()
        val newMedia      = HashSet<String>()
        val newItemsByDate = LinkedHashMap<Int, LinkedHashMap<Int, ArrayList<ImageItem>>>()
        val newScreenshots = ArrayList<ImageItem>()
        val totalSize = longArrayOf(0L)
        var type = ItemKind.ALL

        // 全量查询媒体，出错时记录错误并结束本次扫描
        val scanned: List<ImageItem> = try {
            val scanList = ArrayList<ImageItem>()
            // The Quadruple's four parts go in order into query's uri, projection, selection and
            // selection-args parameters.
            val q = MediaRepository.buildQuery()
            // A null cursor skips the block and leaves scanList empty, so the scan still runs and
            // replaces the repository with empty collections.
            context.contentResolver.query(
                q.first, q.second, q.third, q.fourth,
                "${MediaStore.Files.FileColumns.DATE_MODIFIED} DESC"
            )?.use { c ->
                while (c.moveToNext()) {
                    // A failure on one row skips only that row, and the loop moves on to the next.
                    try {
                        val item = MediaRepository.readItem(c, type)
                        // 只保留有大小的媒体；视频缺少时长时补查
                        if (item.size > 0) {
                            if (item.isVideo) {
                                // The duration lookup runs only for videos whose row gave 0.
                                if (item.duration == 0L) item.duration =
                                    MediaRepository.getVideoDuration(item.uri)
                            }
                            scanList.add(item)
                        }
                    } catch (e: Exception) {
                        Log.e("GalleryScanner","Error processing media item: ${e.message}")
                    }
                }
            }
            scanList
        } catch (e: Exception) {
            // A failed query ends this scan, leaving the cached keys and the repository as they are.
            Log.e("GalleryScanner", "Error querying media: ${e.message}", e)
            return
        }

        // 排序拆分
        val sortList = scanned.sortedWith(compareBy { it.dateAdded })
        // 使用LinkedHashSet保持插入顺序并快速检查重复
        /** LinkedHashSet 是 HashSet 的一个特定变体，它使用哈希表和链表同时来存储数据结构。
         * 它不仅能够存储独一无二的值（去重），而且还能保证元素的插入顺序被维护。
         */
        val paths = LinkedHashSet<String>()
        val buckets = ArrayList<AlbumInfo>()

        // hashMap_id receives videos and hashMap_bucketId receives images, each keyed by the id as
        // a string, and they become videosById and imagesById.
        val hashMap_id = HashMap<String, ImageItem>()
        val hashMap_bucketId = HashMap<String, ImageItem>()

        for (item in sortList) {
            val videoId = item.id
            // an album is a bucket and its folder (relative path), as AlbumInfo holds them
            val displayName = item.bucketName
            val bucketDisplayName = item.relativePath
            val isVideo = item.isVideo

            // The suffix keeps a video and an image that share an id apart: id 42 becomes "42v" or
            // "42i".
            val pathKey = "$videoId${if (isVideo) "v" else "i"}"
            newMedia.add(pathKey)

            newAllImages.add(item)

            if (item.isVideo) {
                newVideoItems.add(item)
                hashMap_id[videoId.toString()] = item
            } else {
                hashMap_bucketId[videoId.toString()] = item
                newImageItems.add(item)
            }

            // 累计总大小
            totalSize[0] += item.size

            // 写入按本地日期 IntArray 的嵌套桶：year -> month -> ArrayList
            val (yy, mm) = DateUtils.dateParts(item.dateAdded * 1000L)
            // dateAdded is multiplied by 1000, so it is treated as seconds. Because items arrive
            // oldest first, years and months are inserted in ascending order.
            newItemsByDate
                .getOrPut(yy) { LinkedHashMap() }
                .getOrPut(mm) { ArrayList() }
                .add(item)


            // Matching is on the file-name prefix, ignoring case, so "screenshot_1.png" is
            // included.
            if (item.displayName.startsWith("Screenshot", ignoreCase = true) || item.displayName.startsWith(
                    "截屏", ignoreCase = true
                ) || item.displayName.startsWith("截图", ignoreCase = true)
            ) {
                newScreenshots.add(item)
            }

            // 再检查路径是否已存在
            val uniqueKey = displayName + bucketDisplayName
            // add returns false for a pair already seen, so each album is listed once, at the
            // position of its oldest item.
            val isNewItem = paths.add(uniqueKey)

            // 完成添加
            if (isNewItem) {
                // Albums are only added for folders under DCIM or Pictures.
                if (bucketDisplayName.contains("DCIM") || bucketDisplayName.contains("Pictures")) {
                   buckets.add(AlbumInfo(displayName,bucketDisplayName,0))
                }
            }
        }

        // 清理缓存中已不存在的媒体项
        PrefsStore.prefs?.all?.keys?.forEach { key ->
            if (!sortList.any { it.cacheKey() == key }) {
                // Each prefs key that matches no scanned item's cacheKey is removed through its
                // own editor and apply call.
                val single = listOf(key)
                if (single.isNotEmpty()) {
                    // 从缓存中移除
                    PrefsStore.prefs?.edit()?.let { editor ->
                        single.forEach { editor.remove(it) }
                        editor.apply()
                    }
                }
            }
        }

        // 切回主线程更新 UI
        withContext(Dispatchers.Main) {
            // Running on Dispatchers.Main makes the repository swap happen on the main thread.
            RefreshCacheJob(
                newAllImages,
                newImageItems,
                newVideoItems,
                hashMap_id,
                hashMap_bucketId,
                newItemsByDate,
                newScreenshots,
                newMedia,
                buckets,
                totalSize[0]
            ).run()
        }

        // This flag is reached only when the query did not throw, and only after the swap has
        // finished.
        MediaRepository.initStarted.set(true) // 标记初始化完成
        EventBus.getDefault().post(ScanResultEvent(newImageItems, newVideoItems))

    }
}
