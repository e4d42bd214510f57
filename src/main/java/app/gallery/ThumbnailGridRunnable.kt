package app.gallery

/**
 * The shuffle intro: posted to the grid's container once ThumbnailGrid has added its frames. The
 * frames fan out from the centre one after another, stay a moment, then fade away, and onEnd runs.
 * Kind 0 is the only animation.
 */
class ThumbnailGridRunnable(
    val grid: ThumbnailGrid,
    val onEnd: () -> Unit,
    val kind: Int
) : Runnable {
    override fun run() {
        val frames = grid.addedViews
        if (frames.isEmpty()) {
            onEnd()
            return
        }
        val density = grid.context.resources.displayMetrics.density
        val centre = (frames.size - 1) / 2f
        val reach = minOf(grid.spacingDp * density, grid.sideOffset)
        frames.forEachIndexed { index, frame ->
            val offset = if (centre == 0f) 0f else (index - centre) / centre
            // Each frame waits until the last one is out, so all of them fade together.
            val hold = (frames.size - 1 - index) * 80L + 600L
            val last = index == frames.size - 1
            frame.animate()
                .alpha(1f).scaleX(1f).scaleY(1f)
                .translationX(offset * reach)
                .rotation(offset * 12f)
                .setStartDelay(index * 80L)
                .setDuration(400L)
                .withEndAction {
                    frame.animate().alpha(0f).translationY(-40f * density)
                        .setStartDelay(hold).setDuration(300L)
                        .withEndAction { if (last) onEnd() }
                        .start()
                }
                .start()
        }
    }
}
