package app.yearcard.ui

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Keeps an 8dp gap on each side of a year card page, so neighbouring pages stay apart. */
class PageMarginDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val gap = (8 * Resources.getSystem().displayMetrics.density).toInt()
        outRect.left = gap
        outRect.right = gap
    }
}
