package logging

import android.util.Log

/**
 * The app's log: each line goes to logcat under its tag. Debug lines are written only while
 * [debug] is set (OpenImageGlideInitProvider sets it once from the app's debuggable flag).
 */
object Logger2 {

    @JvmField
    var debug: Boolean = false

    @JvmField
    var initialized: Boolean = false

    @JvmStatic
    fun debug(tag: String?, msg: String?) {
        if (debug) Log.d(tag, msg.orEmpty())
    }

    @JvmStatic
    fun info(tag: String?, msg: String?) {
        Log.i(tag, msg.orEmpty())
    }

    @JvmStatic
    fun warn(tag: String?, msg: String?) {
        Log.w(tag, msg.orEmpty())
    }

    @JvmStatic
    fun error(tag: String?, msg: String?) {
        Log.e(tag, msg.orEmpty())
    }

    @JvmStatic
    fun error(tag: String?, t: Throwable?) {
        Log.e(tag, t?.message.orEmpty(), t)
    }

    @JvmStatic
    fun error(tag: String?, msg: String?, t: Throwable?) {
        Log.e(tag, msg.orEmpty(), t)
    }

    @JvmStatic
    fun exception(tag: String?, t: Throwable?) = error(tag, t)

    @JvmStatic
    fun logError(tag: String?, t: Throwable?) = error(tag, t)

    @JvmStatic
    fun log(tag: String?, msg: String?) = info(tag, msg)

    @JvmStatic
    fun trace(t: Throwable?) {
        Log.w("Logger2", Log.getStackTraceString(t))
    }
}
