package app.cleaner.media

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.binding2.ItemAlbumFolderBinding
import app.recycler.models.ModelHolder
import com.torreno.cleaner.R

/**
 * Same lookups as AlbumHolder. The argument order must match the ItemAlbumFolderBinding
 * constructor.
 */
class TitleHolder(itemView: View) : ModelHolder(itemView) {
    val binding: ItemAlbumFolderBinding

    init {
        // Fails with the resource name of the first child view that is missing
        fun requireText(id: Int): TextView =
            ViewBindings.findChildViewById<TextView>(itemView, id)
                ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(id))

        val titleText = requireText(R.id.titleText)
        val bubbleCount = requireText(R.id.bubbleCount)
        binding = ItemAlbumFolderBinding(
            itemView as FrameLayout,
            titleText,
            bubbleCount,
        )
    }
}
