package com.factory.framework.ui

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import com.torreno.cleaner.R

/**
 * Clips [view] to a rounded rectangle of [radius] px; 0 leaves it square.
 */
internal fun roundCorners(view: View, radius: Float) {
    if (radius <= 0f) return
    view.outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(v: View, outline: Outline) {
            outline.setRoundRect(0, 0, v.width, v.height, radius)
        }
    }
    view.clipToOutline = true
}

/** The cornerRadius the layout gives the view, in px (0 when none). */
internal fun readCornerRadius(context: Context, attrs: AttributeSet?): Float {
    val a = context.obtainStyledAttributes(attrs, R.styleable.RoundView)
    val radius = a.getDimension(R.styleable.RoundView_cornerRadius, 0f)
    a.recycle()
    return radius
}

/** The aspectRatio (height / width) the layout gives the view; 0 when none. */
internal fun readAspectRatio(context: Context, attrs: AttributeSet?): Float {
    val a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioView)
    val ratio = a.getFloat(R.styleable.AspectRatioView_aspectRatio, 0f)
    a.recycle()
    return ratio
}

/** The height spec that keeps height = width * [ratio]; the given spec when ratio is 0. */
internal fun ratioHeightSpec(widthMeasureSpec: Int, heightMeasureSpec: Int, ratio: Float): Int {
    if (ratio <= 0f) return heightMeasureSpec
    val width = View.MeasureSpec.getSize(widthMeasureSpec)
    return View.MeasureSpec.makeMeasureSpec((width * ratio).toInt(), View.MeasureSpec.EXACTLY)
}
