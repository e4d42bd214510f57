/*
 * Looks up the six child views of a detail row once, when the holder is built, and bundles them
 * with the root into a DetailBinding that DetailItem fills in. The lookups run in a fixed order
 * and stop at the first absent id, throwing NullPointerException with that id's resource name. A
 * layout missing several views therefore reports only the earliest one in the chain. The root is
 * cast to FrameLayout, so a layout with another root type fails with ClassCastException.
 */
package app.cleaner.media

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.recycler.models.ModelHolder
import bindings.DetailBinding
import com.factory.framework.ui.RoundAspectRatioImageView
import com.factory.framework.ui.RoundTextView
import com.torreno.cleaner.R

class DetailHolder(itemView: View) : ModelHolder(itemView) {
    /**
     * Built during construction, so a holder cannot exist without a complete binding.
     */
    val binding: DetailBinding = bindViews(itemView)

    /**
     * Each nesting level guards one id. The throw after each closing brace is reached only when
     * that level's lookup returned null.
     */
    private fun bindViews(itemView: View): DetailBinding {
        val compressedSizeView = ViewBindings.findChildViewById<TextView>(itemView, R.id.compressed_size)
        if (compressedSizeView != null) {
            val compressedTipView = ViewBindings.findChildViewById<TextView>(itemView, R.id.compressed_tip)
            if (compressedTipView != null) {
                val dateView = ViewBindings.findChildViewById<RoundTextView>(itemView, R.id.date)
                if (dateView != null) {
                    val imageView = ViewBindings.findChildViewById<RoundAspectRatioImageView>(itemView, R.id.cover)
                    if (imageView != null) {
                        val sizeView = ViewBindings.findChildViewById<TextView>(itemView, R.id.file_size)
                        if (sizeView != null) {
                            val durationView = ViewBindings.findChildViewById<RoundTextView>(itemView, R.id.duration)
                            if (durationView != null) {
                                // The views are passed by position. compressed_size,
                                // compressed_tip and file_size are all TextView, so putting them
                                // in the wrong order would still compile.
                                return DetailBinding(
                                    itemView as FrameLayout,
                                    compressedSizeView,
                                    compressedTipView,
                                    dateView,
                                    imageView,
                                    sizeView,
                                    durationView
                                )
                            }

                            val missingId = R.id.duration
                            val name = itemView.resources.getResourceName(missingId)
                            throw NullPointerException("Missing required view with ID: ".plus(name))
                        }

                        val missingId = R.id.file_size
                        val name = itemView.resources.getResourceName(missingId)
                        throw NullPointerException("Missing required view with ID: ".plus(name))
                    }

                    val missingId = R.id.cover
                    val name = itemView.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: ".plus(name))
                }

                val missingId = R.id.date
                val name = itemView.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: ".plus(name))
            }

            val missingId = R.id.compressed_tip
            val name = itemView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: ".plus(name))
        }

        // Reached when the very first lookup fails, before any other id is checked.
        val missingId = R.id.compressed_size
        val name = itemView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(name))
    }
}
