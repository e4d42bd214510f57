package mb

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import app.misc.Delegate

/**
 * Drag-select over a grid: once [active] (set by a long press, with [startIndex], [endIndex] and
 * [initialSelected]), moving the finger gives every item between the start and the finger the
 * opposite of [initialSelected]; items the range leaves go back. Near the top or bottom edge the
 * list scrolls by itself ([tracker]).
 */
class RecyclerTouchListener(val recyclerView: RecyclerView, val receiver: Delegate) : RecyclerView.OnItemTouchListener {
    var active = false
    var startIndex = -1
    var endIndex = -1
    var initialSelected = false
    val tracker = AutoScroller()

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (!active) return false
        if (e.actionMasked == MotionEvent.ACTION_UP || e.actionMasked == MotionEvent.ACTION_CANCEL) stop()
        return active
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                tracker.update(e.y)
                moveTo(e.x, e.y)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> stop()
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    private fun moveTo(x: Float, y: Float) {
        val child = recyclerView.findChildViewUnder(x, y) ?: return
        val index = recyclerView.getChildAdapterPosition(child)
        if (index == RecyclerView.NO_POSITION || index == endIndex || startIndex < 0) return
        val oldLow = minOf(startIndex, endIndex)
        val oldHigh = maxOf(startIndex, endIndex)
        val low = minOf(startIndex, index)
        val high = maxOf(startIndex, index)
        // Items that left the range return to their state before the drag.
        if (oldLow < low) receiver.updateRange(oldLow, low - 1, initialSelected)
        if (oldHigh > high) receiver.updateRange(high + 1, oldHigh, initialSelected)
        receiver.updateRange(low, high, !initialSelected)
        endIndex = index
    }

    private fun stop() {
        active = false
        startIndex = -1
        endIndex = -1
        tracker.reset()
    }

    /** Scrolls the list while the finger stays within the top or bottom edge band. */
    inner class AutoScroller : Runnable {
        private var step = 0

        fun update(y: Float) {
            val band = recyclerView.height / 8
            val newStep = when {
                y < band -> -24
                y > recyclerView.height - band -> 24
                else -> 0
            }
            if (newStep != 0 && step == 0) recyclerView.postOnAnimation(this)
            step = newStep
        }

        fun reset() {
            step = 0
            recyclerView.removeCallbacks(this)
        }

        override fun run() {
            if (step == 0) return
            recyclerView.scrollBy(0, step)
            recyclerView.postOnAnimation(this)
        }
    }
}
