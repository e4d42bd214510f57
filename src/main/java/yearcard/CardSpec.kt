package yearcard

/**
 * Place of one photo card of the year review: position as a fraction of the top section, size in
 * dp, tilt in degrees, and the dp offset it moves by when the cards spring back.
 */
data class CardSpec(
    val xFraction: Float,
    val yFraction: Float,
    val widthDp: Int,
    val heightDp: Int,
    val rotation: Float,
    val offsetX: Float,
    val offsetY: Float,
)
