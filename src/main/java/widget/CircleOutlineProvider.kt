package widget

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import kotlin.math.min

/** Outline of the largest circle centred in the view's padded content area. */
class CircleOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val w = view.width - view.paddingLeft - view.paddingRight
        val h = view.height - view.paddingTop - view.paddingBottom
        val size = min(w, h)
        val left = view.paddingLeft + (w - size) / 2
        val top = view.paddingTop + (h - size) / 2
        outline.setOval(left, top, left + size, top + size)
    }
}
