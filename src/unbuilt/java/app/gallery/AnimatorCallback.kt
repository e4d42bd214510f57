package app.gallery

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView
import com.flyjingfish.openimagelib.widget.TouchCloseLayout
import com.opensource.svgaplayer.SVGAImageView
import app.lottie.AppUtils
import java.lang.ref.WeakReference
import app.task.Task

/**
 * The type of target depends on kind: 0 is a function, 1 is a weak reference to an SVGAImageView,
 * 2 is a TouchCloseLayout, 3 is a Task, and anything else is a LottieAnimationView. A mismatch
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
                // A cleared reference is skipped, so the listener does not keep the view alive.
                val weakHolder = target as WeakReference<SVGAImageView>
                if (weakHolder.get() != null) {
                    SVGAImageView.m
                }
            }
            2 -> {
                val layout = target as TouchCloseLayout
                layout.g.d()
            }
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> (target as () -> Unit).invoke()
            1 -> {
                val weakHolder = target as WeakReference<SVGAImageView>
                weakHolder.get()?.let { img ->
                    SVGAImageView.b(img, animation)
                }
            }
            2 -> {
                val layout = target as TouchCloseLayout
                layout.g.c(1f)
                // On end, kind 2 calls c(1f) before d(). On cancel it calls only d().
                layout.g.d()
            }
            3 -> (target as Task).run()
            else -> {
                val animationView = target as LottieAnimationView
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
                    img.callback
                }
            }
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (kind) {
            0 -> {}
            1 -> {
                val weakHolder = target as WeakReference<SVGAImageView>
                if (weakHolder.get() != null) {
                    SVGAImageView.m
                }
            }
        }
    }

    /**
     * Wraps the view in a WeakReference and selects kind 1.
     */
    constructor(target: SVGAImageView) : this(WeakReference(target), 1)
}
