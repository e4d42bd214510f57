/*
 * Wraps loadWithCache(imageItem) as a suspend block run in a CoroutineScope.
 */
package imagebrowser

import kotlinx.coroutines.CoroutineScope
import media.ImageItem

internal fun MediaDetailsLoader.processItemBlock(imageItem: ImageItem): suspend CoroutineScope.() -> Unit = {
    loadWithCache(imageItem)
}
