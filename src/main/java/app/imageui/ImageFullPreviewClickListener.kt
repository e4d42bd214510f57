package app.imageui

import android.content.Intent
import android.net.Uri
import android.view.View
import app.cleaner.media.SimilarImageItem
import app.similar.ImageStatusUtil
import com.torreno.cleaner.imageview.ImageFullPreviewActivity

/**
 * Buttons of the full preview grid: 0 cancel (leave selection mode, or close), 1 select (enter
 * selection mode), 2 select all or none, 3 share the selected, 4 mark the selected for deletion.
 */
class ImageFullPreviewClickListener(
    private val activity: ImageFullPreviewActivity,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val items = activity.adapter.items.filterIsInstance<SimilarImageItem>()
        when (kind) {
            0 -> if (activity.hasPendingChange) clearSelection() else activity.finish()
            1 -> activity.hasPendingChange = true
            2 -> {
                activity.hasPendingChange = true
                val select = activity.selectedItems.size < items.size
                items.forEach { ImageFullPreviewActivity.setItemSelected(activity, activity.adapter.items.indexOf(it), select) }
                activity.updateActionButtons()
            }
            3 -> {
                val uris = ArrayList<Uri>(activity.selectedItems.mapNotNull { it.imageItem.uri })
                if (uris.isEmpty()) return
                val send = Intent(Intent.ACTION_SEND_MULTIPLE)
                    .setType("image/*")
                    .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                activity.startActivity(Intent.createChooser(send, null))
            }
            4 -> {
                if (activity.selectedItems.isEmpty()) return
                // Marked "1": the images go to the delete list, where they are deleted for good.
                ImageStatusUtil.applySelection(ArrayList(activity.selectedItems.map { it.imageItem })) { true }
                clearSelection()
                activity.adapter.notifyItemRangeChanged(0, activity.adapter.itemCount, 1)
                activity.updateSummary()
                activity.updateSelectedCount(true)
            }
        }
    }

    private fun clearSelection() {
        activity.hasPendingChange = false
        activity.selectedItems.toList().forEach {
            ImageFullPreviewActivity.setItemSelected(activity, activity.adapter.items.indexOf(it), false)
        }
        activity.updateActionButtons()
    }
}
