/*
 * Listens to an animation, clears the holder's running animator when it ends, and applies the
 * final thumbnail style only if the animation was not cancelled.
 */
package imagebrowser

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.binding2.PhotoItemBinding
import kotlin.jvm.internal.Ref

class HideAnimatorListener(
    private val cancelled: Ref.BooleanRef,
    private val holder: ItemSelectionAnimator,
    private val view: View,
    private val binding: PhotoItemBinding,
    private val visibleAtEnd: Boolean,
) : AnimatorListenerAdapter() {

    override fun onAnimationCancel(animation: Animator) {
        cancelled.element = true
    }

    /**
     * Android also calls this after a cancel, so the shared flag stops a cancelled run from
     * restyling the thumbnail.
     */
    override fun onAnimationEnd(animation: Animator) {
        holder.animator = null
        if (!cancelled.element) {
            styleThumbnail(view, binding, visibleAtEnd)
        }
    }
}
