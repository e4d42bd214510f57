package com.factory.framework.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** FrameLayout with rounded corners (cornerRadius); the background and children are clipped to them. */
open class RoundFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        roundCorners(this, readCornerRadius(context, attrs))
    }
}
