/*
 * Holds a single drag progress value as an immutable data holder.
 */
package imagebrowser

data class Dragging(
    val progress: ImageBrowserDragProgress,
)
