/*
 * Adapter delegate bound to ImageItemHolder2 rows. The mode picks both which child view receives
 * clicks and what a click does. Mode 0 toggles one video's selection, keeping the item flag, the
 * row and the activity's selectedItems in step. Other modes load the item's thumbnail into the
 * clicked ImageView.
 */
package app.ui

import android.view.View
import android.widget.ImageView
import app.adapter.AdapterDelegate
import app.cleaner.media.ImageItemHolder2
import app.cleaner.media.VideoItem
import app.recycler.models.BindableModel
import app.recycler.models.ModelHolder
import viewer.Logger2
import com.torreno.cleaner.GroupGridActivity

internal class GridSelectHook(
    private val activity: GroupGridActivity,
    private val mode: Int
) : AdapterDelegate(ImageItemHolder2::class.java) {

    /**
     * Mode 0 attaches the click to the binding's third view, and every other mode uses the second.
     */
    override fun getItemView(holder: ModelHolder): View {
        val viewHolder = holder as ImageItemHolder2
        return when (mode) {
            0 -> viewHolder.binding.third
            else -> viewHolder.binding.second
        }
    }

    override fun onItemClick(view: View, holder: ModelHolder, position: Int, rawModel: BindableModel) {
        when (mode) {
            0 -> {
                // Rows that are not videos cannot be selected, so the click is ignored.
                if (rawModel !is VideoItem) {
                    return
                }
                val imageItem = rawModel.imageItem
                imageItem.selected = !imageItem.selected
                // Payload 1 requests a partial rebind of the clicked row at its adapter position.
                activity.adapter.notifyItemChanged(position, 1)
                // The shared list mirrors the new flag, so the select-all check and the summary
                // see the change.
                if (imageItem.selected) {
                    activity.selectedItems.add(rawModel)
                } else {
                    activity.selectedItems.remove(rawModel)
                }
                activity.updateSelectAllText()
                activity.updateSummary()
            }

            else -> {
                // This cast assumes every row in this mode is a VideoItem, and it throws
                // otherwise.
                val videoItem = rawModel as VideoItem
                if (view is ImageView) {
                    Logger2.loadThumbnail(activity, view, videoItem.imageItem)
                }
            }
        }
    }
}
