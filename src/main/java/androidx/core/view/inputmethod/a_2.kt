/*
 * Serves two callbacks. When an FFmpeg session ends, it tells the ActionPredicate held in b
 * whether the run succeeded and its log names the h264_mediacodec encoder. When window insets
 * arrive, it sizes the header bar of the ImageBrowserActivity held in b and moves that activity's
 * content below the status bar or cutout. Each path casts b to the type it needs, so an instance
 * must be built with the object that matches the callback it will serve.
 */
package androidx.core.view.inputmethod

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.torreno.cleaner.imageview.browser.ImageBrowserActivity
import imagebrowser.ViewMarginUtils
import app.util.AppUtils
import app.callbacks.ActionPredicate
import app.video.VideoCompressUtils
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback

/**
 * The image browser's window-insets listener (`a` = 22): `b` is the ImageBrowserActivity whose
 * header and overlays are placed below the status bar. As the end of the FFmpeg encoder probe,
 * `b` is the ActionPredicate that receives the answer.
 */
class a_2(
    @JvmField val b: Any?,
    @JvmField val a: Int
) : OnApplyWindowInsetsListener, FFmpegSessionCompleteCallback {

    override fun apply(session: FFmpegSession) {
        try {
            // Only a return code of 0 leads to the log search; any other code reports false.
            val returnCode = session.returnCode.value
            val callback = b as ActionPredicate
            if (returnCode == 0) {
                // The logs are joined into one text and searched case-sensitively for the encoder
                // name.
                val ffmpegLogList = session.getAllLogs()
                // the log output tells whether the hardware h264 encoder was used
                callback.invoke(ffmpegLogList.joinToString("\n").contains("h264_mediacodec", false))
            } else {
                callback.invoke(java.lang.Boolean.FALSE)
            }
        } finally {
            // Runs even if the callback throws, so the sessions are cleared after every
            // completion.
            VideoCompressUtils.clearSessions()
        }
    }

    override fun onApplyWindowInsets(
        view: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val top = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        val displayCutout = windowInsets.displayCutout
        // Takes the larger of the status bar height and the cutout's safe top inset, with a
        // missing cutout counting as 0.
        val max = Math.max(top, displayCutout?.safeInsetTop ?: 0)
        val insetOrNull: Int? = if (max <= 0) null else max
        // fall back to a default status bar height when no inset is reported
        val topInset = insetOrNull ?: AppUtils.dpToPxInt(44)
        // The bar spans the inset plus 64dp: with an inset of 63px and dpToPxInt(64) returning
        // 168, barHeight is 231px.
        val barHeight = AppUtils.dpToPxInt(64) + topInset
        val activity = b as ImageBrowserActivity
        val root = activity.binding.header.root
        val rootParams = root.getLayoutParams()
        rootParams.height = barHeight
        // Setting the params again is what requests a new layout with the changed height.
        root.setLayoutParams(rootParams)
        val gradient = activity.binding.deleteWarningGradient
        val gradientParams = gradient.getLayoutParams()
        gradientParams.height = barHeight
        gradient.setLayoutParams(gradientParams)
        val imageView = activity.binding.imageView
        // Throws ClassCastException unless the image view's parent lays it out with FrameLayout
        // params.
        val imageParams = imageView.getLayoutParams() as FrameLayout.LayoutParams
        imageParams.topMargin = barHeight
        imageView.setLayoutParams(imageParams)
        val overlay = activity.binding.topInfoOverlay
        val overlayParams = overlay.getLayoutParams() as FrameLayout.LayoutParams
        overlayParams.topMargin = barHeight
        overlay.setLayoutParams(overlayParams)
        // The back button and date chip sit 10dp below the inset, while the delete button's top
        // margin is the inset minus 4dp.
        ViewMarginUtils.setTopMargin(
            AppUtils.dpToPxInt(10) + topInset,
            activity.binding.header.back
        )
        ViewMarginUtils.setTopMargin(
            AppUtils.dpToPxInt(10) + topInset,
            activity.binding.header.dateChip as LinearLayout
        )
        ViewMarginUtils.setTopMargin(
            AppUtils.dpToPxInt(-4) + topInset,
            activity.binding.header.delete
        )
        // The insets are returned unconsumed, so child views still receive them.
        return windowInsets
    }
}
