/*
 * Takes a loaded image for one item and, if the layout still shows that item, sizes it from the
 * drawable and lays the view out again; kind 0 updates the main photo, any other kind the next
 * item's preview.
 */
package imagebrowser

import android.graphics.drawable.Drawable
import com.torreno.cleaner.imageview.browser.SwipeableLayout
import media.ImageItem

class DrawableLoadCallback(
    val layout: SwipeableLayout,
    val item: ImageItem,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(obj: Any?) {
        val drawable = obj as Drawable

        when (kind) {
            0 -> {
                val companion = SwipeableLayout.DEFAULT_MODE

                // This check drops results that arrive after the layout has moved on to another
                // item.
                if (layout.imageItem == item) {
                    layout.mediaSize = SwipeableLayout.resolveMediaSize(item, drawable)
                    layout.updatePhotoLayout()
                }
            }

            else -> {
                val companion = SwipeableLayout.DEFAULT_MODE

                if (layout.nextImageItem == item) {
                    layout.nextMediaSize = SwipeableLayout.resolveMediaSize(item, drawable)
                    layout.updatePreviewLayout()
                    layout.updatePreviewVisibility()
                }
            }
        }
    }
}
