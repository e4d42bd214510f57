/*
 * Holds the single label view of a count row, found once at creation. If the inflated layout lacks
 * the label, construction throws a NullPointerException that names the resource.
 */
package app.cleaner.media

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.binding2.LabelItemBinding
import app.recycler.models.ModelHolder
import com.torreno.cleaner.R

class CountHolder(itemView: View) : ModelHolder(itemView) {
    val binding: LabelItemBinding

    init {
        val label = ViewBindings.findChildViewById<TextView>(itemView, R.id.label)
            ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.label))
        binding = LabelItemBinding(
            itemView as FrameLayout,
            label,
            1,
        )
    }
}
