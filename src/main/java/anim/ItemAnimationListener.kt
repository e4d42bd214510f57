package anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Ends an animation set up by [builder]: runs its action, then plays the view back to where it was
 * (reverseOnEnd) or puts it back at once (resetOnEnd). Kind 1 is the forward run; 0 the way back.
 */
class ItemAnimationListener(private val builder: ItemAnimationBuilder, private val kind: Int) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        val view = builder.target
        if (kind != 1) return
        builder.action?.invoke()
        if (builder.reverseOnEnd) {
            view.animate().translationX(builder.originalTranslationX).translationY(builder.originalTranslationY)
                .scaleX(builder.originalScaleX).scaleY(builder.originalScaleY).alpha(builder.originalAlpha)
                .setDuration(builder.reverseDuration).start()
        } else if (builder.resetOnEnd) {
            view.translationX = builder.originalTranslationX
            view.translationY = builder.originalTranslationY
            view.scaleX = builder.originalScaleX
            view.scaleY = builder.originalScaleY
            view.alpha = builder.originalAlpha
        }
    }
}
