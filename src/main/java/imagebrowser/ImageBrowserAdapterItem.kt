/*
 * Binds one image-browser view type to a holder class: the type selects the class given to
 * AdapterDelegate, picks that holder's itemView, and reports clicks to the activity by position.
 */
package imagebrowser

import android.view.View
import app.adapter.AdapterDelegate
import app.recycler.models.BindableModel
import app.recycler.models.ModelHolder
import com.torreno.cleaner.imageview.browser.ImageBrowserActivity

class ImageBrowserAdapterItem(
    private val activity: ImageBrowserActivity,
    private val viewType: Int
) : AdapterDelegate(
    when (viewType) {
        1 -> ImageItemHolder::class.java
        2 -> ImageViewHolder::class.java
        3 -> ItemViewHolder::class.java
        else -> InfoViewHolder::class.java
    },
) {
    override fun getItemView(holder: ModelHolder): View = when (viewType) {
        0 -> (holder as InfoViewHolder).itemView
        1 -> (holder as ImageItemHolder).itemView
        2 -> (holder as ImageViewHolder).itemView
        else -> (holder as ItemViewHolder).itemView
    }

    override fun onItemClick(view: View, holder: ModelHolder, position: Int, model: BindableModel) {
        when (viewType) {
            0 -> holder as InfoViewHolder
            1 -> holder as ImageItemHolder
            2 -> holder as ImageViewHolder
            else -> holder as ItemViewHolder
        }.let {
            // The cast only checks the holder type; every view type makes the same call, the
            // position with a fixed 1.
            activity.onItemClicked(position, 1)
        }
    }
}
