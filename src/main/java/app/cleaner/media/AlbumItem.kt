/*
 * Renders one album as a selectable category row backed by AlbumHolder. bind sets the name and
 * then calls updateState to apply the selection and count flags, while payload rebinds call only
 * updateState.
 */
package app.cleaner.media

import androidx.core.content.ContextCompat
import app.recycler.models.BindableModel
import app.recycler.models.HolderFactory
import app.recycler.models.ModelHolder
import app.util2.AppUtils
import com.torreno.cleaner.R
import com.torreno.cleaner.common.bean.AlbumInfo

class AlbumItem(val album: AlbumInfo) : BindableModel() {

    /**
     * Unlike AlbumHeaderItem's flags, this one and selected are mutable, so a payload rebind can
     * re-read them without recreating the item.
     */
    var showCount = false
    var selected = false
    override fun getViewType(): Int = R.layout.item_album_category
    override fun getBinder(): HolderFactory = HolderFactory { AlbumHolder(it) }

    override fun bind(itemHolder: ModelHolder) {
        val holder = itemHolder as AlbumHolder
        super.bind(holder)
        holder.binding.titleText.text = album.bucketName
        updateState(holder)
    }

    override fun bindWithPayloads(itemHolder: ModelHolder, payloads: List<Any>) {
        val holder = itemHolder as AlbumHolder
        super.bindWithPayloads(holder, payloads)
        updateState(holder)
    }

    fun updateState(holder: AlbumHolder) {
        val isSelected = selected
        val showCount = showCount
        val album = album
        holder.binding.apply {
            titleText.text = if (showCount) {
                holder.itemView.context.getString(R.string.choose_folder_item, album.bucketName)
            } else {
                album.bucketName
            }
            AppUtils.setVisible(bubbleCount, false)
            bubbleCount.text = ""
            // Example: showCount true and selected false give alpha 0.72. A selected row, or any
            // row with showCount false, stays at 1.0.
            titleText.alpha = if (showCount && !isSelected) 0.72f else 1.0f
            titleText.setBackgroundResource(if (isSelected) R.drawable.record_item_folder_selected else R.drawable.record_item_background)
            // Selected rows use aurora_on_primary over the selected background, and all others use
            // aurora_text_on_key.
            titleText.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    if (isSelected) R.color.aurora_on_primary else R.color.aurora_text_on_key,
                ),
            )
        }
    }
}
