/*
 * Adds one thumbnail card to the container for each URI, in list order, all centered with the same
 * size. Card size comes from the screen width. Each card starts transparent and slightly shrunk,
 * and addedViews keeps the cards in order for later code to reveal them.
 */
package app.gallery

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.binding2.FrameItemBinding
import app.util.AppUtils
import com.bumptech.glide.Glide

class ThumbnailGrid(
    val context: Context,
    val container: FrameLayout,
    val imageUris: List<String>
) {
    val addedViews = mutableListOf<FrameLayout>()

    var itemWidth = 0
    var itemHeight = 0
    var sideOffset = 0f
    var spacingDp = 120f

    fun populateImages() {
        // Clearing both first means a repeated call replaces the cards instead of adding more.
        container.removeAllViews()
        addedViews.clear()

        // Pixel size calculations
        itemWidth = (context.resources.displayMetrics.widthPixels * 0.35f).toInt()
        // For example, a 1080 px wide screen gives a width of 378 and a height of 481.
        itemHeight = (itemWidth * 1.2727273f).toInt()
        sideOffset = (context.resources.displayMetrics.widthPixels * 0.45).toFloat()

        imageUris.forEachIndexed { index, uriString ->
            val binding = FrameItemBinding.inflate(LayoutInflater.from(context))
            val frame = binding.root

            // Set unique ID
            frame.id = View.generateViewId()

            // Cards stay invisible until something raises alpha and scale back to 1.
            frame.alpha = 0f
            frame.scaleX = 0.92f
            frame.scaleY = 0.92f

            // Load image
            Glide.with(context)
                .load(uriString)
                .into(binding.thumbView)

            // Layout params
            val params = FrameLayout.LayoutParams(itemWidth, itemHeight).apply {
                gravity = Gravity.CENTER
                bottomMargin = AppUtils.dpToPxInt(60)
            }

            // Add to container
            container.addView(frame, params)
            addedViews.add(frame)
        }
    }
}
