/*
 * Shows one thumbnail in a list. bind loads the picture from imageItem.path and sets either a
 * check mark or a transparent colour from the selected flag. bindWithPayloads redraws only the
 * mark, so a change to selected can show without reloading the image.
 */
package imagebrowser

import android.widget.ImageView
import com.factory.framework.ui.RoundAspectRatioImageView
import com.torreno.cleaner.R
import media.ImageItem
import app.recycler.models.BindableModel
import app.recycler.models.HolderFactory
import app.recycler.models.ModelHolder
import app.util5.AppUtil

/**
 * A thumbnail list item that shows an image from its file plus a selection indicator.
 */
class ThumbnailDelegate(val imageItem: ImageItem) : BindableModel() {

    override fun getViewType(): Int = layoutId

    override fun getBinder(): HolderFactory = itemConfig

    override fun bind(holder: ModelHolder) {
        val binding = holder as ImageViewHolder
        super.bind(binding)
        // The picture view is binding.extra and the mark view is binding.secondary; each must have
        // the cast type or binding throws.
        val imageView = binding.binding.extra as RoundAspectRatioImageView
        AppUtil.loadImage(imageView, imageItem.path)
        if (selected) {
            (binding.binding.secondary as ImageView).setImageResource(R.drawable.ic_thumb_checked)
        } else {
            (binding.binding.secondary as ImageView).setImageResource(R.color.browser_transparent)
        }
    }

    override fun bindWithPayloads(holder: ModelHolder, payloads: MutableList<Any>) {
        val binding = holder as ImageViewHolder
        super.bindWithPayloads(binding, payloads)
        if (selected) {
            (binding.binding.secondary as ImageView).setImageResource(R.drawable.ic_thumb_checked)
        } else {
            (binding.binding.secondary as ImageView).setImageResource(R.color.browser_transparent)
        }
    }

    private val layoutId: Int = R.layout.image_view_page_adapter

    private val itemConfig = ViewHolderFactory(7)

    /**
     * Changing this alone leaves the view as it is; the new value appears on the next bind or
     * bindWithPayloads.
     */
    var selected: Boolean = false

}
