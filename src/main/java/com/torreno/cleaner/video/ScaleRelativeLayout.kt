package com.torreno.cleaner.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

/**
 * A RelativeLayout that shrinks slightly while pressed. A click first goes to
 * [drawableClickListener] with [drawable], then to the listener set from outside (ClickRouter 0).
 */
class ScaleRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    var drawable: View = this
    var drawableClickListener: View.OnClickListener = View.OnClickListener { }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(ClickRouter(this, l, 0))
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        val scale = if (pressed) 0.95f else 1f
        scaleX = scale
        scaleY = scale
    }
}
