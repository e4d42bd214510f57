/*
 * Shows an album row with the bucket name as its title and a count bubble that is hidden when the
 * count is zero or less. A full bind sets both. A payload rebind only refreshes the bubble, so a
 * new bubbleCount can be pushed without rewriting the title.
 */
package app.cleaner.media

import app.recycler.models.BindableModel
import app.recycler.models.HolderFactory
import app.recycler.models.ModelHolder
import app.ui.adapter.ViewHolderFactory
import app.util2.AppUtils
import com.torreno.cleaner.R
import com.torreno.cleaner.common.bean.AlbumInfo

class AlbumItem2(val albumInfo: AlbumInfo): BindableModel() {
    private val layoutRes = R.layout.text_with_count_layout17
    private val itemSpec = ViewHolderFactory(7)

    override fun bind(holder: ModelHolder) {
        super.bind(holder)
        holder as SubtitleHolder
        holder.binding.titleText.text = albumInfo.bucketName
        updateBubbleCount(holder)
    }

    override fun bindWithPayloads(holder: ModelHolder, payloads: MutableList<Any>) {
        super.bindWithPayloads(holder, payloads)
        holder as SubtitleHolder
        updateBubbleCount(holder)
    }

    /**
     * Visibility follows bubbleCount > 0. For 0 the bubble is hidden, but its text is still set to
     * "0".
     */
    fun updateBubbleCount(holder: SubtitleHolder) {
        val bubbleCount = albumInfo.bubbleCount
        AppUtils.setVisible(holder.binding.bubbleCount, bubbleCount > 0)
        holder.binding.bubbleCount.text = bubbleCount.toString()
    }

    override fun getViewType(): Int {
        return layoutRes
    }

    override fun getBinder(): HolderFactory {
        return itemSpec
    }

}
