package com.torreno.cleaner.imageview.browser

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Clip the whole subtree to top rounded corners so children cannot draw over the curve.
 */
class TopRoundedClipFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The corner radius is 10dp converted to pixels.
     */
    private val cornerRadius = 10f * resources.displayMetrics.density
    private val clipPath = Path()
    private val clipRect = RectF()

    init {
        // A view group without a background skips draw(), which is where the clip is applied.
        setWillNotDraw(false)
    }

    /**
     * Clipping in draw rather than dispatchDraw also clips this view's own background.
     */
    override fun draw(canvas: Canvas) {
        val saveCount = canvas.save()
        canvas.clipPath(clipPath)
        super.draw(canvas)
        canvas.restoreToCount(saveCount)
    }

    /**
     * The path is rebuilt only when the size changes. The radii are x,y pairs for top-left,
     * top-right, bottom-right and bottom-left, so only the top corners are rounded.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipRect.set(0f, 0f, w.toFloat(), h.toFloat())
        clipPath.reset()
        val r = cornerRadius
        clipPath.addRoundRect(
            clipRect,
            floatArrayOf(r, r, r, r, 0f, 0f, 0f, 0f),
            Path.Direction.CW
        )
    }
}
