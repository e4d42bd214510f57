package app.iap

import java.util.Calendar
import java.util.Locale

/** Today's date as the daily-limit counters store it. */
class DateUtils2 {
    companion object {
        @JvmStatic
        fun formatToday(): String {
            val c: Calendar = Calendar.getInstance()
            val year: Int = c.get(Calendar.YEAR)
            // Calendar months start at 0, hence the +1.
            val month: Int = c.get(Calendar.MONTH) + 1
            val day: Int = c.get(Calendar.DAY_OF_MONTH)
            // The result is always eight digits: year, month, then day, each zero-padded.
            return String.format(Locale.getDefault(), "%04d%02d%02d", year, month, day)
        }

        /** The delete limit's name for the same date. */
        @JvmStatic
        fun getCurrentDate(): String = formatToday()
    }
}
