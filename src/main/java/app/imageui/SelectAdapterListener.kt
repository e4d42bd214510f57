package app.imageui

import android.view.View
import app.adapter.AdapterDelegate
import app.cleaner.media.SelectableImageHolder
import app.cleaner.media.SimilarImageSelectItem
import app.recycler.models.BindableModel
import app.recycler.models.ModelHolder
import com.torreno.cleaner.imageview.SimilarImageSelectActivity
import imagebrowser.ImageViewHolder

/**
 * Clicks of SimilarImageSelectActivity's lists: 0 a thumbnail and 2 its indicator show that photo
 * in the pager; 1 the check mark of a pager page selects or deselects the photo.
 */
class SelectAdapterListener(private val activity: SimilarImageSelectActivity, private val kind: Int) :
    AdapterDelegate(if (kind == 1) SelectableImageHolder::class.java else ImageViewHolder::class.java) {

    override fun getItemView(holder: ModelHolder): View? = when (kind) {
        0 -> holder.itemView
        1 -> (holder as SelectableImageHolder).binding.extra
        else -> (holder as ImageViewHolder).binding.secondary
    }

    override fun onItemClick(view: View, holder: ModelHolder, position: Int, model: BindableModel) {
        if (kind != 1) {
            // Flag 1 moves only the pager: the strip is already there.
            activity.showPhoto(position, 1)
            return
        }
        val item = model as SimilarImageSelectItem
        val selected = !item.imageItem.selected
        item.imageItem.selected = selected
        if (selected) activity.selectedItems.add(item) else activity.selectedItems.remove(item)
        activity.pagerAdapter.notifyItemChanged(position, 1)
        activity.updateCountText()
        activity.updateDeleteButton()
    }
}
