/*
 * Holds the app-wide state of the similar-image scan: the groups found, each image's similarity
 * level, and the scan flags. computeGroups resets the flags and runs LoadSimilarCacheJob on the IO
 * dispatcher over at most 100000 images. loadFeatureMap rebuilds the stored hashes from the
 * database. buildResult sorts scanner batches into visible, active and suspicious lists plus a
 * per-image level map. saveGroupCache writes those batches to a file. getVisibleGroups filters
 * groups by the saved level preference, looking up each group's level in groupLevels.
 */
package app.callbacks

import app.gallery2.MediaRepository
import app.imageload.SimilarImageGrouper
import app.imageload.ItemBatch
import app.imageload.PerceptualHash
import app.imageload.SimilarityLevel
import app.json.GsonHolder
import media.ImageItem
import prefs.PreferenceStore
import app.similar.ImageStatusUtil
import stats.ResultUtils
import app.util.AppUtils
import com.torreno.cleaner.db.AppDatabase
import com.torreno.cleaner.opencv.CacheGroupItem
import kotlinx.coroutines.withContext
import java.io.File

// Repository holding similar image groups
object SimilarRepository {
    @JvmField
    val groups = arrayListOf<List<ImageItem>>()
    // Track which level each group was loaded at: imageId -> SimilarityLevel
    @JvmField
    val groupLevels = hashMapOf<Long, SimilarityLevel>()
    /**
     * Both flags are set to false at the start of computeGroups.
     */
    @JvmField
    var isScanning = false
    @JvmField
    var isCancelled = false
    /**
     * cancelScan stops this scanner's job and marks its producer as done.
     */
    var activeScanner: SimilarImageGrouper? = null
    var scanListener: ProgressUpdater? = null
    @JvmField
    val pendingGroups = arrayListOf<List<ImageItem>>()
    @JvmField
    val cachedGroups = arrayListOf<List<ImageItem>>()

    @JvmStatic
    suspend fun loadFeatureMap(): HashMap<Long, PerceptualHash> {
        val map = hashMapOf<Long, PerceptualHash>()
        val db = AppDatabase.getInstance()
        val features = db.imageFeatureDao().getAll()
        for (entity in features) {
            // The stored histogram text is parsed back into an int array and paired with the
            // pHash. A later row with the same imageId overwrites an earlier one.
            val histogram = AppUtils.parseIntArray(entity.rgbHistogram)
            map[entity.imageId] = PerceptualHash(entity.pHash, histogram)
        }
        return map
    }

    suspend fun computeGroups(): Int {
        isScanning = false
        isCancelled = false

        val allImages = MediaRepository.images
        // Only the first 100000 images are compared.
        val imageMediaList = if (allImages.size > 100000) allImages.take(100000) else allImages

        // Run heavy hash comparison off the main thread
        return withContext(kotlinx.coroutines.Dispatchers.IO) { LoadSimilarCacheJob(imageMediaList).run() }
    }

    fun buildResult(groupList: List<ItemBatch>): SimilarGroupState {
        val visible = arrayListOf<List<ImageItem>>()
        val active = arrayListOf<List<ImageItem>>()
        val suspicious = arrayListOf<List<ImageItem>>()
        val levels = hashMapOf<Long, SimilarityLevel>()

        for (indexed in groupList) {
            // Singletons and batches of 100 or more are skipped, so every kept group has 2 to 99
            // items.
            if (indexed.items.size <= 1 || indexed.items.size >= 100) continue

            val images = indexed.items.map { it.imageItem }
            val sortedImages = images.toMutableList()
            // Active batches get no level entries and are never counted as suspicious.
            if (indexed.active) {
                active.add(sortedImages)
            } else {
                visible.add(sortedImages)

                for (image in sortedImages) {
                    // Every member maps to the batch's level, so any image id can be looked up.
                    levels[image.id] = indexed.callback
                }

                // Batches at MEDIUM or above are also listed as suspicious.
                if (indexed.callback.level >= SimilarityLevel.MEDIUM.level) {
                    suspicious.add(sortedImages)
                }
            }
        }
        return SimilarGroupState(visible, suspicious, active, levels)
    }

    // Counts the images checked in the existing groups; gives up after five
    fun indexOfFirstMatch(
        groups: ArrayList<List<ImageItem>>,
        image: List<ImageItem>
    ): Int {
        // Returns how many images were checked before the first one found in image, capped at 5.
        // For example, a match at the third image returns 2, and five misses return 5.
        var index = 0
        for (existing in groups) {
            for (img in existing) {
                if (image.contains(img)) return index
                if (++index > 4) return index
            }
        }
        return index
    }

    private const val GROUP_CACHE_FILE = "similar_group_cache_v3"

    // Serialize group membership to disk. Each group records its active flag
    // and SimilarityLevel score.
    fun saveGroupCache(results: List<ItemBatch>) {
        // Each batch is stored as its image ids, its active flag and its level's score.
        val data = results.map { indexed ->
            CacheGroupItem(
                indexed.items.map { it.imageItem.id },
                indexed.active,
                indexed.callback.score
            )
        }
        val file = File(ResultUtils.context.filesDir, GROUP_CACHE_FILE)
        AppUtils.writeStringToFile(file, GsonHolder.gson.toJson(data))
    }

    fun filterByLevel(minimumLevel: SimilarityLevel): List<List<ImageItem>> {
        return groups.filter { group -> getGroupLevel(group).level >= minimumLevel.level }
    }

    fun getGroupLevel(group: List<ImageItem>): SimilarityLevel {
        // An empty group, or a first id with no recorded level, counts as MEDIUM.
        val firstId = group.firstOrNull()?.id ?: return SimilarityLevel.MEDIUM
        return groupLevels[firstId] ?: SimilarityLevel.MEDIUM
    }

    fun cancelScan() {
        activeScanner?.let { scanner ->
            try {
                // Any exception while cancelling is swallowed, and activeScanner is left set.
                scanner.job.cancel()
                scanner.producerDone.set(true)
            } catch (e: Exception) {
                // failures while stopping the scan are ignored
            }
        }
    }

    fun getVisibleGroups(): ArrayList<List<ImageItem>> {
        // Reads the saved level (default 1) and keeps the groups at or above it. It then drops any
        // group for which ImageStatusUtil.allItemsType2 is true.
        val level = SimilarityLevel.fromValue(PreferenceStore.prefs.getInt("similarity_level", 1))
        return ArrayList(
            filterByLevel(level)
                .filter { !ImageStatusUtil.allItemsType2(it) }
        )
    }
}
