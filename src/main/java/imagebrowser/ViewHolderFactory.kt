/*
 * Maps a layout kind number to the ModelHolder class that binds it, so each factory instance
 * serves one view type.
 */
package imagebrowser

import android.view.View
import app.recycler.models.HolderFactory
import app.recycler.models.ModelHolder

class ViewHolderFactory(val kind: Int) : HolderFactory {
    override fun create(view: View): ModelHolder {
        // kind selects the holder class of the browser's page and thumbnail layouts.
        return when (kind) {
            // Kinds 0 to 7 map one to one; any other value, negatives included, falls back to
            // InfoViewHolder.
            0 -> SwipeableItemHolder(view)
            1 -> LegacySwipeHolder(view)
            2 -> ImageDetailViewHolder(view)
            3 -> LegacyLayoutHolder(view)
            4 -> ImageItemHolder(view)
            5 -> SwipeableViewHolder(view)
            6 -> ItemViewHolder(view)
            7 -> ImageViewHolder(view)
            else -> InfoViewHolder(view)
        }
    }

}
