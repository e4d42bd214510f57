/*
 * Deletes similar images through the activity's delete manager after collecting each item's
 * content URI. It throws at the first item without one, before anything is deleted. The result
 * goes to onDeleteResult only when no system confirmation is pending.
 */
package imagebrowser

import com.torreno.cleaner.imageview.browser.ImageBrowserActivity
import media.ImageItem

class SelectedUrisCollector(
    private val similarItems: List<ImageItem>,
    private val activity: ImageBrowserActivity,
) {
    suspend fun collect() {
        val contentUris = similarItems.map { item ->
            item.contentUri
                ?: throw IllegalStateException(
                    "Selected similar image is missing contentUri: ${item.id}"
                )
        }
        val result = activity.deleteManager.deleteSelected(contentUris, null)
        if (!result.pendingSystemConfirmation) {
            activity.onDeleteResult(result)
        }
    }
}
