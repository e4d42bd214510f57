package imagebrowser

import android.graphics.Shader
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import app.callbacks.ClickHandler
import com.torreno.cleaner.imageview.browser.ImageBrowserActivity
import com.torreno.cleaner.video.ClickRouter
import app.binding2.MainLayoutBinding

class OverlayController(val activity: ImageBrowserActivity, val binding: MainLayoutBinding) {
    var compressing = false
    var hintShown = false
    val handler = Handler(Looper.getMainLooper())

    fun setMode(mode: DeleteReason) {
        // The first two steps chain into the next hint; the last two only close the overlay
        val hintMode = when (mode.ordinal) {
            0 -> DeleteReason.ADD_ALBUM
            1 -> DeleteReason.COMPRESS
            2, 3 -> null
            else -> throw NoWhenBranchMatchedException()
        }
        hintMode?.let { shownMode ->
            hideOverlays()
            // Drops any pending guide so only one fires, 1200 ms after this call.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(PhotoGuideRunnable(this, shownMode,0), 1200L)
        } ?: run {
            // The flag is set only when the flow ends, not on the chained steps.
            compressing = (mode == DeleteReason.COMPRESS)
            hideOverlays()
        }
    }

    fun hideOverlays() {
        val b = binding
        b.m.visibility = View.GONE
        b.h.visibility = View.GONE
        b.n.visibility = View.GONE
        b.s.visibility = View.GONE
        val menu = b.q

        // Cancels a running fade-in so it cannot override the hide.
        menu.animate().cancel()
        if (menu.visibility == View.VISIBLE) {
            // The menu fades out over 140 ms, and the next guide step runs only when the fade
            // ends.
            menu.animate().alpha(0f).setDuration(140)
                .withEndAction(DetailGuideTask(this, 2))
                .start()
        } else {
            // Alpha is reset so a later show starts from a known state.
            menu.alpha = 1f
            menu.visibility = View.GONE
            // setRenderEffect exists only from API 31, so this is guarded the same way.
            if (Build.VERSION.SDK_INT >= 31) {
                androidx.media3.exoplayer.audio.a_2.u(b.d)
            }
        }
    }

    fun showOverlays() {
        val b = binding
        if (Build.VERSION.SDK_INT >= 31) b.d.setRenderEffect( 
            androidx.media3.exoplayer.audio.a_2.C(Shader.TileMode.CLAMP)
        )
        val menu = b.q
        menu.animate().cancel()
        // Alpha is set to 0 before making the view visible so it never flashes at full opacity.
        menu.alpha = 0f
        menu.visibility = View.VISIBLE
        menu.animate().alpha(1f).setDuration(180).start()
    }

    /**
     * Shows the gesture hint, or the text hint with its label and action for the given mode.
     */
    fun showHint(currentMode: DeleteReason) {
        val bindingLocal = binding
        if (currentMode == DeleteReason.GESTURE) {
            showOverlays()
            bindingLocal.m.visibility = View.VISIBLE
            bindingLocal.h.visibility = View.GONE
            bindingLocal.n.visibility = View.GONE
            bindingLocal.s.visibility = View.GONE
            val autoHide = ClickHandler(this, 18)
            bindingLocal.l.setOnClickListener(autoHide)
            return
        }
        showOverlays()
        bindingLocal.m.visibility = View.GONE
        // INVISIBLE rather than GONE keeps its layout space.
        bindingLocal.h.visibility = View.INVISIBLE
        // Text and label are chosen by ordinal, so both tables must follow the enum order.
        val hintTextResId = when (currentMode.ordinal) {
            0 -> 2131886916
            1 -> 2131886911
            2 -> 2131886913
            3 -> 2131886921
            else -> throw NoWhenBranchMatchedException()
        }
        bindingLocal.j.setText(hintTextResId)
        val labelResId = when (currentMode.ordinal) {
            0 -> 2131886915
            1 -> 2131886910
            2 -> 2131886912
            3 -> 2131886920
            else -> throw NoWhenBranchMatchedException()
        }
        bindingLocal.i.setText(labelResId)
        val callback = ClickRouter(this, currentMode, 4)
        bindingLocal.k.setOnClickListener(callback)
        val drawer = PhotoGuideRunnable(this,currentMode, 1)
        // Posted so it runs after the menu has been laid out.
        bindingLocal.q.post(drawer)
    }

    companion object {
        @JvmField
        val UNSPECIFIED_MEASURE = View.MeasureSpec.makeMeasureSpec(0, 0)
    }
}
