package com.factory.framework.ui.panel

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Frame that holds a switchable panel. */
open class CommonSwitchPanelFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
