/*
 * Static helpers, callable from Java, for a lifecycle-bound delayed task, a per-day show counter,
 * a short vibration, rethrowing fatal JVM errors and a lenient "%s" template formatter.
 * recordDailyShow and shouldShowAd share two preference keys, the stored date string and the
 * count. Each resets the count to 0 when the stored date differs from today's, so whichever runs
 * first on a new day does the reset. Only recordDailyShow raises the count, and shouldShowAd
 * reports true once it reaches 2.
 */
package app.gnss

import android.content.Context
import android.content.SharedPreferences
import android.os.Vibrator
import android.os.VibratorManager
import androidx.fragment.app.FragmentActivity
import com.factory.framework.jetpack.LifecycleHandler
import app.iap.DateUtils2
import prefs.PreferenceStore
import java.util.logging.Level
import java.util.logging.Logger

/**
 * The app's helpers of this utility: delayed posts tied to an activity, the daily show count and
 * limit of the shuffle screen, vibration, fatal-error rethrow and the lenient "%s" formatter. (The
 * location SDK's service locator and encoders moved to AppUtilsSdkRoles.)
 */
abstract class AppUtils {
    companion object {
        @JvmStatic
        fun postOnActivityDelayed(context: FragmentActivity, delay: Long, task: () -> Any?) {
            // The lambda's return value is discarded; only its side effects matter.
            LifecycleHandler(context).postDelayed(Runnable { task() }, delay)
        }
        // Counts one more show for today, resetting the count on a new day
        @JvmStatic
        fun recordDailyShow() {
            val today = DateUtils2.formatToday()
            val store: SharedPreferences = PreferenceStore.prefs
            val saved = store.getString("_shuffle_key_last_show_date", "")

            // Whole formatted date strings are compared, so any mismatch with the stored one
            // counts as a new day.
            if (today != saved) {
                // new day: reset counter
                PreferenceStore.putInt(0, "_shuffle_key_daily_show_count")
                PreferenceStore.putString("_shuffle_key_last_show_date", today)
            }

            // increase count
            val count = store.getInt("_shuffle_key_daily_show_count", 0)
            PreferenceStore.putInt(count+1, "_shuffle_key_daily_show_count")
        }

        @JvmStatic
        fun rethrowFatal(e: Throwable){
            // Only VirtualMachineError, ThreadDeath and LinkageError escape; any other throwable
            // returns normally so the caller can carry on.
            if (e is VirtualMachineError) {
                throw e
            } else if (e is ThreadDeath) {
                throw e
            } else if (e is LinkageError) {
                throw e
            }
        }
        @JvmStatic
        fun vibrate(context: Context?) {
            if (context == null) return
            // Android 12 (API S) and later reach the vibrator through VibratorManager; older
            // releases use the deprecated VIBRATOR_SERVICE.
            val vibratorService: Vibrator = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                vibratorManager.defaultVibrator
            } else {
                @Suppress("DEPRECATION")
                context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }
            if (vibratorService.hasVibrator()) {
                // A single 50 ms pulse at the device's default strength.
                val effect = android.os.VibrationEffect.createOneShot(50, android.os.VibrationEffect.DEFAULT_AMPLITUDE)
                try {
                    // Any exception from the vibrator is swallowed, so a failed vibration never
                    // reaches the caller.
                    vibratorService.vibrate(effect)
                } catch (_: Exception) {
                }
            }
        }

        @JvmStatic
        fun shouldShowAd(): Boolean {
            val store: SharedPreferences = PreferenceStore.prefs
            val isSubscribed = store.getBoolean("sub_expire", false)
            // A true "sub_expire" flag returns before the date check, so no reset happens on that
            // path.
            if (isSubscribed) {
                return false
            }

            // get today date
            val today = DateUtils2.formatToday()
            val saved = store.getString("_shuffle_key_last_show_date", "")

            // new day? reset count
            if (today != saved) {
                PreferenceStore.putInt(0, "_shuffle_key_daily_show_count")
                PreferenceStore.putString("_shuffle_key_last_show_date", today)
            }

            // read current count
            val count = store.getInt("_shuffle_key_daily_show_count", 0)

            // Example: a count of 0 or 1 gives false, and 2 or more gives true.
            return count >= 2
        }
        @JvmStatic
        fun formatTemplate(actualFormat: String, vararg args: Any?): String  {
            // Convert the arguments to strings.
            val n = args.size
            val argStrings = arrayOfNulls<Any>(n)

            for (i in 0 until n) {
                val arg: Any? = args[i]
                // A null argument becomes the text "null", and a toString that throws becomes a
                // marker, so one bad argument never aborts the message.
                val argStr = if (arg == null) {
                    "null"
                } else {
                    try {
                        arg.toString()
                    } catch (e: Exception) {
                        // The identity is the class name, "@" and the hex identity hash, which
                        // avoids calling the failing toString again.
                        val identity = arg::class.java.name + "@" + Integer.toHexString(System.identityHashCode(arg))
                        Logger.getLogger("com.google.common.base.Strings")
                            .log(Level.WARNING, "Exception during lenientFormat for $identity", e)
                        "<$identity threw ${e::class.java.name}>"
                    }
                }
                argStrings[i] = argStr
            }

            // Construct the formatted message.
            val builderInitialCapacity = actualFormat.length + 16 * n

            val builder = StringBuilder(builderInitialCapacity)
            var templateStart = 0
            var i = 0

            while (i < argStrings.size) {
                // Each pass finds the next "%s" after the last one used. The loop stops when
                // arguments run out or no placeholder remains, and unused placeholders stay as
                // literal text.
                val placeholderStart = actualFormat.indexOf("%s", templateStart)
                if (placeholderStart == -1) break

                builder.append(actualFormat, templateStart, placeholderStart)
                builder.append(argStrings[i])
                templateStart = placeholderStart + 2
                ++i
            }

            // This appends the rest of the template after the last substituted placeholder.
            builder.append(actualFormat, templateStart, actualFormat.length)

            // Remaining args (if any) appended as extras.
            if (i < argStrings.size) {
                builder.append(" [")
                builder.append(argStrings[i])

                var j = i + 1
                while (j < argStrings.size) {
                    builder.append(", ")
                    builder.append(argStrings[j])
                    ++j
                }

                builder.append(']')
            }

            return builder.toString()
        }
    }
}
