/*
 * Spaces the cells of a GridLayoutManager grid with half the spacing on each inner side and full
 * spacing below, leaving the outer left, right and bottom edges flush. Other layout managers get
 * no offsets.
 */
package app.cleaner.media

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val lm = parent.layoutManager as? GridLayoutManager ?: return

        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return

        val spanCount = lm.spanCount
        // This assumes each item takes one span: with 3 spans, position 7 is column 1 of row 2.
        val spanIndex = position % spanCount
        val half = spacing / 2

        val itemCount = state.itemCount.takeIf { it > 0 }
            ?: parent.adapter?.itemCount ?: 0

        val row = position / spanCount
        val lastRow = if (itemCount == 0) 0 else (itemCount - 1) / spanCount

        outRect.left = half
        outRect.right = half
        outRect.bottom = spacing

        if (spanIndex == 0) outRect.left = 0
        if (spanIndex == spanCount - 1) outRect.right = 0
        if (row == lastRow) outRect.bottom = 0
    }
}
