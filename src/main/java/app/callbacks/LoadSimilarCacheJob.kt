/*
 * Rebuilds similar-photo groups by starting from the last saved result. Saved groups are read from
 * the cache file and paired again with images still found in MediaRepository and their stored
 * features. These seed a SimilarImageGrouper, which then groups the given items. The groups are
 * turned into a result and saved back to the cache file. The result is then handed to
 * LoadSimilarCacheCoroutine on the main dispatcher.
 */
package app.callbacks

import app.imageload.SimilarityLevel
import app.imageload.ItemBatch
import app.imageload.SimilarImageGrouper
import com.google.gson.reflect.TypeToken
import com.torreno.cleaner.opencv.CacheGroupItem
import com.torreno.cleaner.opencv.ImageItemFeature
import app.util.AppUtils
import media.ImageItem
import app.gallery2.MediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.json.GsonHolder
import stats.ResultUtils
import java.io.File

internal class LoadSimilarCacheJob(private val items: List<ImageItem>) {
    suspend fun run(): Int {
        System.currentTimeMillis()
        val map = SimilarRepository.loadFeatureMap()
        System.currentTimeMillis()
        val cacheList = ArrayList<ItemBatch>()
        val imageIds = hashSetOf<Long>()
        val cacheJson = AppUtils.readFileText(File(ResultUtils.appContext.filesDir, "similar_group_cache_v3"))
        // An empty or missing cache gives the grouper no prior batches and no known ids, so every
        // item is grouped from scratch.
        if (cacheJson.length != 0) {
            val type = object : TypeToken<List<CacheGroupItem>>() {}.type
            val cacheGroupItems: List<CacheGroupItem> = GsonHolder.gson.fromJson(cacheJson, type)
            cacheGroupItems.size
            cacheGroupItems.forEach { item ->
                imageIds.addAll(item.imageItems)
                val features = ArrayList<ImageItemFeature>()
                item.imageItems.forEach { imageId ->
                    val image = MediaRepository.getImageById(imageId.toString(), false)
                    if (image != null) {
                        val feature = map[imageId]
                        if (feature != null) {
                            features.add(ImageItemFeature(image, feature))
                        }
                    }
                }
                // A cached group whose images were all deleted or lack features is dropped, not
                // kept as an empty batch.
                if (features.isNotEmpty()) {
                    cacheList.add(
                        ItemBatch(
                            features,
                            item.duplicate,
                            SimilarityLevel.fromValue(item.level),
                        ),
                    )
                }
            }
        }
        System.currentTimeMillis()
        // The scanner is held on SimilarRepository while this job runs. It is reset to null once
        // results are delivered.
        SimilarRepository.activeScanner =
            SimilarImageGrouper(cacheList, map, imageIds).also { scanner ->
                scanner.progressCallback = SimilarRepository.scanListener
            }
        // Items are wrapped without a feature here; the grouper receives the feature map
        // separately, through its constructor.
        val localImages = ArrayList<ImageItemFeature>(items.size)
        items.forEach { item ->
            localImages.add(ImageItemFeature(item))
        }
        val scanner = SimilarRepository.activeScanner!!
        val groups = scanner.groupFeatures(localImages)
        val result = SimilarRepository.buildResult(groups)
        SimilarRepository.saveGroupCache(groups)
        // Delivery finishes on the main thread before activeScanner is cleared, so the scanner
        // stays reachable until results are shown.
        withContext(Dispatchers.Main) {
            LoadSimilarCacheCoroutine(result).run()
        }
        SimilarRepository.activeScanner = null
        // Always returns 0.
        return 0
    }
}
