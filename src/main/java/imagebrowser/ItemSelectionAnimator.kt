/*
 * Animates a photo thumbnail between its selected and plain layouts. Only one ValueAnimator is
 * kept in animator, and it is cancelled before a new one starts. The update listener interpolates
 * between the two layout states, and the end listener shares a finished flag.
 */
package imagebrowser

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import display.DisplayUtils
import app.binding2.PhotoItemBinding

import kotlin.jvm.internal.Ref
import com.torreno.cleaner.R

class ItemSelectionAnimator {
    @JvmField
    var animator: ValueAnimator? = null

    fun animateLayout(
        itemView: View,
        binding: PhotoItemBinding,
        selected: Boolean,
        animate: Boolean
    ) {
        // Cancels a still-running change, so the previous animator stops driving these views.
        animator?.cancel()

        // Selected means a 31dp size, a 3dp gap and a 3dp corner; plain means 24dp, no gap and a
        // 6dp corner.
        val targetSize = if (selected) DisplayUtils.dpToPxInt(31) else DisplayUtils.dpToPxInt(24)
        val targetGap = if (selected) DisplayUtils.dpToPxInt(3) else 0
        val targetCorner = if (selected) DisplayUtils.dpToPxFloat(3) else DisplayUtils.dpToPxFloat(6)
        val toState = ThumbSelectionLayoutState(targetSize, targetGap, targetCorner)

        itemView.setBackgroundResource(if (selected) R.drawable.item_select_bg else R.color.browser_transparent)
        binding.image.scaleType = ImageView.ScaleType.CENTER_CROP

        if (!animate) {
            styleThumbnail(itemView, binding, selected)
            return
        }

        // Current layout state read back from the views
        val imageParams = binding.image.layoutParams as? FrameLayout.LayoutParams
        val fromLeftMargin = imageParams?.leftMargin ?: 0
        // A width that is not positive, such as MATCH_PARENT or WRAP_CONTENT, falls back to the
        // plain 24dp size.
        val startSize = itemView.layoutParams?.width?.takeIf { it > 0 } ?: DisplayUtils.dpToPxInt(24)
        // The corner is inferred from the margin: any positive left margin counts as the selected
        // 3dp corner.
        val startCorner = if (fromLeftMargin > 0) DisplayUtils.dpToPxFloat(3) else DisplayUtils.dpToPxFloat(6)
        val fromState = ThumbSelectionLayoutState(startSize, fromLeftMargin, startCorner)

        // When the views already match the target state, they are styled directly without starting
        // an animator.
        if (fromState == toState) {
            styleThumbnail(itemView, binding, selected)
            return
        }

        val anim = ValueAnimator.ofFloat(0f, 1f)
        // Mutable flag shared with HideAnimatorListener.
        val finished = Ref.BooleanRef()
        anim.duration = 160L
        anim.interpolator = DecelerateInterpolator()
        anim.addUpdateListener(ImageExpandListener(itemView, binding, fromState, toState))
        anim.addListener(HideAnimatorListener(finished, this, itemView, binding, selected))
        anim.start()
        animator = anim
    }
}
