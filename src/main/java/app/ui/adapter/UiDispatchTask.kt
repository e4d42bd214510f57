package app.ui.adapter

import android.os.Handler
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import app.animation.AnimatorDispatcher
import app.binding2.TooltipBinding
import com.factory.framework.base.BaseFragment
import com.torreno.cleaner.main.CleanSummaryView
import com.torreno.cleaner.main.MainFragment
import imagebrowser.ImageBrowserPagerAdapterRefresh
import imagebrowser.RefreshScheduler
import com.torreno.cleaner.R

/**
 * `target` must have the type that the branch for `task` casts to, or run throws
 * ClassCastException. The app posts tasks 0, 1, 16 and 21; any other `task` does nothing.
 */
class UiDispatchTask(@JvmField val target: Any, @JvmField val task: Int) : Runnable {

    override fun run() {
        if (task == 0) {
            val fragment = target as BaseFragment
            if (fragment.isLazyLoadReady) {
                fragment.lazyLoad()
                // The flag is set only after lazyLoad returns, and only when the fragment was
                // ready.
                fragment.lazyLoaded = true
            }
        } else if (task == 1) {
            val fragment = target as MainFragment
            val summaryView: CleanSummaryView = fragment.binding.summaryView
            val count = fragment.unusedCount
            if (summaryView.showCount) {
                summaryView.countText.text =
                    summaryView.context.getString(R.string.summary_unused_count, count.toString())
            }
        } else if (task == 16) {
            val tooltip = target as TooltipBinding
            // The fade-out runs only if the popup is showing. The pending action is removed either
            // way.
            if ((tooltip.window as PopupWindow).isShowing) {
                (tooltip.tooltipView as View).animate()
                    .alpha(0f)
                    .setDuration(200L)
                    .setListener(AnimatorDispatcher(tooltip, 11))
            }
            (tooltip.secondaryView as Handler).removeCallbacks(tooltip.pendingAction as UiDispatchTask)

        } else if (task == 21) {
            val runnable = target as RefreshScheduler
            val scheduled = runnable.scheduled
            val refreshing = runnable.refreshing
            val pendingItems = runnable.pendingItems
            // toSet copies the items, so the clear below does not empty the state passed to
            // applyRefresh.
            val snapshot = pendingItems.toSet()
            val state = ImageBrowserPagerAdapterRefresh(scheduled, refreshing, snapshot)
            // The fields are reset before applyRefresh, so requests made inside it start a fresh
            // round.
            runnable.scheduled = false
            runnable.refreshing = false
            pendingItems.clear()
            // Nothing is applied when no flag was set and no items were pending.
            if (scheduled || refreshing || snapshot.isNotEmpty()) {
                runnable.applyRefresh.invoke(state)
            }
        }
    }
}
