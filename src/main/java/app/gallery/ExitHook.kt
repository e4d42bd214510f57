package app.gallery

import android.content.res.Resources

/**
 * Kind 0: fans the frames of [grid] out from the centre, one after another, tilting each by its
 * distance from the middle. [photoView], when a View, fades out first.
 */
class ExitHook(val grid: ThumbnailGrid, val photoView: Any?, val kind: Int) : Runnable {
    override fun run() {
        (photoView as? android.view.View)?.animate()?.alpha(0f)?.setDuration(200)?.start()
        val views = grid.addedViews
        val middle = (views.size - 1) / 2f
        val step = grid.spacingDp * Resources.getSystem().displayMetrics.density / 2f
        views.forEachIndexed { index, frame ->
            val offset = index - middle
            frame.animate()
                .alpha(1f).scaleX(1f).scaleY(1f)
                .translationX(offset * step)
                .rotation(offset * 8f)
                .setStartDelay(index * 80L)
                .setDuration(400)
                .start()
        }
    }
}
