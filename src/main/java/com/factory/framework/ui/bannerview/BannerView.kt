package com.factory.framework.ui.bannerview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Frame of a banner: the items its pager adapter shows, one page each. */
open class BannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    @JvmField
    val items: MutableList<Any> = ArrayList()
}
