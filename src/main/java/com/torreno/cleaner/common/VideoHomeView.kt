/*
 * Shows a titled card with up to three image thumbnails, a count label and a total-size button.
 * The constructor inflates video_home_view, checks each required child view, wraps the views in a
 * FixAspectRatioBinding and reads the title from styled attributes. bindImages uses that binding,
 * so it works only on a constructed view. It stores the list in images, fills the three slots by
 * index and writes the item count and the summed size.
 */
package com.torreno.cleaner.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.binding2.FixAspectRatioBinding
import collection.CollectionUtils
import com.factory.framework.ui.FixAspectRatioImageView
import com.factory.framework.ui.RoundTextView
import com.torreno.cleaner.R
import media.ImageItem
import app.util5.AppUtil
import app.util.AppUtils

class VideoHomeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    @JvmField
    val binding: FixAspectRatioBinding

    init {
        val inflater = LayoutInflater.from(context)
        // The layout is inflated without attaching and then added by hand; its root is later cast
        // to LinearLayout, so any other root type throws ClassCastException.
        val root = inflater.inflate(R.layout.video_home_view, this, false)
        addView(root)
        // Each lookup throws a NullPointerException naming the missing ID, so a layout without one
        // of these views fails during construction.
        val label = ViewBindings.findChildViewById<TextView>(root, R.id.label)
            ?: throw missingView(root, R.id.label)
        val imageOne = ViewBindings.findChildViewById<FixAspectRatioImageView>(root, R.id.image_one)
            ?: throw missingView(root, R.id.image_one)
        val imageTwo = ViewBindings.findChildViewById<FixAspectRatioImageView>(root, R.id.image_two)
            ?: throw missingView(root, R.id.image_two)
        val imageThree = ViewBindings.findChildViewById<FixAspectRatioImageView>(root, R.id.image_three)
            ?: throw missingView(root, R.id.image_three)
        val button = ViewBindings.findChildViewById<RoundTextView>(root, R.id.button)
            ?: throw missingView(root, R.id.button)
        val title = ViewBindings.findChildViewById<TextView>(root, R.id.title)
            ?: throw missingView(root, R.id.title)
        // The container is only checked for presence; it is not kept or passed into the binding.
        ViewBindings.findChildViewById<FrameLayout>(root, R.id.container)
            ?: throw missingView(root, R.id.container)
        binding = FixAspectRatioBinding(root as LinearLayout, label, imageOne, imageTwo, imageThree, button, title, 1)

        // The title comes from the styleable's first attribute, and the TypedArray is recycled
        // once it has been read.
        val array = context.obtainStyledAttributes(attrs, R.styleable.VideoHomeView)
        title.text = array.getString(0)
        array.recycle()
    }

    var images: List<ImageItem>? = null
    companion object {
        private fun missingView(root: View, id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        @JvmStatic
        fun bindImages(view: VideoHomeView, images: List<ImageItem>) = with(view) {
            this.images = images
            // A null result from getOrNull leaves the slot on the bg_example placeholder;
            // otherwise the item's URI string is loaded with 16 dp converted to pixels.
            val image0 = CollectionUtils.getOrNull(0, images) as ImageItem?
            if (image0 == null) {
                binding.imageOne.setImageResource(R.drawable.bg_example)
            } else {
                AppUtil.loadImage(binding.imageOne, image0.uri.toString(), AppUtils.dpToPxInt(16))
            }
            val image1 = CollectionUtils.getOrNull(1, images) as ImageItem?
            if (image1 == null) {
                binding.imageTwo.setImageResource(R.drawable.bg_example)
            } else {
                AppUtil.loadImage(binding.imageTwo, image1.uri.toString(), AppUtils.dpToPxInt(16))
            }
            val image2 = CollectionUtils.getOrNull(2, images) as ImageItem?
            if (image2 == null) {
                binding.imageThree.setImageResource(R.drawable.bg_example)
            } else {
                AppUtil.loadImage(binding.imageThree, image2.uri.toString(), AppUtils.dpToPxInt(16))
            }
            // Sizes are summed into a Long over every item, not only the three shown; five items
            // give the label "5" and the formatted total of all five.
            var size = 0L
            for (image: ImageItem in images) {
                size += image.size
            }
            binding.label.text = "${images.size}"
            binding.button.text = AppUtil.formatFileSize(size)
        }
    }
}
