/*
 * Card model for a group of similar images. It shows the image count and a select-all icon, and it
 * fills the holder's inner adapter with one row model per image, marking the first one. The item
 * keeps the last bound holder and the row models, so refreshItems can redraw the icon and send
 * payload 1 to each row without rebinding the card.
 */
package app.cleaner.media

import com.torreno.cleaner.R
import app.recycler.models.HolderFactory
import media.ImageItem
import app.svga.HashUtils
import app.callbacks.DefaultSelectionFunction
import app.recycler.models.BindableModel
import app.recycler.models.ModelHolder
import app.ui.adapter.ViewHolderFactory

class SimilarGroupItem(val imageItems: MutableList<ImageItem>) : BindableModel() {
    override fun getViewType(): Int = R.layout.activity

    override fun getBinder(): HolderFactory = ViewHolderFactory(20)
    /**
     * This is set only in bind. Before the first bind it is null, and refreshItems returns without
     * doing anything.
     */
    private var holder: AlbumListHolder? = null

    init {
        // Stable id: hash of the group key mixed with the first image's id
        val idLong = imageItems.firstOrNull()?.id ?: 0L
        val bytes = HashUtils.hash("similar_group")
        // Shift-xor mixing spreads the bits of the first image's id. An empty group uses id 0, so
        // all empty groups share one item id.
        val combined = idLong xor (idLong shl 21)
        val mixed = combined xor (combined ushr 35)
        val stableHash = bytes * 31 + (mixed xor (mixed shl 4))
        if (stableHash != -1L) itemId = stableHash
    }

    private var selectionItems: MutableList<SimilarImageItem2> = mutableListOf()

    override fun bind(holder: ModelHolder) {
        super.bind(holder)
        holder as AlbumListHolder
        this.holder = holder

        updateSelectAllIcon(holder)

        val b = holder.binding

        b.primaryActionTv.setOnClickListener(DefaultSelectionFunction(this, 0))
        b.secondaryActionTv.setOnClickListener(DefaultSelectionFunction(this, 1))

        val items = imageItems.mapIndexed { index, imageItem ->
            SimilarImageItem2(imageItem, index == 0, GroupSelectTouchListener(this, holder, imageItem))
        }
        selectionItems = items.toMutableList()
        holder.adapter.setList(items)
    }

    fun updateSelectAllIcon(holder: AlbumListHolder) {
        holder.binding.countTv.text = "${imageItems.size}"
        holder.binding.selectAllIv.setImageResource(
            if (imageItems.isNotEmpty() && imageItems.all { it.isChecked }) R.drawable.setting_data
            else R.drawable.android_file
        )
    }

    fun refreshItems() {
        val h = holder ?: return
        updateSelectAllIcon(h)
        selectionItems.forEach { h.adapter.notifyModelChanged(it, 1) }
    }
}
