/*
 * Builds detail data for a media item: its media details plus, when both coordinates exist,
 * trimmed short and full addresses. loadWithCache keys a map of deferred results by item path, so
 * concurrent callers share one load and successful results stay cached for the loader's lifetime.
 */
package imagebrowser

import com.torreno.cleaner.imageview.browser.ImageBrowserActivity
import media.ImageItem
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.location6.MediaDetails
import java.util.concurrent.CancellationException

class MediaDetailsLoader(context: ImageBrowserActivity) {
    private val loadMediaDetails = mediaDetailsLoader(context.applicationContext)
    private val addressLoader = LocationFetchCoroutine(context.applicationContext)
    private val mediaKeyOf: (ImageItem) -> String? = { item -> item.path }
    private val cache = linkedMapOf<String, CompletableDeferred<ImageBrowserDetailData>>()
    private val mutex = Mutex()

    suspend fun load(mediaItem: ImageItem): ImageBrowserDetailData {
        val media = loadMediaDetails(mediaItem)
        val latitude = media.latitude
        val longitude = media.longitude
        if (latitude == null || longitude == null) {
            return ImageBrowserDetailData(media, null, null, null, null)
        }
        // Blank addresses become null.
        val shortAddress = addressLoader.displayName(latitude, longitude)?.trim()?.takeIf { it.isNotEmpty() }
        val fullAddress = addressLoader.addressLine(latitude, longitude)?.trim()?.takeIf { it.isNotEmpty() }
        return ImageBrowserDetailData(media, shortAddress, fullAddress, latitude, longitude)
    }

    // Concurrent requests for the same key share one load; failed loads are dropped from the cache.
    suspend fun loadWithCache(mediaItem: ImageItem): ImageBrowserDetailData {
        // An item with a null path skips the cache and gets details with every field null.
        val key = mediaKeyOf(mediaItem)
            ?: return ImageBrowserDetailData(MediaDetails(null, null, null, null, null), null, null, null, null)
        val deferred = CompletableDeferred<ImageBrowserDetailData>()
        // The mutex makes check-and-insert atomic, so only the first caller for a key runs load;
        // later callers await its deferred.
        val existing = mutex.withLock {
            cache[key] ?: deferred.also { cache[key] = it }
        }
        if (existing !== deferred) {
            return existing.await()
        }
        return try {
            load(mediaItem).also { result ->
                deferred.complete(result)
            }
        } catch (t: CancellationException) {
            // Cleanup runs NonCancellable because withLock could otherwise throw in the already
            // cancelled coroutine, leaving the stale entry for later callers to await.
            withContext(NonCancellable) {
                mutex.withLock {
                    if (cache[key] === deferred) {
                        cache.remove(key)
                    }
                }
            }
            // Waiters already holding this deferred fail too; removing the entry first lets the
            // next caller start a fresh load.
            deferred.cancel(t)
            throw t
        } catch (t: Exception) {
            mutex.withLock {
                if (cache[key] === deferred) {
                    cache.remove(key)
                }
            }
            deferred.completeExceptionally(t)
            throw t
        }
    }
}
