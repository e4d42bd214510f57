/*
 * Hides the restore notice in two steps chosen by mode. Mode 0 acts only if the notice is visible
 * (0): it cancels any running animation, then fades the notice out over 180 ms. The end action, a
 * new instance with mode 1, sets the notice gone (8) and resets alpha to 1 so it shows opaque next
 * time.
 */
package app.similar

import com.torreno.cleaner.image.SimilarKeptActivity

internal class RestoreNoticeRunnable(
    private val activity: SimilarKeptActivity,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                if (activity.binding.restoreNotice.visibility == 0) {
                    activity.binding.restoreNotice.animate().cancel()
                    activity.binding.restoreNotice.animate()
                        .alpha(0.0f)
                        .setDuration(180)
                        .withEndAction(RestoreNoticeRunnable(activity, 1))
                        .start()
                }
            }
            else -> {
                activity.binding.restoreNotice.visibility = 8
                activity.binding.restoreNotice.alpha = 1.0f
            }
        }
    }
}
