/*
 * Draws a rounded-rectangle border inside a FrameLayout's padding, taking colour, corner radius
 * and line width from XML attributes. The paint is built once in the constructor from those
 * values. The border is drawn in onDraw, so children, which are drawn afterwards, appear over it.
 */
package com.factory.framework.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout
import com.torreno.cleaner.R
import app.util.AppUtils

class RoundLineFrameLayout : FrameLayout {

    private var lineColor = Color.BLACK
    private var cornerRadius = 0f
    private var lineWidth = 2f

    private val paint: Paint

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // FrameLayout skips onDraw by default, so without this the border would never be drawn.
        setWillNotDraw(false)

        // With no attribute set the defaults are black, radius 0 and width 2 px. When attributes
        // are present, any that are missing fall back to 8 dp, 2 px and white instead.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.RoundLineFrameLayout)
            cornerRadius = typedArray.getDimension(
                R.styleable.RoundLineFrameLayout_cornerRadius,
                AppUtils.dpToPx(8).toFloat()
            )
            lineWidth = typedArray.getDimension(R.styleable.RoundLineFrameLayout_lineWidth, 2f)
            lineColor = typedArray.getColor(R.styleable.RoundLineFrameLayout_lineColor, Color.WHITE)
            typedArray.recycle()
        }
        paint = Paint()
        paint.strokeWidth = lineWidth
        paint.style = Paint.Style.STROKE
        paint.color = lineColor
        paint.isAntiAlias = true
    }


    override fun onDraw(canvas: Canvas) {
        // Each edge is inset by half the line width because the stroke is centred on the path.
        // Example: width 100, no padding and lineWidth 4 give left 2 and right 98, so the stroke
        // spans 0 to 100.
        val left = paddingLeft.toFloat() + lineWidth / 2
        val top = paddingTop.toFloat() + lineWidth / 2
        val right = width - paddingRight - lineWidth / 2
        val bottom = height - paddingBottom - lineWidth / 2
        canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, paint)
        // Runs after the border, and children draw later still, on top of it.
        super.onDraw(canvas)
    }

}
