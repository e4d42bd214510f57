package display

import android.content.res.Resources
import android.util.DisplayMetrics

/** Screen size and dp conversions from the system display metrics. */
object DisplayUtils {

    @JvmStatic
    fun getDisplayMetrics(): DisplayMetrics = Resources.getSystem().displayMetrics

    @JvmStatic
    fun dpToPxFloat(dp: Int): Float = dp * getDisplayMetrics().density

    /** dp to whole pixels, rounded. */
    @JvmStatic
    fun dpToPxInt(dp: Int): Int = (dpToPxFloat(dp) + 0.5f).toInt()

    @JvmStatic
    fun dp(dp: Int): Int = dpToPxInt(dp)
}
