/*
 * Animates a thumbnail container between two layout states. On each animator frame it linearly
 * interpolates width, inner inset and corner radius from startBounds to endBounds by the animated
 * fraction, then applies them. The container keeps a fixed 31dp height and 4dp end margin
 * throughout. The image and delete overlay fill the container with the same inset on every side.
 * The animator must emit Float values, because the animated value is cast directly, and the
 * container's parent must supply MarginLayoutParams.
 */
package imagebrowser

import android.animation.ValueAnimator
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.binding2.PhotoItemBinding
import app.util.AppUtils

class ImageExpandListener(
    val container: View,
    val views: PhotoItemBinding,
    val startBounds: ThumbSelectionLayoutState,
    val endBounds: ThumbSelectionLayoutState
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fraction = animation.animatedValue as Float
        // For example, widths 100 and 200 at fraction 0.25 give 125; toInt truncates toward zero.
        val width = (startBounds.widthPx + (endBounds.widthPx - startBounds.widthPx) * fraction).toInt()
        val inset = (startBounds.insetPx + (endBounds.insetPx - startBounds.insetPx) * fraction).toInt()
        val radius = startBounds.radiusPx + (endBounds.radiusPx - startBounds.radiusPx) * fraction
        val params = container.layoutParams as ViewGroup.MarginLayoutParams
        params.width = width
        params.height = AppUtils.dpToPxInt(31)
        params.marginEnd = AppUtils.dpToPxInt(4)
        container.layoutParams = params
        updateView(views.imageIv, inset)
        updateView(views.deleteOverlay, inset)
        views.imageIv.apply {
            setRoundRadius(radius)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }

    private fun updateView(view: View, inset: Int) {
        val params = view.layoutParams as FrameLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.CENTER
        params.setMargins(inset, inset, inset, inset)
        view.layoutParams = params
    }
}
