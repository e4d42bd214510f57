package app.util5

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.ImageView
import api.AppConfig2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.torreno.cleaner.image.DeleteListActivity
import java.io.File
import java.util.Locale
import kotlin.math.ln
import kotlin.math.pow
import com.torreno.cleaner.R

/**
 * The app's helpers of this utility: the server API, the delete list, file sizes, image loading and
 * the full-screen window. (The rest moved to AppUtilSdkRoles.)
 */
abstract class AppUtil {
    companion object {
        val apiRetrofit: retrofit2.Retrofit get() = network.ApiClient.retrofit
        @JvmField
        var lastStyle = -1
        @JvmStatic
        fun openDeleteList(activity: Activity?) {
            if (activity == null) return
            activity.startActivity(Intent(activity, DeleteListActivity::class.java))
        }

        @JvmStatic
        fun createApiService(): AppConfig2 {
            return apiRetrofit.create(AppConfig2::class.java)
        }

        @JvmStatic
        fun formatFileSize(bytes: Long): String {
            if (bytes < 1024) return "$bytes B"

            val k = 1024.0
            val units = "KMGTPE"
            // i is floor(log base 1024 of bytes), and it picks the unit from units[i - 1]. For
            // example, 1536 gives i = 1 and "1.5 KB". Long.MAX_VALUE gives i = 6, the last unit.
            // Zero and negative sizes go through the "B" branch above.
            val i =
                (ln(bytes.toDouble()) / ln(k)).toInt()

            val size = bytes / k.pow(i.toDouble())
            return String.format(
                Locale.getDefault(),
                "%.1f %sB",
                size,
                units[i - 1]
            )
        }

        @JvmStatic
        fun loadImage(view: ImageView, uri: String, radius: Int = 0) = view.loadImage(uri, radius)

        @JvmStatic
        @JvmName("loadImageInto")
        fun ImageView.loadImage(
            url: String,
            radius: Int = 0,
        ) {
            // find the hosting activity, if any, through the context wrappers
            var activity: Activity? = null
            var context: Context? = this.context
            while (context is ContextWrapper) {
                if (context is Activity) {
                    activity = context
                    break
                }
                context = context.baseContext
            }
            // A destroyed activity is skipped. A context with no activity in its wrapper chain
            // falls back to the application context.
            if (activity != null && activity.isDestroyed) return
            val loadContext: Context = activity ?: this.context.applicationContext
            try {
                // A path starting with "/" is a local file; anything else is a URL or uri string.
                var request = if (url.startsWith("/")) Glide.with(loadContext).load(File(url)) else Glide.with(loadContext).load(url)
                // The placeholder is always color 0x7f0600ab.
                request = request.placeholder(R.color.image_placeholder)
                // The view's current size is used. Before layout it is 0, and then no size
                // override is requested.
                if (width > 0) {
                    request = request.override(width, height)
                }
                // The corner transform is added only when the radius is positive, so radius 0
                // loads the image without it.
                if (radius > 0) {
                    request = request.transform(GranularRoundedCorners(radius.toFloat(), radius.toFloat(), radius.toFloat(), radius.toFloat()))
                }
                request.into(this)
            } catch (e: Exception) {
            }
        }

        @JvmStatic
        fun setFullscreenMode(
            window: Window,
            decorView: View,
            z: Boolean,
        ) {
            val v = Build.VERSION.SDK_INT
            // The status bar is hidden only on API 30 and above, and only when z is true. It can
            // be swiped back in temporarily.
            if (v >= Build.VERSION_CODES.R && z) {
                window.insetsController?.let {
                    it.hide(WindowInsets.Type.statusBars())
                    it.systemBarsBehavior =
                        WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            }
            (if (v >= 30) {
                window.windowManager.maximumWindowMetrics.windowInsets.displayCutout == null
            } else {
                val rootWindowInsets = decorView.rootWindowInsets
                // rootWindowInsets is null before the view is attached, so that case is treated as
                // having no cutout.
                rootWindowInsets == null || rootWindowInsets.displayCutout == null
            }).apply {
                // The cutout mode is changed only when a cutout is reported. The attributes must
                // be assigned back for the change to be applied.
                if (!this) {
                    val attributes = window.attributes
                    if (v >= 35) {
                        attributes.layoutInDisplayCutoutMode =
                            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
                    } else {
                        attributes.layoutInDisplayCutoutMode =
                            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    }
                    window.attributes = attributes
                }
            }
        }

    }
}

/** The image loader for views outside AppUtil: [url] into this view, corners rounded by [radius] px. */
fun ImageView.loadImage(url: String, radius: Int = 0) = AppUtil.loadImage(this, url, radius)
