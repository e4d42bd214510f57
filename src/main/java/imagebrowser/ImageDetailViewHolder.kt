/*
 * Builds an ItemGuideViewBinding for a row by looking up its four child views once, when the
 * holder is constructed, so later binds reuse the found views.
 */
package imagebrowser

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.binding2.ItemGuideViewBinding
import com.torreno.cleaner.R
import app.recycler.models.ModelHolder

/**
 * itemView is cast to FrameLayout, so a layout with any other root class fails with
 * ClassCastException.
 */
class ImageDetailViewHolder(itemView: View) : ModelHolder(itemView) {
    val binding: ItemGuideViewBinding

    init {
        // Every child view is required; a missing one fails with its resource name
        val imageView = ViewBindings.findChildViewById<ImageView>(itemView, R.id.labelsLayout)
            ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.labelsLayout))
        val hashView = ViewBindings.findChildViewById<TextView>(itemView, R.id.open_hash)
            ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.open_hash))
        val uriView = ViewBindings.findChildViewById<TextView>(itemView, R.id.open_uri)
            ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.open_uri))
        val closeView = ViewBindings.findChildViewById<TextView>(itemView, R.id.closeLayout)
            ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.closeLayout))
        // The binding keeps the root plus the children in this order: labelsLayout as an image
        // view, then open_hash, open_uri and closeLayout as text views.
        binding = ItemGuideViewBinding(
            (itemView as FrameLayout),
            imageView,
            hashView,
            uriView,
            closeView
        )
    }
}
