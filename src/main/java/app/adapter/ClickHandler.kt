/*
 * Handles a click by branching on kind and casting data and extra to the types that branch
 * expects. For kind 0 it looks up the holder's current position and model and passes them to the
 * AdapterDelegate. Every other kind hides the holder's simple and menu layouts and shows the image
 * detail in its bottom bar. The MediaDetails for the detail view come from a shared Ref.ObjectRef.
 */
package app.adapter

import android.view.View
import android.widget.LinearLayout
import app.cleaner.media.ImageCardItem
import app.cleaner.media.ImageItemHolder
import app.cleaner.media.ShuffleItemHolder
import app.location6.MediaDetails
import app.recycler.models.ItemAdapter
import app.recycler.models.ModelHolder
import app.util2.AppUtils
import com.torreno.cleaner.main.ShuffleBottomBarView
import kotlin.jvm.internal.Ref

// kind selects the click behaviour: 0 forwards to the adapter delegate, others open the image detail
class ClickHandler(
    @JvmField val target: ModelHolder,
    @JvmField val data: Any,
    @JvmField val extra: Any,
    @JvmField val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // The position is read when the click happens, so it reflects where the holder is
                // now rather than where it was bound.
                val pos = target.adapterPosition
                val model = (data as ItemAdapter).getModel(pos)
                // The delegate runs only for a real position (not -1) with a non-null model.
                // Otherwise the click is dropped.
                if (pos != -1 && model != null) {
                    (extra as AdapterDelegate).onItemClick(view!!, target, pos, model)
                }
            }

            1 -> {
                val h = target as ShuffleItemHolder
                val item = data as ImageCardItem
                // Both layouts are hidden before the detail view is shown in the bottom bar.
                AppUtils.hide(h.binding.simpleLayout as LinearLayout)
                AppUtils.hide(h.binding.menuLayout as LinearLayout)
                (h.binding.bottomBarView as ShuffleBottomBarView).showImageDetail(
                    item.imageItem,
                    (extra as Ref.ObjectRef<Any?>).element as MediaDetails?
                )
            }

            else -> {
                // These are the same steps as kind 1, but they use ImageItemHolder and ImageItem.
                val h = target as ImageItemHolder
                val item = data as app.cleaner.media.ImageItem
                AppUtils.hide(h.binding.simpleLayout as LinearLayout)
                // The ObjectRef element is read at click time, so it gives whatever value was last
                // stored, which may be null.
                AppUtils.hide(h.binding.menuLayout as LinearLayout)
                (h.binding.bottomBarView as ShuffleBottomBarView).showImageDetail(
                    item.imageItem,
                    (extra as Ref.ObjectRef<Any?>).element as MediaDetails?
                )
            }
        }
    }
}
