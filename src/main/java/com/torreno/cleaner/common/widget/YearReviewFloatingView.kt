/*
 * Moves the view by changing its own margins, so the parent must give it MarginLayoutParams.
 * Touches on the inner button go through one listener. It feeds every event to a GestureDetector
 * for the long press, turns movement beyond 10dp into a drag, and on release either performs a
 * click or snaps to an edge. The drag state lives in fields shared across the events of one
 * gesture and is reset on each ACTION_DOWN.
 */
package com.torreno.cleaner.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import binding.LYearReviewFabBinding
import app.ext.dpToPxInt
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * A floating button that is dragged within its parent and snaps to the nearer side edge when
 * released. A long press reports onDismiss.
 */
class YearReviewFloatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The button is inflated as a child of this layout, and all touch handling is attached to it
     * rather than to the outer view.
     */
    private val b3Btn = LYearReviewFabBinding.inflate(LayoutInflater.from(context), this, true).b3Btn

    /**
     * Runs when the button's click listener fires. The touch listener triggers it through
     * performClick on a release without a drag.
     */
    var onTap: (() -> Any?)? = null
    var onDismiss: (() -> Unit)? = null

    private var downX: Float = 0f
    private var downY: Float = 0f
    /**
     * Last raw screen point applied to the margins. It only moves during a drag, so before the
     * drag starts the threshold is measured from the press point.
     */
    private var lastX: Float = 0f
    private var lastY: Float = 0f
    private var isDragging: Boolean = false

    /**
     * Minimum gap kept between the view and each side of the parent while dragging and after
     * snapping.
     */
    private val edgeMargin = 8.dpToPxInt()

    /**
     * Receives every event before the switch below, so a long press can fire onDismiss whether or
     * not a drag follows.
     */
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(e: MotionEvent) {
            onDismiss?.invoke()
        }
    })

    init {
        b3Btn.setOnClickListener { onTap?.invoke() }
        // The touch listener returns true for down, move and up, so the button's own click
        // detection never runs and clicks come only from performClick.
        b3Btn.setOnTouchListener(YearReviewTouchListener())
    }

    private inner class YearReviewTouchListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            gestureDetector.onTouchEvent(event)
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Raw screen coordinates are used because the view moves under the finger,
                    // which would shift view-relative coordinates.
                    downX = event.rawX
                    downY = event.rawY
                    lastX = event.rawX
                    lastY = event.rawY
                    isDragging = false
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - lastX
                    val dy = event.rawY - lastY
                    // Example: with edgeMargin at 8dp, a 12dp move starts the drag and is applied
                    // at once, while moves under 10dp on both axes leave the view still.
                    if (!isDragging && (abs(dx) > 10.dpToPxInt() || abs(dy) > 10.dpToPxInt())) {
                        isDragging = true
                    }
                    if (isDragging) {
                        // Here parent and layoutParams belong to the outer floating view, while v
                        // and its width and height are the button's.
                        val parent = parent as? ViewGroup
                        val parentWidth = parent?.width ?: 0
                        val parentHeight = parent?.height ?: 0
                        // Without margin layout params the move is consumed but the view does not
                        // move.
                        val p = layoutParams as? ViewGroup.MarginLayoutParams ?: return true
                        val newLeft = p.leftMargin + dx.roundToInt()
                        val newTop = p.topMargin + dy.roundToInt()
                        val maxLeft = parentWidth - v.width - edgeMargin
                        val maxTop = parentHeight - v.height - edgeMargin
                        // Keeps the button edgeMargin inside the parent. For example, parent width
                        // 1080, button width 200 and edgeMargin 24 limit leftMargin to 24..856.
                        p.leftMargin = newLeft.coerceIn(edgeMargin, maxLeft)
                        p.topMargin = newTop.coerceIn(edgeMargin, maxTop)
                        // Reassigning layoutParams makes the new margins take effect through a new
                        // layout pass.
                        layoutParams = p
                        // lastX and lastY advance only after a move is applied, so each move adds
                        // just the delta since the previous one.
                        lastX = event.rawX
                        lastY = event.rawY
                    }
                    return true
                }
                MotionEvent.ACTION_UP -> {
                    // A long press without movement fires onDismiss and then, on release, also
                    // performs this click.
                    if (!isDragging) {
                        // A press that never became a drag is delivered as a click on the button.
                        v.performClick()
                    } else {
                        val parent = parent as? ViewGroup ?: return true
                        val centerX = parent.width / 2
                        val p = layoutParams as? ViewGroup.MarginLayoutParams ?: return true
                        // Compares the button's centre with the parent's centre. With parent width
                        // 1080, button width 200 and leftMargin 300, the centre 400 is below 540,
                        // so the button snaps left to edgeMargin.
                        val leftSide = (p.leftMargin + v.width / 2) < centerX
                        // Only the horizontal margin snaps; the vertical position stays where the
                        // drag left it.
                        p.leftMargin = if (leftSide) edgeMargin else (parent.width - v.width - edgeMargin)
                        layoutParams = p
                    }
                    isDragging = false
                    return true
                }
            }
            // Other actions, such as ACTION_CANCEL or extra pointers, are not consumed here.
            return false
        }
    }
}
