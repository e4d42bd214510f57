/*
 * Shows one video in a grid through an ImageItemHolder2: thumbnail, file size, selection state and
 * a date label that appears only when showDuration is set. Long presses on the select view and on
 * the image go to separate LongPressListener instances, with codes 0 and 1. bindWithPayloads
 * updates only the selection, so a payload notify after changing imageItem.selected does not
 * reload the thumbnail.
 */
package app.cleaner.media

import android.widget.ImageView
import app.gallery2.DateFormatter
import app.recycler.models.BindableModel
import app.recycler.models.HolderFactory
import app.recycler.models.ModelHolder
import app.ui.GroupGridClickHandler
import app.ui.adapter.ViewHolderFactory
import app.util2.AppUtils
import app.util5.AppUtil
import com.bumptech.glide.Glide
import media.ImageItem
import com.torreno.cleaner.R

class VideoItem(
    val imageItem: ImageItem,
    val selectTouchListener: GroupGridClickHandler
) : BindableModel() {
    override fun bind(holder: ModelHolder) {
        super.bind(holder)
        val itemHolder = holder as ImageItemHolder2
        val binding = itemHolder.binding
        Glide.with(binding.second as ImageView)
            .load(imageItem.path)
            .into(binding.second as ImageView)
        val sizeText = AppUtil.formatFileSize(imageItem.size)
        binding.fourth.text = sizeText
        binding.third.isSelected = imageItem.selected
        // The first view is hidden when showDuration is false, but its text is filled in either
        // way.
        AppUtils.setVisible(binding.first, imageItem.showDuration)
        binding.first.text =
            DateFormatter.format(imageItem.dateMillis)
        binding.third.setOnLongClickListener(LongPressListener(this, itemHolder, 0))
        binding.second.setOnLongClickListener(LongPressListener(this, itemHolder, 1))
    }

    override fun bindWithPayloads(holder: ModelHolder, payloads: List<Any?>) {
        super.bindWithPayloads(holder, payloads)
        val itemHolder = holder as ImageItemHolder2
        itemHolder.binding.third.isSelected = imageItem.selected
    }

    override fun getViewType(): Int {
        return layoutRes
    }

    override fun getBinder(): HolderFactory {
        return holderFactory
    }

    val layoutRes = R.layout.item_video_grid
    val holderFactory: ViewHolderFactory = ViewHolderFactory(16)
}
