package app.imageload

import app.callbacks.LoadSimilarEventCoroutine
import app.callbacks.ProgressUpdater
import app.callbacks.SimilarRepository
import app.util.normalize
import com.torreno.cleaner.opencv.ImageItemFeature
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext

class SimilarImageGrouper(
    val cacheGroups: List<ItemBatch>,
    val cacheFeatureMap: HashMap<Long, PerceptualHash>,
    val cachedIdSet: HashSet<Long>
) {

    val job = SupervisorJob()
    val scope = CoroutineScope(Dispatchers.Main + job)
    val dispatcher = Dispatchers.Default

    val workerPool = Semaphore(Runtime.getRuntime().availableProcessors())

    val pendingFeatures = ConcurrentLinkedQueue<ImageItemFeature>()
    val producerDone = AtomicBoolean(false)
    val groups = ArrayList<ItemBatch>()
    val lock = Any()
    val batchCount = AtomicInteger(0)
    val dirty = AtomicBoolean(false)

    var progressCallback: ProgressUpdater? = null
    var totalCount = 0
    val processedCount = AtomicInteger(0)
    var latch: CountDownLatch? = null

    suspend fun processQueue() {
        // Runs until the producer has finished and the queue is empty, so items queued just before
        // producerDone is set are still consumed.
        while (!producerDone.get() || pendingFeatures.isNotEmpty()) {
            try {
                val batch = mutableListOf<ImageItemFeature>()
                repeat(50) {
                    pendingFeatures.poll()?.let { batch.add(it) } // poll() 取出並刪除隊列的頭部元素
                }
                if (batch.isNotEmpty()) {
                    synchronized(lock) {
                        batch.forEach {
                            // Items already in cachedIdSet came in with the cached groups, so they
                            // count toward progress but are not regrouped.
                            if (!cachedIdSet.contains(it.imageItem.id)) {
                                // Marks that groups changed since the last save, so the cache is
                                // written only when something new was added.
                                dirty.set(true)
                                addToGroup(it)
                            }
                        }

                        val current = processedCount.addAndGet(batch.size)
                        progressCallback?.invoke(current, totalCount)

                        batchCount.addAndGet(batch.size)
                    }
                    // Batches hold up to 50 items, so an export happens after roughly 401 to 450
                    // processed items. Any remainder is only returned by groupFeatures.
                    if (batchCount.get() > 400) {
                        batchCount.set(0)
                        val exportGroups = groups
                        val isDirty = dirty.get()
                        val result = SimilarRepository.buildResult(exportGroups)
                        if (isDirty)
                            SimilarRepository.saveGroupCache(exportGroups)
                        withContext(Dispatchers.Main) { LoadSimilarEventCoroutine(result).run() }
                        dirty.set(false)
                    }
                } else
                    delay(50)
            } catch (e: Exception) {
                // An exception ends only this pass. The loop keeps consuming after a short pause.
                delay(100)
            }
        }
    }

    suspend fun computeFeatures(items: ArrayList<ImageItemFeature>) {
        val jobs = items.map { item ->
            val task = LoadFeatureJob(this, item)

            // 使用 async 啟動協程，並將結果存入 deferred
            // async 會立即啟動，但不會阻塞主線程
            // dispatcher 決定協程在哪個線程池中執行
            scope.async(dispatcher) { task.invoke() }
        }

        // 等待所有協程執行完畢
        // 等待全部完成後回傳
        jobs.awaitAll()
    }

    fun addToGroup(itemFeature: ImageItemFeature) {
        val newFeature = itemFeature.feature ?: return

        for (group in groups) {
            // 取得組內第一個成員作為代表，用於比較
            val repImageItem = group.items[0]
            val w1 = repImageItem.imageItem.width
            val h1 = repImageItem.imageItem.height
            val w2 = itemFeature.imageItem.width
            val h2 = itemFeature.imageItem.height

            // Pairs with a non-positive width or height never match, so such an item ends up in a
            // group of its own.
            if (w1 <= 0 || h1 <= 0 || w2 <= 0 || h2 <= 0) continue
            val r1 = w1.toFloat() / h1
            val r2 = w2.toFloat() / h2
            // This is the relative aspect-ratio gap. For example, 4:3 (1.333) against 5:4 (1.25)
            // gives 0.083 / 1.25 = 0.067, which is over 5%, so the group is skipped.
            if (abs(r1 - r2) / min(r1, r2) > 0.05f) continue

            // 計算圖片相似度分數（sScore=特徵向量的 Bhattacharyya 係數, aScore=二進位字串的漢明相似度）
            val scores = computeSimilarity(newFeature, repImageItem.feature)
            val sScore = scores[0]
            val aScore = scores[1]

            // 兩張照片都是相機拍攝且時間差 < 180：使用寬鬆閾值
            // 判斷是否為相機時間相近的情況
            val isCameraTime = abs(repImageItem.imageItem.dateTaken - itemFeature.imageItem.dateTaken) < 180 &&
                    repImageItem.imageItem.bucketName.startsWith("Camera") && itemFeature.imageItem.bucketName.startsWith("Camera")

            // 根據圖片特性和相似度分數，判斷相似度等級（高/中/低）
            val result = if (isCameraTime) {
                // 相機時間相近：使用寬鬆閾值（容忍更大差異）
                when {
                    // On a 64-character hash, 0.984375 allows one differing bit. 0.875 at line 140
                    // allows eight.
                    sScore >= 0.95 && aScore >= 0.984375 -> SimilarityLevel.HIGH
                    sScore > 0.75 && aScore > 0.9 -> SimilarityLevel.MEDIUM
                    sScore >= 0.70 && aScore >= 0.875 -> SimilarityLevel.LOW
                    else -> null
                }
            } else {
                // 一般情況：使用嚴格閾值（要求更高相似度）
                when {
                    sScore >= 0.995 && aScore >= 0.999 -> SimilarityLevel.HIGH
                    sScore > 0.98 && aScore > 0.99 -> SimilarityLevel.MEDIUM
                    // On a 64-character hash, 0.96875 allows two differing bits.
                    sScore >= 0.96 && aScore >= 0.96875 -> SimilarityLevel.LOW
                    else -> null
                }
            }

            // The first group that matches wins, so the order of groups decides placement.
            if (result == null) continue

            // 檢查是否應該標記為 active（重複項）
            // 條件：兩個分數都 >= 0.999 且尺寸相同
            if (scores[0] >= 0.999 && scores[1] >= 0.999 && haveSameSize(repImageItem, itemFeature))
                // A group never becomes inactive again. From here on, every member must match
                // almost exactly.
                group.active = true

            val items = group.items
            if (group.active) {
                // 對於 active 的組，需要檢查所有成員是否都與新項目相似
                // 只有所有成員都符合條件，才將新項目加入該組
                var allMatch = true
                for ((index, imageItem) in items.withIndex()) {
                    // Index 0 is the representative already compared above.
                    if (index > 0) {
                        val scores = computeSimilarity(newFeature, imageItem.feature!!)
                        if (scores[0] < 0.999 || scores[1] < 0.999) {
                            allMatch = false
                            break
                        }
                        if (!haveSameSize(imageItem, itemFeature)) {
                            allMatch = false
                            break
                        }
                    }
                }
                // 有成員不符合時不再比對其他組，直接建立新組
                if (!allMatch) break
                // 所有成員都符合條件，加入此組
                items.add(itemFeature)
                group.callback = SimilarityLevel.HIGH
                return
            } else {
                // 非 active 的組：只需與組內代表項目相似即可加入
                items.add(itemFeature)
                // Keeps whichever level has the smaller rank, so a group's level never rises
                // through a non-active join.
                group.callback = if (group.callback.rank > result.rank) result else group.callback
                return
            }
        }
        // A new group is inactive and uses this item as its representative.
        groups.add(ItemBatch(arrayListOf(itemFeature), false, SimilarityLevel.HIGH))
    }

    suspend fun groupFeatures(allFeatures: ArrayList<ImageItemFeature>): List<ItemBatch> {
        pendingFeatures.clear()
        groups.clear()
        latch = null
        producerDone.set(false)
        processedCount.set(0)
        batchCount.set(0)
        dirty.set(false)
        totalCount = allFeatures.size
        // Cached groups are seeded first, so new items are compared against them before any new
        // group.
        groups.addAll(cacheGroups)
        // Gets one count per feature. With zero features, await returns at once.
        latch = CountDownLatch(totalCount)

        // The consumer starts before the producer, so the queue drains while it fills.
        val consumers = scope.async(dispatcher) { LoaderResumeJob(this@SimilarImageGrouper).invoke() }
        val producer = scope.async(dispatcher) { ProcessItemsJob(this@SimilarImageGrouper, allFeatures).invoke() }

        // 等待生產完成
        producer.await()

        // 阻塞等待 latch 計數歸零
        latch?.await()

        // Set only after the latch reaches zero, so the consumer cannot exit while items are still
        // pending.
        producerDone.set(true)
        consumers.await()

        return groups.toList()
    }

    companion object {

        /**
         * Returns [vector score, bit-string score]. A missing or length-mismatched input leaves
         * that score at 0.0, which fails every threshold.
         */
        fun computeSimilarity(hash1: PerceptualHash, hash2: PerceptualHash?): DoubleArray {
            val h1 = hash1.toBinaryString()
            val w1Features = hash1.bits
            val h2 = hash2?.toBinaryString()
            val w2Features = hash2?.bits
            var score1 = 0.0
            var score2 = 0.0
            if (w1Features != null && w2Features != null && w1Features.size == w2Features.size) {
                val w1B = w1Features.normalize()
                val w2B = w2Features.normalize()

                for (i in w1B.indices) {
                    score1 += sqrt(w1B[i] * w2B[i])
                }
            }
            if (h1 != null && h2 != null && h1.length == h2.length) {
                val len = h1.length
                val diffBits = h1.indices.count { h1[it] != h2[it] }
                // For example, 64 characters with 1 differing bit gives 1 - 1/64 = 0.984375.
                score2 = 1.0 - (diffBits.toDouble() / len)
            }
            return arrayOf(score1, score2).toDoubleArray()
        }

        fun haveSameSize(i1: ImageItemFeature, i2: ImageItemFeature): Boolean =
            i1.imageItem.width == i2.imageItem.width && i1.imageItem.height == i2.imageItem.height && i1.imageItem.size == i2.imageItem.size

    }
}
