package app.cleaner.media

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.binding2.LabelItemBinding
import app.recycler.models.ModelHolder
import com.torreno.cleaner.R

/**
 * Holder whose only required child is the date_text TextView. Construction throws, naming the
 * resource, if it is missing.
 */
class PlaceholderHolder(itemView: View) : ModelHolder(itemView) {
    val binding = LabelItemBinding(
        itemView as FrameLayout,
        requireView<TextView>(itemView, R.id.date_text),
        0
    )

    // Looks up a child view and fails with the resource name when it is missing
    private fun <T : View> requireView(itemView: View, id: Int): T =
        ViewBindings.findChildViewById<T>(itemView, id)
            ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(id))
}
