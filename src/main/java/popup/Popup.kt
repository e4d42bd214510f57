package popup

import android.view.ViewGroup
import android.widget.FrameLayout

/** A view laid over the activity's content until dismissed or until its duration runs out. */
class Popup(val config: PopupConfig) {
    private val dismissTask = Runnable { dismiss() }

    val isShowing: Boolean get() = config.view.parent != null

    fun show(animate: Boolean) {
        if (isShowing) return
        val content = config.activity.findViewById<FrameLayout>(android.R.id.content) ?: return
        content.addView(config.view, config.layoutParams)
        if (animate) {
            config.view.alpha = 0f
            config.view.animate().alpha(1f).setDuration(200L).start()
        }
        if (config.duration != Int.MAX_VALUE) config.view.postDelayed(dismissTask, config.duration.toLong())
    }

    fun dismiss() {
        config.view.removeCallbacks(dismissTask)
        (config.view.parent as? ViewGroup)?.removeView(config.view)
        PopupManagerHolder.instance.onDismissed(this)
    }
}
