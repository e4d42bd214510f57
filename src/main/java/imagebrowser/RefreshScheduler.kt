package imagebrowser

import app.similar.ImageTypeFunction
import app.ui.adapter.UiDispatchTask

internal class RefreshScheduler(
    val postOnNextFrame: BrowserCallback,
    val removeCallback: BrowserCallback,
    val applyRefresh: ImageTypeFunction
) {
    /**
     * LinkedHashSet drops duplicate pending items and keeps their insertion order.
     */
    val pendingItems: LinkedHashSet<Any> = LinkedHashSet()

    var refreshing = false
    var scheduled = false

    val frameRunnable = UiDispatchTask(this, 21)

    /** Runs one refresh on the next frame; several requests in one frame share it. */
    fun requestRefresh() {
        removeCallback(frameRunnable)
        postOnNextFrame(frameRunnable)
    }
}
