package app.cleaner.media

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.recycler.models.ModelHolder
import app.binding2.ItemVideoGridBinding
import com.factory.framework.ui.FixAspectRatioFrameLayout

/**
 * Holder that VideoItem casts to. Its root view must be a FixAspectRatioFrameLayout, or
 * construction throws ClassCastException.
 */
class ImageItemHolder2(itemView: View) : ModelHolder(itemView) {
    val binding: ItemVideoGridBinding = bindViews(itemView)

    /**
     * Checks four children in a fixed order, each inside the previous check, so only the first
     * absent one is reported. A layout lacking any of them fails when the holder is created, not
     * later on bind.
     */
    private fun bindViews(itemView: View): ItemVideoGridBinding {
        val progressView = ViewBindings.findChildViewById<TextView>(itemView, 2131362181)
        if (progressView != null) {
            val contentView = ViewBindings.findChildViewById<ImageView>(itemView, 2131362377)
            if (contentView != null) {
                val checkboxView = ViewBindings.findChildViewById<ImageView>(itemView, 2131362750)
                if (checkboxView != null) {
                    val nestedTextView = ViewBindings.findChildViewById<TextView>(itemView, 2131362780)
                    if (nestedTextView != null) {
                        return ItemVideoGridBinding(
                            itemView as FixAspectRatioFrameLayout,
                            progressView as TextView,
                            contentView,
                            checkboxView,
                            nestedTextView
                        )
                    }

                    val missingId = 2131362780
                    val name = itemView.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: ".plus(name))
                }

                val missingId = 2131362750
                val name = itemView.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: ".plus(name))
            }

            val missingId = 2131362377
            val name = itemView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: ".plus(name))
        }

        val missingId = 2131362181
        val name = itemView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(name))
    }
}
