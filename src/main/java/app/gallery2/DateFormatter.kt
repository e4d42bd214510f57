package app.gallery2

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Date and duration texts of the media lists. */
object DateFormatter {
    /** Shared calendar for callers that split dates into fields. */
    val calendar: Calendar = Calendar.getInstance()

    /** A day, e.g. "2025-03-07". */
    fun format(millis: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(millis))

    /** A day and time, e.g. "2025-03-07 14:05". */
    fun formatDate(millis: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(millis))

    /** A length such as "03:25" or "1:02:09". */
    fun formatDuration(millis: Long): String {
        val total = millis / 1000L
        val h = total / 3600
        val m = total % 3600 / 60
        val s = total % 60
        return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s)
        else String.format(Locale.US, "%02d:%02d", m, s)
    }
}
