package toast

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import stats.ResultUtils

/**
 * Short toasts from anywhere: a call off the main thread is posted to it.
 */
object ToastUtils {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun show(text: CharSequence?) {
        if (text.isNullOrEmpty()) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ResultUtils.appContext, text, Toast.LENGTH_SHORT).show()
        } else {
            mainHandler.post { Toast.makeText(ResultUtils.appContext, text, Toast.LENGTH_SHORT).show() }
        }
    }

    @JvmStatic
    fun show(resId: Int) = show(ResultUtils.appContext.getString(resId))

    @JvmStatic
    fun showToast(text: CharSequence?) = show(text)

    @JvmStatic
    fun showToast(resId: Int) = show(resId)
}
