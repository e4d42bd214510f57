/*
 * Forwards swipe events for one holder's item to the delegate's activity, through top-level
 * helpers and the activity's drag controller. Each hook runs the same steps for both kinds, so
 * kind does not change behaviour. When a swipe starts, the item is removed and the icons are
 * refreshed. End, reset, bounds and progress go to the drag controller, and a cancel hands the
 * item back to the activity.
 */
package imagebrowser

import android.graphics.Rect
import com.torreno.cleaner.imageview.browser.SwipeableLayout

class ImageBrowserActionsAlt(
    val delegate: ImageBrowserDelegate2,
    val holder: SwipeableItemHolder,
    val kind: Int
) : SwipeStateListener {
    override fun onStart() {
        when (kind) {
            0 -> {
                // The item is removed before the icons are set, so setTopLeftRightIcon sees the
                // item after removal; the false flag is passed through to removeItem unchanged.
                removeItem(delegate.activity, delegate.imageItem, false)
                (holder.binding.second as SwipeableLayout).setTopLeftRightIcon(
                    delegate.imageItem
                )
            }

            else -> {
                removeItem(delegate.activity, delegate.imageItem, false)
                (holder.binding.second as SwipeableLayout).setTopLeftRightIcon(
                    delegate.imageItem
                )
            }
        }
    }

    override fun onEnd() {
        when (kind) {
            0 -> {
                val activity = delegate.activity
                activity.dragController().onDragEnd(activity)
            }

            else -> {
                val activity = delegate.activity
                activity.dragController().onDragEnd(activity)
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

    override fun isAnimating(): Boolean {
        return when (kind) {
            0 -> {
                isEditable(delegate.activity)
            }

            else -> {
                isEditable(delegate.activity)
            }
        }
    }

    override fun reset() {
        when (kind) {
            0 -> {
                val activity = delegate.activity
                activity.dragController().resetDrag(activity)
            }

            else -> {
                val activity = delegate.activity
                activity.dragController().resetDrag(activity)
            }
        }
    }

    /**
     * The drag controller computes the bounds on each call; this class caches nothing.
     */
    override fun getBounds(): Rect {
        return when (kind) {
            0 -> {
                val activity = delegate.activity
                activity.dragController().dragBounds(activity)
            }

            else -> {
                val activity = delegate.activity
                activity.dragController().dragBounds(activity)
            }
        }
    }

    /**
     * f is passed on unchanged and is not clamped here, so its range is whatever the caller
     * supplies.
     */
    override fun setProgress(f: Float) {
        when (kind) {
            0 -> {
                val activity = delegate.activity
                activity.dragController().setDragProgress(activity, f)
            }

            else -> {
                val activity = delegate.activity
                activity.dragController().setDragProgress(activity, f)
            }
        }
    }
}
