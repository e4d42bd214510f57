package spans

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

object SpanUtils {
    /** [text] with the characters from [start] to [end] in [color] (e.g. "#FE7821"); a bad range leaves it plain. */
    @JvmStatic
    fun colorize(start: Int, end: Int, text: String, color: String): CharSequence {
        val span = SpannableString(text)
        if (start in 0..end && end <= text.length) {
            span.setSpan(ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return span
    }
}
