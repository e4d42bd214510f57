/*
 * Adds grid-style drag selection, taps on a per-item selection toggle, and plain item clicks to a
 * RecyclerView. onInterceptTouchEvent records each press and checks whether it landed on the
 * child's toggle view. Once the finger passes the touch slop, it either starts a box selection
 * (press on the toggle) or marks the gesture as scrolling (mostly vertical movement elsewhere).
 * onTouchEvent then acts on those flags. The pressed and current positions span a rectangle of
 * rows and columns that replaces the selected set, which reaches callers through
 * onSelectionChanged. The gesture flags are reset on every ACTION_DOWN, while selectedPositions
 * persists across gestures.
 */
package com.torreno.cleaner.common.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import collection.CollectionUtils
import com.torreno.cleaner.R
import kotlin.math.abs

class SelectionRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    /**
     * Press point in view coordinates, used for the slop tests while moving and for the tap test
     * and click hit lookup on ACTION_UP.
     */
    private var downX = 0f
    private var downY = 0f

    /**
     * Distance in pixels that a finger may move before the gesture counts as a drag rather than a
     * tap.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    // selected adapter positions
    private val selectedPositions = mutableSetOf<Int>()

    /**
     * Invoked after each change of the box selection, again when a selection drag ends, and after
     * a toggle tap.
     */
    var onSelectionChanged: ((Collection<Int>) -> Unit)? = null
    /**
     * Receives the adapter position of a tap that stayed within the touch slop and did not start
     * on the toggle.
     */
    var onItemClick: ((Int) -> Unit)? = null

    // toggling
    private var pressedOnHandle = false
    /**
     * Adapter position whose toggle was pressed; it is the fixed corner of the box selection.
     */
    private var pressedPosition: Int = NO_POSITION

    // selecting
    private var isSelecting = false
    /**
     * Last position the finger was over during a drag, so the box is recomputed only when the
     * finger enters a different item.
     */
    private var lastSelectedPosition: Int = NO_POSITION

    // scrolling
    private var isScrolling = false

    /**
     * Returning true here makes the rest of the gesture go to onTouchEvent; it returns true only
     * for a drag that started on a toggle.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
                isScrolling = false
                isSelecting = false
                pressedOnHandle = false
                pressedPosition = NO_POSITION
                lastSelectedPosition = NO_POSITION

                // The toggle is looked up inside the child under the finger, so only rows whose
                // layout contains R.id.b0ImgSelectionToggle can start a selection.
                val child = findChildViewUnder(e.x, e.y)
                if (child != null) {
                    val pos = getChildAdapterPosition(child)
                    if (pos != NO_POSITION) {
                        val selectionToggle = child.findViewById<ImageView>(R.id.b0ImgSelectionToggle)

                        if (selectionToggle != null) {
                            val x = e.x
                            val y = e.y
                            val hitRect = Rect()
                            // getHitRect gives the toggle's bounds in its parent's coordinates,
                            // which the touch point is converted into below.
                            selectionToggle.getHitRect(hitRect)

                            // Convert the touch point into the child's coordinates before testing the hit rect
                            val childX = x - child.x + child.scrollX
                            val childY = y - child.y + child.scrollY

                            if (hitRect.contains(childX.toInt(), childY.toInt())) {
                                pressedOnHandle = true
                                pressedPosition = pos
                            }
                        }
                    }
                }
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = e.x - downX
                val dy = e.y - downY
                // Both axes are tested against the slop, so a small jitter under touchSlop neither
                // selects nor marks scrolling.
                if (abs(dx) > touchSlop || abs(dy) > touchSlop) {
                    if (pressedOnHandle) {
                        isSelecting = true
                        return true // Intercept for selection drag
                    }
                    // If vertical and not on handle, assume scrolling
                    if (abs(dy) > abs(dx)) {
                        isScrolling = true
                    }
                }
            }
        }
        return false
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        // A gesture marked as scrolling is handed entirely to RecyclerView, which skips the click
        // and toggle logic below.
        if (isScrolling) {
            return super.onTouchEvent(e)
        }

        when (e.action) {
            MotionEvent.ACTION_MOVE -> {
                if (isSelecting) {
                    val child = findChildViewUnder(e.x, e.y)
                    if (child != null) {
                        val pos = getChildAdapterPosition(child)
                        // NO_POSITION covers children whose adapter position is not currently
                        // available, such as items being removed.
                        if (pos != NO_POSITION && pos != lastSelectedPosition) {
                            lastSelectedPosition = pos

                            // Box Selection Logic
                            if (pressedPosition != NO_POSITION && pos != NO_POSITION) {
                                val lm = layoutManager
                                // Rows and columns are derived from the adapter position, so box
                                // selection happens only with a GridLayoutManager; with other
                                // layout managers a drag changes nothing.
                                if (lm is GridLayoutManager) {
                                    val spanCount = lm.getSpanCount()
                                    val startPos = pressedPosition
                                    val endPos = pos
                                    // Example: spanCount 4, pressed position 1 (row 0, col 1) and
                                    // current position 10 (row 2, col 2) select rows 0..2 and cols
                                    // 1..2, giving 1, 2, 5, 6, 9, 10.
                                    val startRow = startPos / spanCount
                                    val startCol = startPos % spanCount
                                    val endRow = endPos / spanCount
                                    val endCol = endPos % spanCount

                                    val minRow = minOf(startRow, endRow)
                                    val maxRow = maxOf(startRow, endRow)
                                    val minCol = minOf(startCol, endCol)
                                    val maxCol = maxOf(startCol, endCol)

                                    val newSelection = mutableSetOf<Int>()
                                    for (r in minRow..maxRow) {
                                        for (c in minCol..maxCol) {
                                            val p = r * spanCount + c
                                            // Drops cells past the end of the data in a short last
                                            // row. With 10 items, spanCount 4, rows 0..2 and cols
                                            // 2..3, positions 10 and 11 are skipped.
                                            if (p >= 0 && p < adapter!!.getItemCount()) {
                                                newSelection.add(p)
                                            }
                                        }
                                    }

                                    // check diff
                                    if (newSelection != selectedPositions) {
                                        // The rectangle replaces the whole set, so items selected
                                        // earlier but outside the box are deselected.
                                        selectedPositions.clear()
                                        selectedPositions.addAll(newSelection)

                                        onSelectionChanged?.invoke(CollectionUtils.snapshot(selectedPositions))
                                        // Update UI for visible items
                                        val start = lm.findFirstVisibleItemPosition()
                                        val end = lm.findLastVisibleItemPosition()
                                        for (i in start..end) {
                                            adapter?.notifyItemChanged(i)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A selection drag consumes every move, even one over a gap with no child, so
                    // RecyclerView does not scroll during it.
                    return true
                }
            }

            MotionEvent.ACTION_UP -> {
                // The end of a drag reports the final set once more, even when the last move did
                // not change it.
                if (isSelecting) {
                    isSelecting = false
                    onSelectionChanged?.invoke(CollectionUtils.snapshot(selectedPositions))
                } else {
                    // Click
                    if (pressedOnHandle && pressedPosition != NO_POSITION) {
                        val pos = pressedPosition
                        if (selectedPositions.contains(pos)) {
                            selectedPositions.remove(pos)
                        } else {
                            selectedPositions.add(pos)
                        }
                        adapter?.notifyItemChanged(pos)
                        onSelectionChanged?.invoke(CollectionUtils.snapshot(selectedPositions))
                    } else if (abs(e.x - downX) <= touchSlop && abs(e.y - downY) <= touchSlop) {
                        // Not on the selection toggle: treat as an item click
                        val child = findChildViewUnder(downX, downY)
                        if (child != null) {
                            val pos = getChildAdapterPosition(child)
                            if (pos != NO_POSITION) {
                                onItemClick?.invoke(pos)
                            }
                        }
                    }
                    // Non-selection releases still reach RecyclerView so it can finish its own
                    // touch handling.
                    return super.onTouchEvent(e)
                }
                return true
            }

            // A cancelled drag stops selecting without a final onSelectionChanged call, leaving
            // the set as last reported.
            MotionEvent.ACTION_CANCEL -> {
                isSelecting = false
                return true
            }
        }
        return super.onTouchEvent(e)
    }
}
