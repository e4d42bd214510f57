/*
 * Static view, text, color, context and install-source helpers, reached through the companion
 * object and holding no mutable state. The resource helpers read ResultUtils.appContext, so it
 * must be ready before they run. blendColor turns each color channel into linear light with
 * srgbToLinear, passes it through f_2.a, and turns it back with linearToSrgb. checkZhuoyiInstaller
 * looks up which package installed this app and, when it matches the target package, shows a
 * notice through DialogBuilder.
 */
package app.util2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.torreno.cleaner.common.ui.WebViewActivity
import android.support.v4.media.f_2
import app.ext.setSafeClickListener
import stats.ResultUtils
import java.io.File
import java.util.Collections
import kotlin.math.pow
import android.content.pm.InstallSourceInfo
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import app.ui2.DialogBuilder

/**
 * The app's view, text and context helpers and the installer check before deletes. (The rest moved to AppUtilsSdkRoles.)
 */
abstract class AppUtils {
    companion object {
        /**
         * Turns an sRGB channel in 0..1 into linear light, using a straight slope below the knee
         * and a power curve above it; for example 0.5 gives ((0.555)/1.055)^2.4 ≈ 0.214.
         */
        fun srgbToLinear(f: Float): Float {
            return when {
                f <= 0.04045f -> f / 12.92f
                else -> ((f + 0.055f) / 1.055f).pow(2.4f)
            }
        }

        /**
         * Undoes srgbToLinear, since the exponent is 1/2.4. For example 0.214 gives 0.214^0.4167 ×
         * 1.055 − 0.055 ≈ 0.5.
         */
        fun linearToSrgb(f: Float): Float {
            return if (f <= 0.0031308f) f * 12.92f
            else (f.toDouble().pow(0.4166666567325592) * 1.0549999475479126 - 0.054999999701976776).toFloat()
        }

        fun getDisplayMetrics2(): DisplayMetrics {
            return ResultUtils.appContext.resources.displayMetrics
        }

        fun getStringRes(resId: Int): String {
            return ResultUtils.appContext.resources.getString(resId)
        }

        /**
         * myLooper is null on a thread without a looper, so such a thread counts as not main.
         */
        fun isMainThread(): Boolean {
            return Looper.getMainLooper() == Looper.myLooper()
        }

        /**
         * Defaults to true. A null context makes the !! throw, and the empty catch keeps that
         * default, so null gives true.
         */
        fun isDebuggable(context: Context?): Boolean {
            var debuggable = true
            try {
                if (context!!.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE == 0) {
                    debuggable = false
                }
            } catch (e: Exception) {
            }
            return debuggable
        }

        fun <T> singletonListOf(element: T): List<T> = Collections.singletonList(element)

        /**
         * A null activity does nothing; the page opens in WebViewActivity with an empty title
         * extra.
         */
        fun openWebPage(activity: FragmentActivity?, url: String?) {
            activity?.let { act ->
                val intent = Intent(act, WebViewActivity::class.java).apply {
                    putExtra("key_url", url)
                    putExtra("key_title", "")
                }
                act.startActivity(intent)
            }
        }

        fun setVisible(view: View, visible: Boolean) {
            if (visible) show(view) else hide(view)
        }

        fun hide(view: View) {
            view.visibility = View.GONE
        }

        fun show(view: View) {
            view.visibility = View.VISIBLE
        }

        /**
         * A non-null activity is alive unless it is finishing or destroyed; a null activity gives
         * false.
         */
        fun isActivityAlive(activity: Activity?): Boolean {
            activity?.let {
                return !(it.isFinishing || it.isDestroyed)
            }
            val contextBase: Context = activity?.baseContext ?: return false
            if (contextBase is Activity) {
                val activityBase: Activity = contextBase
                return !(activityBase.isFinishing || activityBase.isDestroyed)
            }
            return true
        }

        /**
         * Adding 0.5 before truncating rounds to the nearest pixel; 10dp at density 2.75 gives
         * 27.5 + 0.5 = 28.
         */
        fun dpToPx(dp: Float): Int {
            val externalDensity: DisplayMetrics = getDisplayMetrics2()
            val calcDensity = externalDensity.density
            return (dp * calcDensity + 0.5f).toInt()
        }

        fun blendColor(fraction: Float, startColor: Int, endColor: Int): Int {
            // Equal colors return at once, skipping the conversions.
            if (startColor == endColor) return startColor

            // Alpha stays as a plain 0..1 fraction, while red, green and blue are moved into
            // linear light before going to f_2.a.
            val startAlpha = (startColor shr 24 and 0xFF) / 255.0f
            val startRed   = srgbToLinear((startColor shr 16 and 0xFF) / 255.0f)
            val startGreen = srgbToLinear((startColor shr 8 and 0xFF) / 255.0f)
            val startBlue  = srgbToLinear((startColor and 0xFF) / 255.0f)

            val endRed   = srgbToLinear((endColor shr 16 and 0xFF) / 255.0f)
            val endGreen = srgbToLinear((endColor shr 8 and 0xFF) / 255.0f)
            val endBlue  = srgbToLinear((endColor and 0xFF) / 255.0f)

            val targetAlpha = f_2.a((endColor shr 24 and 0xFF) / 255.0f, startAlpha, fraction, startAlpha)
            val targetRed   = f_2.a(endRed, startRed, fraction, startRed)
            val targetGreen = f_2.a(endGreen, startGreen, fraction, startGreen)
            val targetBlue  = f_2.a(endBlue, startBlue, fraction, startBlue)

            // Only the color channels go back through linearToSrgb; each result is scaled to
            // 0..255, rounded and packed as ARGB.
            val convertedRed   = linearToSrgb(targetRed) * 255.0f
            val convertedGreen = linearToSrgb(targetGreen) * 255.0f
            val convertedBlue  = linearToSrgb(targetBlue) * 255.0f

            val alphaInt = Math.round(targetAlpha * 255.0f) shl 24
            val redInt   = Math.round(convertedRed) shl 16
            val greenInt = Math.round(convertedGreen) shl 8
            val blueInt  = Math.round(convertedBlue)

            return alphaInt or redInt or greenInt or blueInt
        }

        fun getVideoCacheDir(context: Context): File {
            var sdState: String? = ""
            try {
                sdState = Environment.getExternalStorageState()
            } catch (nullException: NullPointerException) {
            }
            "mounted".equals(sdState)
            // The fallback path is built from the package name when the system gives no cache
            // directory; the returned video-cache File is not created here.
            var cacheDir: File? = context.cacheDir
            if (cacheDir == null) {
                val coreCacheDir = "/data/data/" + context.packageName + "/cache/"
                android.util.Log.w(
                    "HttpProxyCacheDebuger",
                    "Can't define system cache directory! '" + coreCacheDir + "%s' will be used."
                )
                cacheDir = File(coreCacheDir)
            }
            return File(cacheDir, "video-cache")
        }

        fun setSafeClickListener(view: View, onSafeClick: (View) -> Any?) {
            view.setSafeClickListener(onSafeClick)
        }

        fun setTopDrawable(tv: TextView, icon: Int) {
            val resources = ResultUtils.appContext.resources
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
            // its minimum size first, or it would not show.
            val drawable = resources.getDrawable(icon)
            val w = drawable.minimumWidth
            val h = drawable.minimumHeight
            drawable.setBounds(0, 0, w, h)
            tv.setCompoundDrawables(null, drawable, null, null)
        }

        fun colorize(start: Int, end: Int, text: String?, color: String?): SpannableString {
            val spannable = SpannableString(text)
            // A negative start leaves the text uncolored; Color.parseColor throws
            // IllegalArgumentException for a color string it cannot parse.
            if (start >= 0) {
                val result = ForegroundColorSpan(Color.parseColor(color))
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range uncolored.
                spannable.setSpan(result, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return spannable
        }

        fun checkZhuoyiInstaller(activity: Activity?): Boolean {
            val clazzTag: String = "ZhuoyiChecker"
            val targetPkg: String = "com.zhuoyi.appstore.lite"
            var intercepted = false

            // A null activity skips the lookup, so the method returns false and shows no dialog.
            activity?.let { context ->
                try {
                    val pm: PackageManager = context.packageManager
                    val pkgName = context.packageName

                    // From API 30 the installer comes from getInstallSourceInfo, which replaces
                    // the deprecated getInstallerPackageName. Both throw if the package is not
                    // found; the catch logs this and leaves intercepted false.
                    val installerPkgName: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        val installSourceInfo: InstallSourceInfo = pm.getInstallSourceInfo(pkgName)
                        installSourceInfo.installingPackageName
                    } else {
                        pm.getInstallerPackageName(pkgName)
                    }

                    Log.d(clazzTag, "Installer Package Name: $installerPkgName")

                    if (targetPkg == installerPkgName) {
                        intercepted = true
                    }

                } catch (e: Exception) {
                    Log.e(clazzTag, "Failed to check Zhuoyi environment", e)
                }
            }

            // intercepted can only become true inside the let above, so activity is non-null by
            // the time the !! runs.
            if (intercepted) {
                val dialog = DialogBuilder(activity!!)
                dialog.setTitleText("提示")
                dialog.setMessageText("您好，照片狗目前暂不支持鸿蒙 5.0 及以上系统，照片可识别但无法删除。我们正在尽快适配，欢迎在「我的」-「问题」关注小红书，后续会通知大家。")
                dialog.setConfirmButton("确认", null)
                // The cancel button gets empty text, leaving confirm as the only labeled choice.
                dialog.setCancelButton("", null)
                dialog.show()
            }

            // Callers get true only when the notice was shown.
            return intercepted
        }
    }
}
