/*
 * Hides a swipe indicator once the animated value passes 0.2: mode 0 hides the delete view when
 * the magnitude exceeds it, any other mode hides the like view only for positive values above it.
 */
package imagebrowser

import android.animation.ValueAnimator
import com.torreno.cleaner.imageview.browser.LegacySwipeableLayout
import kotlin.math.abs
import app.util2.AppUtils

class SwipeAnimationListener(
    private val layout: LegacySwipeableLayout,
    private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                // The animator must produce Float values, or this cast throws.
                val value = animation.animatedValue as Float
                if (abs(value) > 0.2f) {
                    val deleteLottie = layout.binding.deleteLottie
                    AppUtils.hide(deleteLottie)
                }
            }

            else -> {
                val value = animation.animatedValue as Float
                if (value > 0.2f) {
                    val likeLottie = layout.binding.likeLottie
                    AppUtils.hide(likeLottie)
                }
            }
        }
    }

}
