package app.location6

import android.os.Handler
import android.widget.PopupWindow
import app.binding2.TooltipBinding

/**
 * Dismiss listener of the media-info tooltip (TooltipBinding kind 5): once the popup closes, its
 * pending delayed action no longer needs to run.
 */
class CellStateListener(private val binding: TooltipBinding) : PopupWindow.OnDismissListener {

    override fun onDismiss() {
        (binding.secondaryView as Handler).removeCallbacks(binding.pendingAction as Runnable)
    }
}
