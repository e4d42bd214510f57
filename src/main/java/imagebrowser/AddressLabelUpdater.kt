/*
 * Loads the short address for one image through the activity's details loader, then writes a
 * formatted date-and-address label into the address bar, but only when the pager still shows that
 * same image at the same position.
 */
package imagebrowser

import app.binding2.TaskHolder
import media.ImageItem
import com.torreno.cleaner.imageview.browser.ImageBrowserActivity

class AddressLabelUpdater(
    private val activity: ImageBrowserActivity,
    private val item: ImageItem,
    private val browserActivity: ImageBrowserActivity,
    private val position: Int,
    private val formatter: TaskHolder,
) {
    suspend fun run() {
        val loader = activity.detailsLoader
        // The pager may have moved on by the time this suspending load returns.
        val shortAddress = loader.loadWithCache(item).shortAddress
        // Only update the label if the user is still looking at the same item
        if (browserActivity.binding.pager.currentItem == position &&
            browserActivity.items.getOrNull(position) == item
        ) {
            browserActivity.binding.addressBar.addressLabel.text = formatter.formatDate(item, shortAddress)
        }
    }
}
