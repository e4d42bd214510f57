/*
 * Drives a step-by-step gesture guide over the image browser. showHint reveals the overlay with
 * the text and action for a mode. setMode either moves to the next hint after a delay or closes
 * the guide. hideOverlays and showOverlays fade the overlay and, on API 31 and above, turn a
 * footer blur on and off.
 */
package imagebrowser

import android.graphics.Shader
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import app.callbacks.ClickHandler
import com.torreno.cleaner.imageview.browser.ImageBrowserActivity
import com.torreno.cleaner.video.ClickRouter
import app.binding2.ImageBrowserActivityBinding
import android.graphics.RenderEffect
import com.torreno.cleaner.R

class OverlayController(@JvmField val activity: ImageBrowserActivity, @JvmField val binding: ImageBrowserActivityBinding) {
    var compressing = false
    @JvmField
    var hintShown = false
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    fun setMode(mode: GestureType) {
        // The first two steps chain into the next hint; the last two only close the overlay
        val hintMode = when (mode.ordinal) {
            0 -> GestureType.NEXT
            1 -> GestureType.PREVIOUS
            2, 3 -> null
            else -> throw NoWhenBranchMatchedException()
        }
        hintMode?.let { shownMode ->
            hideOverlays()
            // Clearing every pending callback first leaves at most one delayed hint in the queue.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(PhotoGuideRunnable(this, shownMode,0), 1200L)
        } ?: run {
            // Set to true only when the closing mode is PREVIOUS; any other closing mode resets it
            // to false.
            compressing = (mode == GestureType.PREVIOUS)
            hideOverlays()
        }
    }

    fun hideOverlays() {
        val b = binding
        b.guideGesture.visibility = View.GONE
        b.guideBubbleContainer.visibility = View.GONE
        b.guideHighlight.visibility = View.GONE
        b.guideTrashHighlight.visibility = View.GONE
        val menu = b.guideOverlay

        // Cancelling first stops a fade-in that is still running from overriding the fade-out.
        menu.animate().cancel()
        if (menu.visibility == View.VISIBLE) {
            menu.animate().alpha(0f).setDuration(140)
                .withEndAction(AnimEndAction(this, 2))
                .start()
        } else {
            // With nothing to fade, the overlay is hidden at once, and the footer blur set by
            // showOverlays is removed here directly.
            menu.alpha = 1f
            menu.visibility = View.GONE
            if (Build.VERSION.SDK_INT >= 31) {
                b.footer.setRenderEffect(null)
            }
        }
    }

    fun showOverlays() {
        val b = binding
        // RenderEffect exists only from API 31, so older devices show the overlay without blurring
        // the footer.
        if (Build.VERSION.SDK_INT >= 31) b.footer.setRenderEffect( 
            RenderEffect.createBlurEffect(16f, 16f, Shader.TileMode.CLAMP)
        )
        val menu = b.guideOverlay
        menu.animate().cancel()
        // Starts at alpha 0, so the 180 ms fade always begins from fully transparent.
        menu.alpha = 0f
        menu.visibility = View.VISIBLE
        menu.animate().alpha(1f).setDuration(180).start()
    }

    /**
     * Shows the gesture hint, or the text hint with its label and action for the given mode.
     */
    fun showHint(currentMode: GestureType) {
        val bindingLocal = binding
        if (currentMode == GestureType.GESTURE) {
            showOverlays()
            bindingLocal.guideGesture.visibility = View.VISIBLE
            bindingLocal.guideBubbleContainer.visibility = View.GONE
            bindingLocal.guideHighlight.visibility = View.GONE
            bindingLocal.guideTrashHighlight.visibility = View.GONE
            val autoHide = ClickHandler(this, 18)
            bindingLocal.guideGestureButton.setOnClickListener(autoHide)
            return
        }
        showOverlays()
        bindingLocal.guideGesture.visibility = View.GONE
        // INVISIBLE keeps the bubble in layout while it is hidden, unlike GONE.
        bindingLocal.guideBubbleContainer.visibility = View.INVISIBLE
        val hintTextResId = when (currentMode.ordinal) {
            0 -> R.string.photo_guide_swipe_text
            1 -> R.string.photo_guide_next_text
            2 -> R.string.photo_guide_previous_text
            3 -> R.string.photo_guide_trash_text
            else -> throw NoWhenBranchMatchedException()
        }
        bindingLocal.guideText.setText(hintTextResId)
        val labelResId = when (currentMode.ordinal) {
            0 -> R.string.photo_guide_swipe_label
            1 -> R.string.photo_guide_next_label
            2 -> R.string.photo_guide_previous_label
            3 -> R.string.photo_guide_trash_label
            else -> throw NoWhenBranchMatchedException()
        }
        bindingLocal.guideLabel.setText(labelResId)
        val callback = ClickRouter(this, currentMode, 4)
        bindingLocal.guideAction.setOnClickListener(callback)
        // Posted to the overlay rather than run directly, so it runs on a later pass of the UI
        // thread, after these view changes.
        val drawer = PhotoGuideRunnable(this,currentMode, 1)
        bindingLocal.guideOverlay.post(drawer)
    }

    companion object {
        /**
         * A measure spec with size 0 and mode 0, which is MeasureSpec.UNSPECIFIED.
         */
        @JvmField
        val UNSPECIFIED_MEASURE = View.MeasureSpec.makeMeasureSpec(0, 0)
    }
}
