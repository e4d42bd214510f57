package com.torreno.cleaner.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.torreno.cleaner.R

/**
 * Month cell label: shows [month] as text and, along its bottom edge, how much of the month has
 * been examined ([progress], 0 to 100).
 */
class MonthProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x33FFFFFF }
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFE08A00.toInt() }
    private val barHeight = resources.displayMetrics.density * 3

    var month: Int = 0
        set(value) {
            field = value
            text = context.getString(R.string.month_label, value)
        }

    var progress: Int = 0
        set(value) {
            field = value.coerceIn(0, 100)
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val top = height - barHeight
        canvas.drawRect(0f, top, width.toFloat(), height.toFloat(), trackPaint)
        canvas.drawRect(0f, top, width * progress / 100f, height.toFloat(), barPaint)
    }
}
