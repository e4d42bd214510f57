package com.factory.framework.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Frame that draws itself (its background and onDraw) as well as its children. */
open class DrawFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        setWillNotDraw(false)
    }
}
