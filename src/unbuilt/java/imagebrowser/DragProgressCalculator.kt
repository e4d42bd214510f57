package imagebrowser

import app.util5.CommonUtils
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
        // Only vertical distance drives both progress values; horizontal movement changes
        // translation alone.
        val absDeltaY = abs(deltaY)

        // With armDistance 200, deltaY -150 gives 0.75; any distance of 200 or more stays at 1 and
        // arms.
        armedProgress = CommonUtils.coerceFloat(
            value = absDeltaY / config.armDistance,
            minimumValue = 0f,
            maximumValue = 1f
        )

        val progress = CommonUtils.coerceFloat(
            value = absDeltaY / config.maxDistance,
            minimumValue = 0f,
            maximumValue = 1f
        )

        val maxSideShift = config.maxSideShift
        // With maxSideShift 40, deltaX 90 becomes 40, while translationY keeps the raw deltaY.
        val translationX = CommonUtils.coerceFloat(
            value = deltaX,
            minimumValue = -maxSideShift,
            maximumValue = maxSideShift
        )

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
