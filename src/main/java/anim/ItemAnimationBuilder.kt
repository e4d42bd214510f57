package anim

import android.animation.TimeInterpolator
import android.view.View

/**
 * The settings of a one-shot view animation: where it goes, how long it takes, and what happens at
 * the end (run [action], play back over [reverseDuration], restore the original transform).
 */
class ItemAnimationBuilder(val target: View) {
    var translationX = 0f
    var translationY = 0f
    var scaleX = 1f
    var scaleY = 1f
    var fromAlpha = 1f
    var toAlpha = 1f
    var duration = 300L
    var reverseDuration = 300L
    var reverseOnEnd = false
    var resetOnEnd = false
    var interpolator: TimeInterpolator? = null
    var action: (() -> Unit)? = null
    var originalTranslationX = 0f
    var originalTranslationY = 0f
    var originalScaleX = 1f
    var originalScaleY = 1f
    var originalAlpha = 1f
}
