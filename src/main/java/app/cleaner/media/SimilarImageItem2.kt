/*
 * Renders one thumbnail in a similar-image group through a GroupThumbHolder: the image, an
 * optional keep badge, a selectable toggle and a selected overlay. A full bind loads the image and
 * attaches both click handlers. bindWithPayloads refreshes only the badge and the selection, so a
 * selection change does not reload the image. Selection is read from imageItem.selected, so the
 * views change only after the adapter is told that flag changed.
 */
package app.cleaner.media

import android.view.View
import android.widget.ImageView
import app.callbacks.ClickHandler
import app.recycler.models.BindableModel
import app.recycler.models.HolderFactory
import app.recycler.models.ModelHolder
import app.ui.adapter.ViewHolderFactory
import com.bumptech.glide.Glide
import com.factory.framework.ui.RoundAspectRatioImageView
import com.torreno.cleaner.video.ClickRouter
import media.ImageItem
import com.torreno.cleaner.R

class SimilarImageItem2(
    val imageItem: ImageItem,
    val showKeepBadge: Boolean,
    val selectHook: GroupSelectTouchListener
) : BindableModel() {
    override fun bind(holder: ModelHolder) {
        super.bind(holder)
        val groupHolder = holder as GroupThumbHolder
        val binding = groupHolder.binding
        Glide.with(binding.first as RoundAspectRatioImageView).load(imageItem.path).into(binding.first as RoundAspectRatioImageView)
        (binding.second as ImageView).visibility = if (showKeepBadge) View.VISIBLE else View.GONE
        updateSelection(groupHolder)
        (binding.third as ImageView).setOnClickListener(ClickRouter(this, groupHolder, 1))
        groupHolder.itemView.setOnClickListener(ClickHandler(this, 7))
    }

    override fun bindWithPayloads(holder: ModelHolder, payloads: List<Any?>) {
        super.bindWithPayloads(holder, payloads)
        val groupHolder = holder as GroupThumbHolder
        (groupHolder.binding.second as ImageView).visibility = if (showKeepBadge) View.VISIBLE else View.GONE
        updateSelection(groupHolder)
    }

    override fun getViewType(): Int {
        return layoutRes
    }

    override fun getBinder(): HolderFactory {
        return holderFactory
    }

    /**
     * Keeps the overlay and the toggle's selected state in step. When selected is true, fourth is
     * shown and third is selected; when false, fourth is hidden and third is cleared.
     */
    fun updateSelection(groupHolder: GroupThumbHolder) {
        groupHolder.binding.fourth.visibility = if (imageItem.selected) View.VISIBLE else View.GONE
        groupHolder.binding.third.isSelected = imageItem.selected
    }

    val layoutRes = R.layout.item_similar_thumb
    val holderFactory: ViewHolderFactory = ViewHolderFactory(25)
}
