/*
 * Binds the video grid cell. The date, image, select and size views are found by id and wrapped
 * with the FixAspectRatioFrameLayout root into an ItemVideoGridBinding, which VideoItem fills in.
 * The lookups run once, during construction, in that fixed order. The first missing id stops
 * construction with a NullPointerException that carries its resource name, and later ids are not
 * checked.
 */
package app.cleaner.media

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.recycler.models.ModelHolder
import app.binding2.ItemVideoGridBinding
import com.factory.framework.ui.FixAspectRatioFrameLayout
import com.torreno.cleaner.R

class ImageItemHolder2(itemView: View) : ModelHolder(itemView) {
    val binding: ItemVideoGridBinding = bindViews(itemView)

    /**
     * The binding has two ImageView slots and two TextView slots filled by position, so the
     * argument order in the return below must match ItemVideoGridBinding's parameters.
     */
    private fun bindViews(itemView: View): ItemVideoGridBinding {
        val progressView = ViewBindings.findChildViewById<TextView>(itemView, R.id.date)
        if (progressView != null) {
            val contentView = ViewBindings.findChildViewById<ImageView>(itemView, R.id.image)
            if (contentView != null) {
                val checkboxView = ViewBindings.findChildViewById<ImageView>(itemView, R.id.select)
                if (checkboxView != null) {
                    val nestedTextView = ViewBindings.findChildViewById<TextView>(itemView, R.id.size)
                    if (nestedTextView != null) {
                        // A root that is not a FixAspectRatioFrameLayout throws ClassCastException
                        // here, after all four child lookups have already succeeded.
                        return ItemVideoGridBinding(
                            itemView as FixAspectRatioFrameLayout,
                            progressView,
                            contentView,
                            checkboxView,
                            nestedTextView
                        )
                    }

                    val missingId = R.id.size
                    val name = itemView.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: ".plus(name))
                }

                val missingId = R.id.select
                val name = itemView.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: ".plus(name))
            }

            val missingId = R.id.image
            val name = itemView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: ".plus(name))
        }

        // Reached only when the first lookup, for date, returns null.
        val missingId = R.id.date
        val name = itemView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(name))
    }
}
