package app.ext

import android.content.res.Resources
import android.os.SystemClock
import android.view.View
import app.util2.AppUtils

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun getStringRes(resId: Int): String = AppUtils.getStringRes(resId)

/** dp to whole pixels, rounded. */
fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

fun Int.dpToPxInt(): Int = dpToPx(this)

/** A click listener that ignores clicks coming within 500 ms of the last one it passed on. */
fun View.setSafeClickListener(onClick: (View) -> Any?) {
    var last = 0L
    setOnClickListener { v ->
        val now = SystemClock.elapsedRealtime()
        if (now - last >= 500L) {
            last = now
            onClick(v)
        }
    }
}
