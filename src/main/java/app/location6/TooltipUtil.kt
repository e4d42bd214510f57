package app.location6

import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import app.binding2.TooltipBinding

/** Puts the info text into the home tooltip and shows it under its anchor icon. */
object TooltipUtil {
    @JvmStatic
    fun updateTooltipText(tooltip: TooltipBinding, text: CharSequence) {
        (tooltip.textView as TextView).text = text
        val anchor = tooltip.image as View
        val window = tooltip.window as PopupWindow
        if (!window.isShowing && anchor.isAttachedToWindow) window.showAsDropDown(anchor)
    }
}
