/*
 * Replaces its text range with the same characters drawn at a fixed pixel size, centred vertically
 * on the surrounding text. getSize measures the range with a copy of the paint at that size,
 * stores the large font metrics and writes them into fm so the line is tall enough. draw reuses
 * those stored metrics, so getSize must run on this instance before draw.
 */
package app.yearcard.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

/**
 * 使文字与周围不同字号
 */
class TextSizeSpan(private val textSize: Float) : ReplacementSpan() {
    private var textWidth: Float = 0f
    private lateinit var bigFontMetrics: Paint.FontMetrics

    override fun draw(
        canvas: android.graphics.Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint,
    ) {
        val str = text?.subSequence(start, end).toString()
        // An empty range draws nothing, matching the zero width getSize reports for it.
        if (str.isEmpty()) return

        // 用新字号重新生成画笔
        val bigPaint = Paint(paint)
        bigPaint.textSize = this.textSize
        bigPaint.isAntiAlias = true
        bigPaint.typeface = paint.typeface
        bigPaint.color = paint.color
        bigPaint.style = Paint.Style.FILL

        // 字体的基线
        val surFontMetrics = paint.fontMetrics
        val surY = y + (surFontMetrics.ascent + surFontMetrics.descent) / 2
        // Centres the large text on the surrounding text's centre: with ascent -28 and descent 8
        // that centre is y-10, and a large ascent of -56 with descent 16 puts the baseline at
        // y-10+20 = y+10.
        val towY = surY - (bigFontMetrics.ascent + bigFontMetrics.descent) / 2

        canvas.drawText(str, x, towY, bigPaint)
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val str = text?.subSequence(start, end).toString()
        if (str.isEmpty()) return 0

        val bigPaint = Paint(paint)
        bigPaint.textSize = this.textSize
        bigPaint.isAntiAlias = true
        bigPaint.typeface = paint.typeface
        bigPaint.color = paint.color
        bigPaint.style = Paint.Style.FILL

        textWidth = bigPaint.measureText(str)
        bigFontMetrics = bigPaint.fontMetrics

        if (fm != null) {
            fm.top = bigFontMetrics.top.toInt()
            fm.ascent = bigFontMetrics.ascent.toInt()
            fm.descent = bigFontMetrics.descent.toInt()
            fm.bottom = bigFontMetrics.bottom.toInt()
        }
        return textWidth.toInt()
    }
}
