/*
 * Clips an image view to the outline supplied by CircleOutlineProvider, since clipToOutline is
 * enabled in both constructors. On each size change it recomputes a square rect centred in the
 * padded content area and configures a white stroke paint, both exposed as public fields. Drawing
 * itself is left entirely to AppCompatImageView.
 */
package com.factory.framework.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.min
import widget.CircleOutlineProvider

class CircleImageViewV2 : AppCompatImageView {
    val rect: RectF = RectF()
    private val strokeColor: Int = Color.WHITE
    val paint = Paint()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        outlineProvider = CircleOutlineProvider()
        clipToOutline = true

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        outlineProvider = CircleOutlineProvider()
        clipToOutline = true

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val rect = rect
        val contentWidth = width - paddingLeft - paddingRight
        val contentHeight = height - paddingTop - paddingBottom
        // Example: 120×80 with no padding gives size 80, left 20, top 0, rect (20, 0, 100, 80).
        val size = min(contentWidth, contentHeight)
        val left = paddingLeft + (contentWidth - size) / 2f
        val top = paddingTop + (contentHeight - size) / 2f
        rect[left, top, left + size] = top + size
        val centerX = rect.width() / 2
        val centerY = rect.height() / 2
        val paint = paint
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        paint.color = strokeColor
        // Android treats a zero stroke width as a hairline.
        paint.strokeWidth = 0f
    }


}
