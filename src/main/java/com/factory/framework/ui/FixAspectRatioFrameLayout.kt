package com.factory.framework.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Frame whose height follows its width (aspectRatio = height / width). */
open class FixAspectRatioFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var aspectRatio = readAspectRatio(context, attrs)
        set(value) { field = value; requestLayout() }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, ratioHeightSpec(widthMeasureSpec, heightMeasureSpec, aspectRatio))
    }
}
