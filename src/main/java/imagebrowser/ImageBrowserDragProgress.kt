/*
 * Holds one drag step's offsets and fractions, as built by DragProgressCalculator.
 */
package imagebrowser

data class ImageBrowserDragProgress(
    val action: DragAction,
    val translationX: Float,
    val translationY: Float,
    val progress: Float,
    val armedProgress: Float,
    val isArmed: Boolean
)
