/*
 * Adapts one Animator listener to several kinds of target, chosen by kind. Each callback switches
 * on kind and casts target to the type that kind expects. Kind 1 holds an SVGAImageView weakly: it
 * copies start and cancel into isAnimating, passes the end to the view and passes repeats to the
 * view's callback. Kind 2 drives the layout's touch-close listener, kinds 0 and 3 act only on end,
 * and any other kind hides a Lottie view on end.
 */
package app.gallery

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView
import com.flyjingfish.openimagelib.widget.TouchCloseLayout
import com.opensource.svgaplayer.SVGAImageView
import app.util2.AppUtils
import java.lang.ref.WeakReference

/**
 * The type of target depends on kind: 0 is a function, 1 is a weak reference to an SVGAImageView,
 * 2 is a TouchCloseLayout, 3 is a Runnable, and anything else is a LottieAnimationView. A mismatch
 * throws ClassCastException.
 */
class AnimatorCallback(val target: Any?, val kind: Int) : Animator.AnimatorListener {

    private fun discardStart(animator: Animator) {}

    private fun discardEnd(animator: Animator) {}

    private fun discardCancel(animator: Animator) {}

    private fun discardRepeat(animator: Animator) {
    }

    private fun discardExtra(animator: Animator) {

    }

    override fun onAnimationCancel(animation: Animator) {
        when (kind) {
            0 -> {}
            1 -> {
                val weakHolder = target as WeakReference<SVGAImageView>
                // If the view has already been collected, get() returns null and the flag update
                // is skipped.
                weakHolder.get()?.isAnimating = false
            }
            2 -> {
                val layout = target as TouchCloseLayout
                layout.touchCloseListener.onEndTouch()
            }
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            // Kind 0 runs its function only here; its start, repeat and cancel branches are empty.
            0 -> (target as () -> Unit).invoke()
            1 -> {
                val weakHolder = target as WeakReference<SVGAImageView>
                weakHolder.get()?.let { img ->
                    img.onAnimationEnd(animation)
                }
            }
            2 -> {
                val layout = target as TouchCloseLayout
                layout.touchCloseListener.onTouchScale(1f)
                // On end, kind 2 reports scale 1 before the end of the touch. On cancel it reports only the end.
                layout.touchCloseListener.onEndTouch()
            }
            3 -> (target as Runnable).run()
            else -> {
                val animationView = target as LottieAnimationView
                // Kinds other than 0 to 3 need a LottieAnimationView as target, and it is hidden
                // when the animation finishes.
                AppUtils.hide(animationView)
            }
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
        when (kind) {
            0 -> {}
            1 -> {
                val weakHolder = target as WeakReference<SVGAImageView>
                weakHolder.get()?.let { img ->
                    img.callback?.onRepeat()
                }
            }
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (kind) {
            0 -> {}
            1 -> {
                val weakHolder = target as WeakReference<SVGAImageView>
                weakHolder.get()?.isAnimating = true
            }
        }
    }

    /**
     * Wrapping the view in a WeakReference keeps this listener from holding the view alive.
     */
    constructor(target: SVGAImageView) : this(WeakReference(target), 1)
}
