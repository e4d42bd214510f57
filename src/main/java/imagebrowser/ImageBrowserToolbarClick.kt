/*
 * Handles taps on browser toolbar buttons. Each listener is fixed at construction to one integer
 * action, which picks the activity call to make. Several codes lead to the same call, such as
 * going back for 0, 5, 10 and 20. Any code not listed falls through to the same flag toggle as 19.
 * Most item actions first fetch the current image and do nothing when there is none.
 */
package imagebrowser

import android.view.View
import com.torreno.cleaner.imageview.browser.ImageBrowserActivity
import app.prefs.PrefsStore
import app.util2.AppUtils
import app.util5.AppUtil
import stats.ResultUtils

class ImageBrowserToolbarClick(
    private val activity: ImageBrowserActivity,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> activity.onBackPressed()
            1 -> AppUtil.openDeleteList(activity)
            2 -> ImageBrowserActivity.showInfo(activity)
            3 -> activity.currentImageItem()?.let { activity.removeItem(it, true) }
            4 -> activity.currentImageItem()?.let { activity.markItemDeleted(it) }
            5 -> activity.onBackPressed()
            6 -> AppUtil.openDeleteList(activity)
            7 -> ImageBrowserActivity.showInfo(activity)
            8 -> activity.currentImageItem()?.let { activity.hideItem(it, true) }
            9 -> activity.currentImageItem()?.let { activity.unhideAndRefresh(it) }
            10 -> activity.onBackPressed()
            11 -> AppUtil.openDeleteList(activity)
            12 -> ImageBrowserActivity.showInfo(activity)
            // Steps the pager one page back. Code 23 also steps back, and 14 and 24 step forward.
            13 -> activity.navigateBy(-1)
            14 -> activity.navigateBy(1)
            // Runs only when AppUtils.checkZhuoyiInstaller returns false. The page's image is then
            // marked deleted in place when its stored status is "1", and removed from the browser
            // otherwise.
            15 -> if (!AppUtils.checkZhuoyiInstaller(activity)) {
                val item = activity.adapter.getItem(activity.binding.pager.currentItem)
                // Pages that are not an ImageBrowserDelegate2 ignore this action.
                val displayed = item as? ImageBrowserDelegate2 ?: return
                if (PrefsStore.getStatus(displayed.imageItem) == "1") {
                    val imageItem = displayed.imageItem
                    val index = activity.items.indexOf(imageItem)
                    val holder = activity.findHolderFor(imageItem)
                    // Both lookups must succeed. If the image is no longer in the list or has no
                    // holder, nothing is marked or redrawn.
                    if (index >= 0 && holder != null) {
                        // The mark is stored first. Then the shared UI, the page offset, the pager
                        // row and the thumbnail at that index are refreshed.
                        PrefsStore.markDeleted(imageItem)
                        activity.refreshUi()
                        activity.pagerDelegate().setPageOffset(activity, index)
                        activity.adapter.changeItem(holder, 1)
                        activity.thumbAdapter.notifyItemChanged(index, 1)
                        activity.refreshCurrentState()
                    }
                } else {
                    activity.removeItem(displayed.imageItem, true)
                }
            }

            // Like 15, this runs only when checkZhuoyiInstaller returns false. It records an
            // action for the current image and refreshes its state.
            16 -> if (!AppUtils.checkZhuoyiInstaller(activity)) {
                activity.currentImageItem()?.let { imageItem ->
                    ResultUtils.recordAction(imageItem)
                    activity.refreshCurrentState()
                }
            }

            17 -> activity.pagerDelegate().onPageResumed(activity)
            18 -> activity.shareCurrentImage()
            19 -> ImageBrowserPagerDelegate.toggleFlag(activity)
            20 -> activity.onBackPressed()
            21 -> AppUtil.openDeleteList(activity)
            22 -> ImageBrowserActivity.showInfo(activity)
            23 -> activity.navigateBy(-1)
            24 -> activity.navigateBy(1)
            // Toggles: hidden items are restored (and the page and labels redrawn, as hiding does),
            // others are hidden.
            25 -> activity.currentImageItem()
                ?.let { if (it.isHidden) activity.unhideAndRefresh(it) else activity.hideItem(it, true) }

            26 -> activity.currentImageItem()
                ?.let { item ->
                    val index = activity.items.indexOf(item)
                    // Skips items no longer in the list. The bars are shown again only when the
                    // pager still sits on that index.
                    if (index >= 0) {
                        ResultUtils.recordAction(item)
                        activity.refreshCurrentState()
                        // The liked label is set by setPageOffset, as action 15 refreshes it.
                        activity.pagerDelegate().setPageOffset(activity, index)
                        if (activity.binding.pager.currentItem == index) {
                            activity.setBarsVisible(true)
                        }
                    }
                }

            27 -> activity.pagerDelegate().onPageResumed(activity)
            28 -> activity.shareCurrentImage()
            else -> ImageBrowserPagerDelegate.toggleFlag(activity)
        }
    }

}
