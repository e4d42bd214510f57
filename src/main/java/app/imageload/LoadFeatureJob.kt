/*
 * Fills in one image's feature, taking it from the grouper's cache by image id or else from
 * ImageFeatureRepository, while holding a permit from the grouper's worker-pool semaphore. Items
 * that get a feature are queued on pendingFeatures. The latch is counted down and the permit
 * released whether or not a feature is found.
 */
package app.imageload

import app.feature.ImageFeatureRepository
import com.torreno.cleaner.opencv.ImageItemFeature
import kotlinx.coroutines.delay

internal class LoadFeatureJob constructor(
    private val loader: SimilarImageGrouper,
    private val feature: ImageItemFeature
) {

    suspend fun invoke() {

        val semaphore =
            loader.workerPool

        val currentFeature = feature

        // The permit is taken before the outer try, so the finally block releases only a permit
        // that was actually acquired.
        semaphore.acquire()

        try {

            try {

                val cache =
                    loader.cacheFeatureMap

                val id =
                    currentFeature.imageItem.id

                val cachedFeature =
                    cache[id]

                // A cache hit skips the repository query; if both give null, the item keeps a null
                // feature and is not queued.
                val hasFeature =
                    cachedFeature ?:
                        ImageFeatureRepository.queryImageFeature(
                            id,
                            currentFeature.imageItem.uri
                        )

                currentFeature.feature = hasFeature

                if (hasFeature != null) {

                    loader.pendingFeatures
                        .offer(currentFeature)

                    // Back off while the pending queue is large.
                    if (
                        loader.pendingFeatures.size > 1000
                    ) {
                        // For example, at 1001 pending items this job sleeps 50 ms while still
                        // holding its permit, which slows the other loaders.
                        delay(50)
                    }
                }

            } catch (e: Exception) {
                // ignore
            }

        } finally {

            // This runs after success, a null feature or a swallowed exception, so each invoke
            // counts the latch down exactly once.
            loader.latch?.countDown()

            semaphore.release()
        }
    }
}
