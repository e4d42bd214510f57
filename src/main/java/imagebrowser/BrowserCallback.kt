/*
 * Turns one of several activity actions into a single-argument function, with the constructor's
 * kind choosing which action receives the value.
 */
package imagebrowser

import com.torreno.cleaner.imageview.browser.ImageBrowserActivity
import media.ImageItem

class BrowserCallback(private val activity: ImageBrowserActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // The value must have the type its kind expects; a mismatch fails the cast with
        // ClassCastException.
        when (kind) {
            0 -> activity.binding.pager.postOnAnimation(value as Runnable)
            1 -> activity.binding.pager.removeCallbacks(value as Runnable)
            2 -> activity.showPage(value as Int, true)
            3 -> activity.markItemDeleted(value as ImageItem)
            else -> activity.unhideAndRefresh(value as ImageItem)
        }
    }
}
