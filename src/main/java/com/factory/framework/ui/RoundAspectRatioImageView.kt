package com.factory.framework.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Image view with rounded corners (cornerRadius) whose height follows its width (aspectRatio).
 */
open class RoundAspectRatioImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var aspectRatio = readAspectRatio(context, attrs)
        set(value) { field = value; requestLayout() }

    init {
        roundCorners(this, readCornerRadius(context, attrs))
    }

    /** Sets the corner radius in px; 0 or less makes the corners square again. */
    fun setRoundRadius(radius: Float) {
        if (radius > 0f) {
            roundCorners(this, radius)
        } else {
            clipToOutline = false
        }
        invalidateOutline()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, ratioHeightSpec(widthMeasureSpec, heightMeasureSpec, aspectRatio))
    }
}
