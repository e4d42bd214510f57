/*
 * Renders a folder-style header row in the album list. bind fills the TitleHolder once, and both
 * full and payload rebinds go through updateTitle, which derives the text, icon, alpha, background
 * and colour from the constructor flags. Every field is a val, so showing a new state means
 * binding a new instance rather than changing this one.
 */
package app.cleaner.media

import androidx.core.content.ContextCompat
import app.recycler.models.BindableModel
import app.recycler.models.HolderFactory
import app.recycler.models.ModelHolder
import app.util2.AppUtils
import com.torreno.cleaner.R
import com.torreno.cleaner.common.bean.AlbumInfo

class AlbumHeaderItem(
    val title: String,
    val album: AlbumInfo?,
    val isTitleOnly: Boolean,
    val pathSegments: List<String> = emptyList(),
    val showCount: Boolean = false,
    val selected: Boolean = false,
) : BindableModel() {
    override fun getViewType(): Int = R.layout.item_album_folder
    override fun getBinder(): HolderFactory = HolderFactory { TitleHolder(it) }

    override fun bind(itemHolder: ModelHolder) {
        val holder = itemHolder as TitleHolder
        super.bind(holder)
        // Provisional; updateTitle rewrites this text right after.
        holder.binding.secondary.text = title
        updateTitle(holder)
    }

    override fun bindWithPayloads(itemHolder: ModelHolder, payloads: List<Any>) {
        val holder = itemHolder as TitleHolder
        super.bindWithPayloads(holder, payloads)
        updateTitle(holder)
    }

    fun updateTitle(holder: TitleHolder) {
        val album = album
        val description = album?.bucketName ?: title
        val isTitleOnly = isTitleOnly
        val showCount = showCount
        val isSelected = selected
        holder.binding.apply {
            // Example: isTitleOnly false, showCount true and album null give choose_folder_item
            // formatted with title. When isTitleOnly is true, the text ignores both album and
            // showCount.
            secondary.text = if (isTitleOnly) title else {
                if (showCount) {
                    holder.itemView.context.getString(R.string.choose_folder_item, description)
                } else {
                    description
                }
            }
            // The count bubble is hidden and cleared on every update, so a recycled view never
            // shows an old count.
            AppUtils.setVisible(bubbleCount, false)
            bubbleCount.text = ""
            // Dimmed to 0.72 only while counts are shown and the row is unselected.
            secondary.alpha = if (showCount && !isSelected) 0.72f else 1.0f
            secondary.setCompoundDrawablesRelativeWithIntrinsicBounds(if (isTitleOnly) R.drawable.ic_folder_open_24dp else 0, 0, 0, 0)
            secondary.setBackgroundResource(if (isSelected) R.drawable.category_item_selected else R.drawable.category_item)
            secondary.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    if (isSelected) R.color.main_app_color else R.color.aurora_on_primary,
                ),
            )
        }
    }
}
