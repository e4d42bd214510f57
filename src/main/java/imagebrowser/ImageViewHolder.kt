/*
 * Binds a page view that has a background image and a cover, and fails at once if either child
 * view is absent.
 */
package imagebrowser

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBindings
import app.binding2.ImageViewPageAdapterBinding
import app.recycler.models.ModelHolder
import com.factory.framework.ui.RoundAspectRatioImageView
import com.torreno.cleaner.R

class ImageViewHolder(itemView: View) : ModelHolder(itemView) {
  val binding: ImageViewPageAdapterBinding

  init {
    // missingId holds the view looked up last, so the error names the first one not found; the
    // cover is searched only once the background exists.
    var missingId = R.id.page_background
    val imageView = ViewBindings.findChildViewById<ImageView>(itemView, R.id.page_background)
    val roundImageView = if (imageView != null) {
      missingId = R.id.cover
      ViewBindings.findChildViewById<RoundAspectRatioImageView>(itemView, R.id.cover)
    } else {
      null
    }
    if (imageView == null || roundImageView == null) {
      val resourceName = itemView.resources.getResourceName(missingId)
      throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    // The root is cast to FrameLayout, so any other root type throws here.
    binding = ImageViewPageAdapterBinding(
        itemView as FrameLayout,
        imageView,
        roundImageView
    )
  }
}
