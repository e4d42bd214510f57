@file:JvmName("Spans")

package span

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * Makes each occurrence of [text] a link in [color], without underline, that runs [action].
 * Nothing changes when [text] does not occur.
 */
fun SpannableStringBuilder.applyLink(text: String, color: Int, action: () -> Any?) {
    var start = indexOf(text)
    while (start >= 0) {
        setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                action()
            }
            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
                ds.isUnderlineText = false
            }
        }, start, start + text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        start = indexOf(text, start + text.length)
    }
}
