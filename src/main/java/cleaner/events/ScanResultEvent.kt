package cleaner.events

/**
 * Event to pass scanned results (images and videos)
 */
data class ScanResultEvent(
    val imageItems: List<*>,
    val videoItems: List<*>
)
