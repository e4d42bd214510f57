package com.factory.framework.ui.bannerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.banner.IndicatorPageListener

/**
 * A row of dots, one per page of the pager it is set up with; the current page's dot uses
 * selectedDrawable and slides toward the next one while the pager scrolls.
 */
open class ViewPagerIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    var indicatorWidth = 0
    var indicatorHeight = 0
    var indicatorSpacing = 0
    var normalDrawable: Drawable? = null
    var selectedDrawable: Drawable? = null

    @JvmField
    var currentPosition = 0

    @JvmField
    var positionOffset = 0f

    private var pager: ViewPager? = null

    fun setupWithViewPager(viewPager: ViewPager) {
        pager = viewPager
        currentPosition = viewPager.currentItem
        viewPager.addOnPageChangeListener(IndicatorPageListener(this))
        requestLayout()
        invalidate()
    }

    private val count: Int get() = pager?.adapter?.count ?: 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val n = count
        val width = if (n == 0) 0 else n * indicatorWidth + (n - 1) * indicatorSpacing
        setMeasuredDimension(
            resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(indicatorHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val n = count
        if (n == 0) return
        val step = indicatorWidth + indicatorSpacing
        val left = paddingLeft + (width - paddingLeft - paddingRight - (n * indicatorWidth + (n - 1) * indicatorSpacing)) / 2
        val top = paddingTop
        normalDrawable?.let { d ->
            for (i in 0 until n) {
                d.setBounds(left + i * step, top, left + i * step + indicatorWidth, top + indicatorHeight)
                d.draw(canvas)
            }
        }
        selectedDrawable?.let { d ->
            val x = left + ((currentPosition + positionOffset) * step).toInt()
            d.setBounds(x, top, x + indicatorWidth, top + indicatorHeight)
            d.draw(canvas)
        }
    }
}
