package media

import java.util.Locale

/** A playback position in ms as m:ss, or h:mm:ss from one hour on; negative reads as 0. */
fun formatTime(ms: Long): String {
    val total = maxOf(ms, 0L) / 1000
    val h = total / 3600
    val m = total % 3600 / 60
    val s = total % 60
    return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s) else String.format(Locale.US, "%d:%02d", m, s)
}
