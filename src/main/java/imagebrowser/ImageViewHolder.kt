package imagebrowser

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBindings
import app.binding2.ImageViewPageAdapterBinding
import app.recycler.models.ModelHolder
import com.factory.framework.ui.RoundAspectRatioImageView

class ImageViewHolder(itemView: View) : ModelHolder(itemView) {
  val binding: ImageViewPageAdapterBinding

  init {
    // missingId tracks which lookup failed, so the exception names the resource of that view.
    var missingId = 2131362013
    val imageView = ViewBindings.findChildViewById<ImageView>(itemView, 2131362013)
    // The second view is looked up only after the first one is found.
    val roundImageView = if (imageView != null) {
      missingId = 2131362355
      ViewBindings.findChildViewById<RoundAspectRatioImageView>(itemView, 2131362355)
    } else {
      null
    }
    // Either view missing aborts construction with a NullPointerException.
    if (imageView == null || roundImageView == null) {
      val resourceName = itemView.resources.getResourceName(missingId)
      throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    // The root must be a FrameLayout or this cast throws.
    binding = ImageViewPageAdapterBinding(
        itemView as FrameLayout,
        imageView,
        roundImageView
    )
  }
}
