package imagebrowser

import android.graphics.Rect
import app.recycler.models.ModelHolder
import com.torreno.cleaner.imageview.browser.SwipeableLayout

/**
 * Kind 0 serves the similar-selection page (the thrown item is hidden), any other kind the plain
 * page (the thrown item is removed, as ImageBrowserActionsAlt does).
 * Forwards swipe events for one holder's item to the delegate's activity and its drag controller.
 */
class ImageBrowserActions(
    val delegate: ImageBrowserDelegate2,
    val holder: ModelHolder,
    val kind: Int
) : SwipeStateListener {
    override fun onStart() {
        // Only onStart depends on kind; the other hooks run the same steps for both.
        when (kind) {
            0 -> {
                // The item is hidden before the icon is updated, so the icon reads
                // isSelected after hideItem has run.
                delegate.activity.hideItem(delegate.imageItem, false)
                (holder.itemView as SwipeableLayout).setSimilarSelectionIcon(
                    delegate.imageItem.isSelected
                )
            }

            else -> {
                delegate.activity.removeItem(delegate.imageItem, false)
                (holder.itemView as SwipeableLayout).setTopLeftRightIcon(delegate.imageItem)
            }
        }
    }

    override fun onEnd() {
        when (kind) {
            0 -> {
                val activity = delegate.activity
                // The activity is passed back into its own drag controller on every call.
                activity.dragController().onPageAttached(activity)
            }

            else -> {
                val activity = delegate.activity
                activity.dragController().onPageAttached(activity)
            }
        }
    }

    override fun onCancel() {
        when (kind) {
            0 -> {
                delegate.activity.onSwipeCancelled(delegate.imageItem)
            }

            else -> {
                delegate.activity.onSwipeCancelled(delegate.imageItem)
            }
        }
    }

    /**
     * The animating state is whatever isEditable returns for the activity.
     */
    override fun isAnimating(): Boolean {
        return when (kind) {
            0 -> {
                delegate.activity.isEditable()
            }

            else -> {
                delegate.activity.isEditable()
            }
        }
    }

    override fun reset() {
        when (kind) {
            0 -> {
                val activity = delegate.activity
                activity.dragController().onPageHidden(activity)
            }

            else -> {
                val activity = delegate.activity
                activity.dragController().onPageHidden(activity)
            }
        }
    }

    /**
     * Bounds are fetched from the drag controller on each call, never cached here.
     */
    override fun getBounds(): Rect {
        return when (kind) {
            0 -> {
                val activity = delegate.activity
                activity.dragController().getPageBounds(activity)
            }

            else -> {
                val activity = delegate.activity
                activity.dragController().getPageBounds(activity)
            }
        }
    }

    /**
     * f reaches the drag controller unchanged; no clamping happens here.
     */
    override fun setProgress(f: Float) {
        when (kind) {
            0 -> {
                val activity = delegate.activity
                activity.dragController().setPageScale(activity, f)
            }

            else -> {
                val activity = delegate.activity
                activity.dragController().setPageScale(activity, f)
            }
        }
    }
}
