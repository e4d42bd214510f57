package com.factory.framework.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** LinearLayout with rounded corners (cornerRadius); the background and children are clipped to them. */
open class RoundLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        roundCorners(this, readCornerRadius(context, attrs))
    }
}
