/*
 * Turns a drag offset into an ImageBrowserDragProgress: only the vertical distance drives both
 * fractions, while sideways movement is merely clamped.
 */
package imagebrowser

import kotlin.math.abs

class DragProgressCalculator(val config: SwipeConfig) {

    var horizontalThreshold = 0f
    var verticalThreshold = 0f
    var dragState: DragState = DragState.AWAITING
    var armedProgress = 0f



     fun computeDragProgress(
        deltaX: Float,
        deltaY: Float,
        mode: DragAction
    ): ImageBrowserDragProgress {
        val absDeltaY = abs(deltaY)

        // Example: with armDistance 200 and deltaY -300, 300/200 = 1.5 is clamped to 1, so isArmed
        // becomes true; the value is also kept in the field.
        armedProgress = (absDeltaY / config.armDistance).coerceIn(0f, 1f)

        val progress = (absDeltaY / config.maxDistance).coerceIn(0f, 1f)

        val maxSideShift = config.maxSideShift
        val translationX = (deltaX).coerceIn(-maxSideShift, maxSideShift)

        return ImageBrowserDragProgress(
            action = mode,
            translationX = translationX,
            translationY = deltaY,
            progress = progress,
            armedProgress = armedProgress,
            isArmed = armedProgress >= 1f
        )
    }
}
