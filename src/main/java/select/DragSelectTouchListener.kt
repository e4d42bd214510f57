package select

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/** The list side of a drag selection: reads and writes the selected state of adapter positions. */
interface SelectionReceiver {
    fun isSelected(index: Int): Boolean

    /** Sets every position from start to end, both inclusive. */
    fun setSelected(start: Int, end: Int, selected: Boolean)
}

/**
 * Drag selection over a RecyclerView grid. A caller starts it by setting active, the start and end
 * position and initialSelected; every position the finger then sweeps gets the opposite of
 * initialSelected, and positions it leaves again get initialSelected back. Lifting the finger ends it.
 */
class DragSelectTouchListener(@JvmField val receiver: SelectionReceiver) : RecyclerView.OnItemTouchListener {
    @JvmField var active = false
    @JvmField var startPosition = RecyclerView.NO_POSITION
    @JvmField var endPosition = RecyclerView.NO_POSITION
    @JvmField var initialSelected = false
    @JvmField val scrollHandler = ScrollHandler()

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean = active

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        if (!active) return
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                scrollHandler.scroll(rv, e.y)
                val child = rv.findChildViewUnder(e.x, e.y) ?: return
                extendTo(rv.getChildAdapterPosition(child))
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                active = false
                scrollHandler.reset()
            }
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    private fun extendTo(position: Int) {
        if (position == RecyclerView.NO_POSITION || position == endPosition) return
        val oldMin = minOf(startPosition, endPosition)
        val oldMax = maxOf(startPosition, endPosition)
        endPosition = position
        val newMin = minOf(startPosition, position)
        val newMax = maxOf(startPosition, position)
        if (newMin < oldMin) receiver.setSelected(newMin, oldMin - 1, !initialSelected)
        if (newMax > oldMax) receiver.setSelected(oldMax + 1, newMax, !initialSelected)
        if (newMin > oldMin) receiver.setSelected(oldMin, newMin - 1, initialSelected)
        if (newMax < oldMax) receiver.setSelected(newMax + 1, oldMax, initialSelected)
    }

    /** Scrolls the list while the finger is near its top or bottom edge. */
    class ScrollHandler {
        var lastY = -1f
            private set

        fun scroll(rv: RecyclerView, y: Float) {
            lastY = y
            val edge = rv.height / 8
            when {
                y < edge -> rv.scrollBy(0, -(edge - y.toInt()) / 2 - 1)
                y > rv.height - edge -> rv.scrollBy(0, (y.toInt() - rv.height + edge) / 2 + 1)
            }
        }

        fun reset() {
            lastY = -1f
        }
    }
}
