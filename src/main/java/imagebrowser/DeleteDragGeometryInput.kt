/*
 * Bundles the drag offset, sizes, and card and target centres into one value.
 */
package imagebrowser

data class DeleteDragGeometryInput(
    val translationY: Float,
    val rootHeight: Float,
    val cardWidth: Float,
    val cardCenter: DragPoint,
    val targetCenter: DragPoint,
    val trashTargetSize: Float,
)
