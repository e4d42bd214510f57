/*
 * Binds click handling for photo rows in the trash list, and the type value chooses what a click
 * does. Type 0 makes the whole row clickable and opens a preview of the image. Other types listen
 * only on the select icon. A click there toggles the item's selected flag and redraws the row. It
 * then adds the model to the activity's selection list or removes it, and updates the title and
 * selection UI.
 */
package app.similar

import android.view.View
import android.widget.ImageView
import app.adapter.AdapterDelegate
import app.cleaner.media.PhotoHolder
import app.cleaner.media.PhotoItem
import app.recycler.models.BindableModel
import app.recycler.models.ModelHolder
import com.factory.framework.ui.RoundAspectRatioImageView
import com.torreno.cleaner.image.DeleteListActivity
import viewer.Logger2

internal class DeleteListItemBinder(
    val activity: DeleteListActivity,
    private val type: Int,
) : AdapterDelegate(PhotoHolder::class.java) {
    /**
     * Must match onItemClick: the whole row for type 0, only the select icon otherwise.
     */
    override fun getItemView(holder: ModelHolder): View {
        when (this.type) {
            0 -> {
                return (holder as PhotoHolder).itemView
            }
            else -> {
                return (holder as PhotoHolder).binding.fourth
            }
        }
    }

    override fun onItemClick(view: View, holder: ModelHolder, position: Int, model: BindableModel) {
        when (this.type) {
            0 -> {
                holder as PhotoHolder
                model as PhotoItem
                Logger2.openPreview(this.activity, holder.binding.third, model.imageItem)
            }
            else -> {
                holder as PhotoHolder
                model as PhotoItem
                val item = model.imageItem
                item.selected = !item.selected
                // The row is redrawn after the flag flips and before the selection list changes.
                this.activity.adapter.refreshItem(model, 1)
                val selectedItems = this.activity.selectedItems
                // The flag already holds its new state, so a selected item is added and a
                // deselected one is removed, which keeps the list and the flags in step.
                if (item.selected) {
                    selectedItems.add(model)
                } else {
                    selectedItems.remove(model)
                }
                this.activity.updateTitle()
                this.activity.updateSelectionUi()
            }
        }
    }
}
