package imagebrowser

import android.view.View
import com.torreno.cleaner.imageview.browser.ImageBrowserActivity

class ImageBrowserAdapterItem(
    private val activity: ImageBrowserActivity,
    private val viewType: Int
) : d6.d_2(
    clazz = when (viewType) {
        1 -> MediaViewHolder::class.java
        2 -> PreviewViewHolder::class.java
        3 -> ItemViewHolder::class.java
        else -> InfoViewHolder::class.java
    },
) {
    override fun a(holder: c6.g_2): View = when (viewType) {
        0 -> (holder as InfoViewHolder).itemView
        1 -> (holder as MediaViewHolder).itemView
        2 -> (holder as PreviewViewHolder).itemView
        else -> (holder as ItemViewHolder).itemView
    }

    // The cast result is unused; it throws ClassCastException if the holder doesn't match
    // viewType. Every click reports position with 1.
    override fun b(view: View, holder: c6.g_2, position: Int, rawModel: c6.f_2) {
        when (viewType) {
            0 -> holder as InfoViewHolder
            1 -> holder as MediaViewHolder
            2 -> holder as PreviewViewHolder
            else -> holder as ItemViewHolder
        }.let {
            activity.onItemClicked(position, 1)
        }
    }
}
