/*
 * Row model for one image in a group of similar images. A full bind loads the image with Glide,
 * shows the selection overlays, a checked marker, a video duration and a flag, and sets a
 * long-press listener. A payload bind redraws only the selection overlays and the flag. The flag
 * is taken from the preference string stored under the image's key.
 */
package app.cleaner.media

import com.torreno.cleaner.R
import app.recycler.models.HolderFactory
import app.callbacks.ActionRouter
import app.ext.hide
import app.ext.setVisible
import app.ext.show
import media.ImageItem
import app.gallery2.DateFormatter
import app.prefs.PrefsStore
import app.recycler.models.BindableModel
import app.recycler.models.ModelHolder
import app.ui.adapter.ViewHolderFactory
import com.bumptech.glide.Glide

class SimilarImageItem(
    val imageItem: ImageItem,
    private val isFirst: Boolean,
    val selectTouchListener: ActionRouter
) : BindableModel() {
    /**
     * This row-level selection is kept apart from imageItem.isChecked, which drives only the index
     * marker.
     */
    var selected = false

    override fun getViewType(): Int = R.layout.item_similar_image

    override fun getBinder(): HolderFactory = ViewHolderFactory(13)

    override fun bind(holder: ModelHolder) {
        super.bind(holder)
        holder as SimilarImageHolder
        val binding = holder.binding

        Glide.with(binding.photoIv)
            .load(imageItem.uri)
            .into(binding.photoIv)

        binding.coverIV.setVisible(selected)
        binding.select.setVisible(selected)
        binding.selectIndexIv.setVisible(imageItem.isChecked)

        binding.select.isSelected = selected
        binding.duration.setVisible(imageItem.isVideo)
        binding.duration.text = DateFormatter.formatDuration(imageItem.duration)

        updateFlag(holder)

        holder.itemView.setOnLongClickListener(
            LongPressListener(
                this,
                holder,
                2
            )
        )
    }

    override fun bindWithPayloads(holder: ModelHolder, payloads: MutableList<Any>) {
        super.bindWithPayloads(holder, payloads)

        holder as SimilarImageHolder
        val binding = holder.binding

        binding.coverIV.setVisible(selected)
        binding.select.setVisible(selected)
        binding.select.isSelected = selected

        updateFlag(holder)
    }

    fun updateFlag(holder: SimilarImageHolder) {
        // This reads the first comma-separated field of the stored value, so "2,5" gives "2". A
        // missing store or a missing key gives "-1".
        val kept = PrefsStore.prefs?.getString(imageItem.prefKey(), null)
            ?.split(",")?.get(0) ?: "-1"
        when {
            kept == "1" -> {
                holder.binding.flagIv.show()
                holder.binding.flagIv.setImageResource(R.drawable.ic_phone_upload_24)
            }
            // Code 2 shows its icon on every row except the first. Code 1 shows its icon on every
            // row, and any other code hides the flag.
            kept == "2" && !isFirst -> {
                holder.binding.flagIv.show()
                holder.binding.flagIv.setImageResource(R.drawable.car_repair_fill)
            }
            else -> holder.binding.flagIv.hide()
        }
    }
}
