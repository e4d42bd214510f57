/*
 * Bundles card width and center with target center and size.
 */
package imagebrowser

data class DeleteDragTargetInput(
    val cardWidth: Float,
    val cardCenter: DragPoint,
    val targetCenter: DragPoint,
    val trashTargetSize: Float,
)
