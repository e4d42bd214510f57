package imagebrowser

import android.view.View
import app.recycler.models.HolderFactory
import app.recycler.models.ModelHolder

class ViewHolderFactory(val kind: Int) : HolderFactory {
    override fun create(view: View): ModelHolder {
        // kind selects the holder class; any value outside 0..8 falls back to DefaultItemHolder.
        return when (kind) {
            0 -> SwipeableItemHolder(view)
            1 -> PageItemHolder(view)
            2 -> PreviewItemHolder(view)
            3 -> GroupItemHolder(view)
            4 -> SectionItemHolder(view)
            5 -> SwipeableViewHolder(view)
            6 -> ItemViewHolder(view)
            7 -> ImageViewHolder(view)
            8 -> FooterItemHolder(view)
            else -> DefaultItemHolder(view)
        }
    }

}
