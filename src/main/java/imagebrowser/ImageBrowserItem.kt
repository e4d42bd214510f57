/*
 * Adapts one ImageItem to a recycler row in one of two forms chosen by viewType: a photo row (0)
 * or a selectable thumbnail row (1), each with its own layout, holder factory and holder class. A
 * full bind runs super.bind, loads the image from the item's uri and then applies row state. A
 * payload bind only reapplies state, so selection or current-item changes skip the image reload.
 * State is read at bind time from the activity's items list and currentIndex plus the item's
 * selected flag, so rows show changes only after they are rebound.
 */
package imagebrowser

import android.view.View
import com.torreno.cleaner.R
import com.torreno.cleaner.imageview.browser.ImageBrowserActivity
import media.ImageItem
import app.recycler.models.BindableModel
import app.recycler.models.HolderFactory
import app.recycler.models.ModelHolder
import app.util5.AppUtil

class ImageBrowserItem(private val activity: ImageBrowserActivity, private val imageItem: ImageItem, private val viewType: Int) : BindableModel(), MediaItemSource {
    /**
     * viewType 1 picks item_image_select with ViewHolderFactory(6); every other value picks
     * photo_item with ViewHolderFactory(4).
     */
    private val layoutId = if (viewType == 1) R.layout.item_image_select else R.layout.photo_item
    private val spanLookup = if (viewType == 1) ViewHolderFactory(6) else ViewHolderFactory(4)
    override fun getItem(): ImageItem = imageItem

    override fun bind(holder: ModelHolder) {
        // viewType 0 expects an ImageItemHolder and any other value an ItemViewHolder; a holder of
        // the wrong class fails the cast.
        when (viewType) {
            0 -> {
                val imageHolder = holder as ImageItemHolder
                super.bind(imageHolder)
                AppUtil.loadImage(imageHolder.binding.photo, imageItem.uri.toString())
                bindImageHolder(imageHolder)
            }
            else -> {
                val selectHolder = holder as ItemViewHolder
                super.bind(selectHolder)
                AppUtil.loadImage(selectHolder.binding.photo, imageItem.uri.toString())
                bindSelectHolder(selectHolder, false)
            }
        }
    }

    /**
     * Payloads are not inspected: any partial update reapplies selection and current-item state
     * only, without super.bind or the image load.
     */
    override fun bindWithPayloads(holder: ModelHolder, payloads: MutableList<Any>) {
        when (viewType) {
            0 -> bindImageHolder(holder as ImageItemHolder)
            else -> bindSelectHolder(holder as ItemViewHolder, true)
        }
    }

    /**
     * The layout resource id is reported as the view type, so the two forms report distinct types.
     */
    override fun getViewType(): Int = layoutId
    override fun getBinder(): HolderFactory = spanLookup

    override fun recycle(holder: ModelHolder) {
        when (viewType) {
            1 -> {
                // Cancelling and clearing the animator keeps a running selection animation from
                // acting on the view once it is reused; this branch does not call super.recycle.
                val helper = (holder as ItemViewHolder).selectionAnimator
                helper.animator?.cancel()
                helper.animator = null
            }
            else -> super.recycle(holder)
        }
    }

    fun bindImageHolder(holder: ImageItemHolder) {
        val visibility = if (imageItem.selected) View.VISIBLE else View.GONE
        holder.binding.divider.visibility = visibility
        holder.binding.secondaryIcon.visibility = visibility
        // currentIndex goes through getOrNull, so an index past the list (5 with 3 items) gives
        // null and no row is current; the current item gets circle_dark even when it is also
        // selected.
        holder.binding.primaryIcon.setImageResource(
            if (activity.items.getOrNull(activity.currentIndex) == imageItem) R.drawable.circle_dark
            else if (imageItem.selected) R.drawable.select_round
            else R.color.browser_transparent
        )
    }

    fun bindSelectHolder(holder: ItemViewHolder, payloadOnly: Boolean) {
        val isCurrent = activity.items.getOrNull(activity.currentIndex) == imageItem
        // payloadOnly is false from bind and true from bindWithPayloads, telling the animator
        // whether this is a partial rebind.
        holder.selectionAnimator.animateLayout(holder.itemView, holder.binding, isCurrent, payloadOnly)
        holder.binding.primaryIcon.setImageResource(if (isCurrent) R.drawable.btn_primary else R.color.browser_transparent)
        val visibility = if (imageItem.selected) View.VISIBLE else View.GONE
        holder.binding.divider.visibility = visibility
        holder.binding.secondaryIcon.visibility = visibility
    }
}
