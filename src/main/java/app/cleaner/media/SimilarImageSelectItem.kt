/*
 * Shows one selectable thumbnail on SimilarImageSelectActivity through a SelectableImageHolder. A
 * full bind loads the picture with Glide, copies imageItem.selected onto the extra view and sends
 * clicks on the whole cell to ClickRouter with code 2. A payload bind only reapplies the selected
 * state and leaves the loaded picture and the listener in place.
 */
package app.cleaner.media

import android.widget.ImageView
import app.recycler.models.BindableModel
import app.recycler.models.HolderFactory
import app.recycler.models.ModelHolder
import app.ui.adapter.ViewHolderFactory
import com.bumptech.glide.Glide
import com.torreno.cleaner.imageview.SimilarImageSelectActivity
import com.torreno.cleaner.video.ClickRouter
import media.ImageItem
import com.torreno.cleaner.R

class SimilarImageSelectItem(
    val activity: SimilarImageSelectActivity,
    val imageItem: ImageItem
) : BindableModel() {
    override fun bind(holder: ModelHolder) {
        super.bind(holder)
        val itemHolder = holder as SelectableImageHolder
        val binding = itemHolder.binding
        Glide.with(binding.secondary as ImageView)
            .load(imageItem.path)
            .into(binding.secondary as ImageView)
        binding.extra.isSelected = imageItem.selected
        itemHolder.itemView.setOnClickListener(
            ClickRouter(
                this,
                itemHolder,
                2
            )
        )
    }

    /**
     * This assumes the holder was fully bound earlier, because only the selection flag is
     * reapplied here.
     */
    override fun bindWithPayloads(holder: ModelHolder, payloads: List<Any?>) {
        super.bindWithPayloads(holder, payloads)
        val itemHolder = holder as SelectableImageHolder
        itemHolder.binding.extra.isSelected = imageItem.selected
    }

    override fun getViewType(): Int {
        return layoutRes
    }

    override fun getBinder(): HolderFactory {
        return holderFactory
    }

    val layoutRes = R.layout.item_similar_select
    val holderFactory: ViewHolderFactory = ViewHolderFactory(22)
}
