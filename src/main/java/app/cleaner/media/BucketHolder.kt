/*
 * Holds a bucket row, passing its LinearLayout root, count text, rounded image and title to a
 * NewTextLayout25Binding. The views are looked up eagerly in the property initializer, so a
 * missing id throws a NullPointerException naming the resource as soon as the holder is created.
 */
package app.cleaner.media

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.binding2.NewTextLayout25Binding
import app.recycler.models.ModelHolder
import com.factory.framework.ui.RoundAspectRatioImageView
import com.torreno.cleaner.R

class BucketHolder(itemView: View): ModelHolder(itemView) {
    val binding = NewTextLayout25Binding(
        itemView as LinearLayout,
        requireView<TextView>(itemView, R.id.count),
        requireView<RoundAspectRatioImageView>(itemView, R.id.gif),
        requireView<TextView>(itemView, R.id.title),
    )

    // Looks up a child view and fails with the resource name when it is missing
    private fun <T : View> requireView(itemView: View, id: Int): T =
        ViewBindings.findChildViewById<T>(itemView, id)
            ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(id))
}
