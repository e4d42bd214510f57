package app.recycler.models

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * Holder of the load-more row: its text is the row itself or the row's first TextView.
 */
class CellMonitor(itemView: View) : ModelHolder(itemView) {
    val textView: TextView = findText(itemView)!!

    private fun findText(view: View): TextView? {
        if (view is TextView) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i))?.let { return it }
        return null
    }
}
