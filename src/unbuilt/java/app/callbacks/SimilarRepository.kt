package app.callbacks

import app.gallery2.MediaRepository
import app.imageload.ClusterResult
import app.imageload.ItemBatch
import app.imageload.PerceptualHash
import app.imageload.ScanLevel
import app.json.GsonHolder
import app.model.ImageItem
import app.preference.PreferenceStore
import app.similar.ImageStatusUtil
import stats.ResultUtils
import app.util.AppUtils
import com.torreno.cleaner.db.AppDatabase
import com.torreno.cleaner.opencv.CacheGroupItem
import kotlinx.coroutines.withContext
import java.io.File

// Repository holding similar image groups
object SimilarRepository {
    /**
     * Group lists are ordered by nd.r_2.u0 when built in buildResult; getGroupLevel reads only
     * each group's first image.
     */
    val groups = arrayListOf<List<ImageItem>>()
    // Track which level each group was loaded at: imageId -> ScanLevel
    val groupLevels = hashMapOf<Long, ScanLevel>()
    var isScanning = false
    var isCancelled = false
    var activeScanner: ClusterResult? = null
    var scanListener: CellInfoCdma2? = null
    val pendingGroups = arrayListOf<List<ImageItem>>()
    val cachedGroups = arrayListOf<List<ImageItem>>()

    suspend fun loadFeatureMap(): HashMap<Long, PerceptualHash> {
        val map = hashMapOf<Long, PerceptualHash>()
        val db = AppDatabase.getInstance()
        val features = db.imageFeatureDao().getAll()
        for (entity in features) {
            val histogram = AppUtils.parseIntArray(entity.rgbHistogram)
            map[entity.imageId] = PerceptualHash(entity.pHash, histogram)
        }
        return map
    }

    /**
     * Clears both scan flags before starting. Libraries over 100000 images go through nd.r_2.q0
     * with that limit; smaller lists pass unchanged.
     */
    suspend fun computeGroups(): List<List<ItemBatch>> {
        isScanning = false
        isCancelled = false

        val allImages = MediaRepository.getImages()
        val imageMediaList = if (allImages.size > 100000) nd.r_2.q0(allImages, 100000) else allImages

        // Run heavy hash comparison off the main thread
        return withContext(he.j0.b, LoadSimilarCacheJob(imageMediaList))
    }

    fun buildResult(groupList: List<ItemBatch>): SimilarGroupState {
        val visible = arrayListOf<List<ImageItem>>()
        val active = arrayListOf<List<ImageItem>>()
        val suspicious = arrayListOf<List<ImageItem>>()
        val levels = hashMapOf<Long, ScanLevel>()

        for (indexed in groupList) {
            // Only groups of 2 to 99 images are kept: a single image is no duplicate, and a
            // 100-image batch is dropped too.
            if (indexed.imageItems.size <= 1 || indexed.imageItems.size >= 100) continue

            val images = indexed.imageItems.map { it.imageItem }
            val sortedImages = nd.r_2.u0(images)
            // Active groups get no level entries and are never counted as suspicious.
            if (indexed.active) {
                active.add(sortedImages)
            } else {
                visible.add(sortedImages)

                for (image in sortedImages) {
                    levels[image.id] = indexed.callback
                }

                // MEDIUM and any higher level count as suspicious.
                if (indexed.callback.level >= ScanLevel.MEDIUM.level) {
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
        // A match at the third image checked returns 2; no match in the first five returns 5;
        // fewer than five images in total returns their count.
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
    // and ScanLevel score.
    fun saveGroupCache(results: List<ItemBatch>) {
        val data = results.map { indexed ->
            CacheGroupItem(
                indexed.imageItems.map { it.imageItem.id },
                indexed.active,
                indexed.callback.score
            )
        }
        // Each save replaces the whole file. Only ids, the active flag and the score are stored,
        // so images must be looked up again on load.
        val file = File(ResultUtils.context.filesDir, GROUP_CACHE_FILE)
        AppUtils.writeStringToFile(file, GsonHolder.gson.toJson(data))
    }

    fun filterByLevel(minimumLevel: ScanLevel): List<List<ImageItem>> {
        // A group's level comes from its first image alone.
        return groups.filter { group -> getGroupLevel(group).level >= minimumLevel.level }
    }

    fun getGroupLevel(group: List<ImageItem>): ScanLevel {
        // Empty groups and unknown ids default to MEDIUM, so they still pass a MEDIUM-or-lower
        // filter.
        val firstId = nd.r_2.h0(group)?.id ?: return ScanLevel.MEDIUM
        return groupLevels[firstId] ?: ScanLevel.MEDIUM
    }

    /**
     * Does nothing without an active scanner. Neither isScanning nor activeScanner is reset here.
     */
    fun cancelScan() {
        activeScanner?.let { scanner ->
            try {
                scanner.job.cancel()
                scanner.producerDone.set(true)
            } catch (e: Exception) {
                // failures while stopping the scan are ignored
            }
        }
    }

    fun getVisibleGroups(): ArrayList<*> {
        // Level 1 is used when the preference was never set. Groups where allItemsType2 holds are
        // dropped after the level filter.
        val level = ScanLevel.holder.fromValue(PreferenceStore.prefs.getInt("similarity_level", 1))
        return nd.n_2.V(
            filterByLevel(level)
                .filter { !ImageStatusUtil.allItemsType2(it) }
        )
    }
}
