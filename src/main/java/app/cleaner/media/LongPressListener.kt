package app.cleaner.media

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.recycler.models.ModelHolder

/**
 * Long press on a grid cell: hands the cell's adapter position to the item's selectTouchListener,
 * which starts a drag selection there. Kinds 0 (check mark) and 1 (thumbnail) belong to VideoItem,
 * kind 2 to SimilarImageItem.
 */
class LongPressListener(val model: Any, val holder: ModelHolder, val kind: Int) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return false
        when (kind) {
            0, 1 -> (model as VideoItem).selectTouchListener.invoke(position)
            else -> (model as SimilarImageItem).selectTouchListener.invoke(position)
        }
        return true
    }
}
