/*
 * Runs end-of-animation cleanup on the target chosen by kind. Kind 8 detaches a
 * YearReviewFloatingView from its parent. Kind 11 dismisses a TooltipBinding's popup window and
 * resets its tooltip view to full opacity. Any other kind falls back to the adapter's default
 * handling.
 */
package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.binding2.TooltipBinding
import com.torreno.cleaner.common.widget.YearReviewFloatingView

// Shared animator listener; [kind] selects the type of [target] and what is done with it.
class AnimatorDispatcher(
    val target: Any,
    val kind: Int
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(
        animation: Animator
    ) {

        when (kind) {
            8 -> {
                val view =
                    target as YearReviewFloatingView

                val parent =
                    view.parent as? ViewGroup

                // If the view has no ViewGroup parent, the safe cast yields null and no removal
                // happens.
                parent?.removeView(view)
            }
            11 -> {
                val binding =
                    target as TooltipBinding

                (binding.window as PopupWindow)
                    .dismiss()

                (binding.tooltipView as View)
                    .setAlpha(1f)
            }
            else -> {
                super.onAnimationEnd(animation)
            }
        }
    }
}
