package viewer

import android.app.Activity
import android.content.Intent
import android.view.View
import com.torreno.cleaner.GroupGridActivity
import media.ImageItem
import stats.ResultUtils

/**
 * Opens media from a tapped thumbnail: one item in the full-screen viewer, or a group of items
 * in the selectable grid.
 */
object Logger2 {

    /** Opens [item] full screen; nothing happens without an activity or an item. */
    @JvmStatic
    fun openPreview(activity: Activity?, view: View?, item: ImageItem?) {
        if (activity == null || activity.isFinishing || item == null) return
        ResultUtils.openImage(item)
    }

    @JvmStatic
    fun onImageClicked(activity: Activity?, view: View?, item: ImageItem?) = openPreview(activity, view, item)

    @JvmStatic
    fun loadThumbnail(activity: Activity?, view: View?, item: ImageItem?) = openPreview(activity, view, item)

    @JvmStatic
    fun open(activity: Activity?, view: View?, item: ImageItem?) = openPreview(activity, view, item)

    /** Opens the first of [items] full screen. */
    @JvmStatic
    fun showPreview(activity: Activity?, view: View?, items: List<ImageItem>?) =
        openPreview(activity, view, items?.firstOrNull())

    /**
     * Opens the grid of [images] under [title]; [type] 1 = long videos, 2 = short videos, other =
     * screenshots. The items are handed over through GroupGridActivity.sharedItems.
     */
    @JvmStatic
    fun openImageGroup(activity: Activity?, title: String, images: List<ImageItem>?, type: Int) {
        if (activity == null || activity.isFinishing) return
        GroupGridActivity.sharedItems.clear()
        if (images != null) GroupGridActivity.sharedItems.addAll(images)
        activity.startActivity(
            Intent(activity, GroupGridActivity::class.java)
                .putExtra(GroupGridActivity.EXTRA_TITLE, title)
                .putExtra(GroupGridActivity.EXTRA_TYPE, type)
        )
    }
}
