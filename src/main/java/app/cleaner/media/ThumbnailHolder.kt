/*
 * Wraps a thumbnail cell's root and its single image view in a TaskHolder, built once when the
 * holder is created.
 */
package app.cleaner.media

import android.view.View
import androidx.viewbinding.ViewBindings
import app.binding2.TaskHolder
import app.recycler.models.ModelHolder
import com.factory.framework.ui.FixAspectRatioFrameLayout
import com.factory.framework.ui.RoundAspectRatioImageView
import com.torreno.cleaner.R

class ThumbnailHolder(itemView: View) : ModelHolder(itemView) {
    /**
     * Assigned in init. Every path either sets it or throws, which lets it stay a non-null val.
     */
    val binding: TaskHolder

    init {
        val imageView = ViewBindings.findChildViewById<RoundAspectRatioImageView>(itemView, R.id.image)
        if (imageView != null) {
            binding = TaskHolder(
                itemView as FixAspectRatioFrameLayout,
                imageView,
                5
            )
        } else {
            // A missing image view stops construction, with its resource name in the message.
            val missingId = R.id.image
            val viewName = itemView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: ".plus(viewName))
        }
    }
}
