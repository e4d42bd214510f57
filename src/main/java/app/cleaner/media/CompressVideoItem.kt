package app.cleaner.media

import app.recycler.models.BindableModel
import app.recycler.models.HolderFactory
import app.recycler.models.ModelHolder
import app.util5.AppUtil
import app.video.BitrateCalculator
import com.bumptech.glide.Glide
import com.torreno.cleaner.R
import media.ImageItem

/**
 * One video of the compression list. A video that cannot be compressed is shown dimmed, and
 * tapping it does nothing (ItemDelegate kind 3).
 */
class CompressVideoItem(val imageItem: ImageItem) : BindableModel() {

    override fun bind(holder: ModelHolder) {
        super.bind(holder)
        holder as CompressVideoHolder
        Glide.with(holder.thumbView).load(imageItem.uri).into(holder.thumbView)
        holder.sizeText.text = AppUtil.formatFileSize(imageItem.size)
        // The saving is the size minus the estimated output at the default quality.
        val saving = imageItem.size - BitrateCalculator.estimateOutputSize(imageItem, 0)
        holder.savingText.text = "-" + AppUtil.formatFileSize(maxOf(saving, 0L))
        holder.itemView.alpha = if (imageItem.compressible) 1f else 0.5f
    }

    override fun getViewType(): Int = R.layout.item_compress_video

    override fun getBinder(): HolderFactory = FACTORY

    companion object {
        private val FACTORY = HolderFactory { CompressVideoHolder(it) }
    }
}
