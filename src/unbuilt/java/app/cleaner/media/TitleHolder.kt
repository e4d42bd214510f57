package app.cleaner.media

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.core.ComponentHolder
import app.recycler.models.ModelHolder
import com.torreno.cleaner.R

/**
 * Same lookups as AlbumHolder, but ComponentHolder takes the number 13 before bubbleCount. The
 * argument order must match its constructor.
 */
class TitleHolder(itemView: View) : ModelHolder(itemView) {
    val binding: ComponentHolder

    init {
        // Fails with the resource name of the first child view that is missing
        fun requireText(id: Int): TextView =
            ViewBindings.findChildViewById<TextView>(itemView, id)
                ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(id))

        val titleText = requireText(R.id.titleText)
        val bubbleCount = requireText(R.id.bubbleCount)
        binding = ComponentHolder(
            itemView as FrameLayout,
            titleText,
            13,
            bubbleCount,
        )
    }
}
