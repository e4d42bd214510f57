package app.gallery2

import java.util.Calendar

object DateUtils {

    /** Local year and month (1..12) of [millis]. */
    @JvmStatic
    fun dateParts(millis: Long): Pair<Int, Int> {
        val c = Calendar.getInstance()
        c.timeInMillis = millis
        return Pair(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1)
    }
}
