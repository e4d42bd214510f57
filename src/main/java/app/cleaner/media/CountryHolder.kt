package app.cleaner.media

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.binding2.TaskHolder
import app.recycler.models.ModelHolder
import com.factory.framework.ui.DrawFrameLayout
import com.torreno.cleaner.R

/**
 * Holder for one country row. Construction throws, naming the resource, if the list_viewpager
 * TextView is missing.
 */
class CountryHolder(itemView: View) : ModelHolder(itemView) {
    val binding = TaskHolder(
        itemView as DrawFrameLayout,
        requireView<TextView>(itemView, R.id.list_viewpager),
        2
    )

    // Looks up a child view and fails with the resource name when it is missing
    private fun <T : View> requireView(itemView: View, id: Int): T =
        ViewBindings.findChildViewById<T>(itemView, id)
            ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(id))
}
