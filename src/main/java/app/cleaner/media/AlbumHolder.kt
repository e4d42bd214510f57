/*
 * Looks up the title and count text views of an album row once, when the holder is created, and
 * wraps them in a TwoTextItemBinding that AlbumItem reads on every bind.
 */
package app.cleaner.media

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.binding2.TwoTextItemBinding
import app.recycler.models.ModelHolder
import com.torreno.cleaner.R

class AlbumHolder(itemView: View) : ModelHolder(itemView) {
    val binding: TwoTextItemBinding

    init {
        // Fails with the resource name of the first child view that is missing
        fun requireText(id: Int): TextView =
            ViewBindings.findChildViewById<TextView>(itemView, id)
                ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(id))

        val titleText = requireText(R.id.titleText)
        val bubbleCount = requireText(R.id.bubbleCount)
        // The argument order must match the binding constructor. SubtitleHolder builds the same
        // binding but passes 1 instead of 0 as the last argument.
        binding = TwoTextItemBinding(
            itemView as FrameLayout,
            titleText,
            bubbleCount,
            0,
        )
    }
}
