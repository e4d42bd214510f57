// Moved from app.animation.AnimatorDispatcher: kinds 0-7, 9, 10, 12, 13 (animation callbacks, animator holder, sliding panel, copies of Material search-bar, progress-indicator, bottom-view, side/bottom-sheet, text-field and transformation internals) with the cancel, repeat and start callbacks, which no built code uses; class name carries the SdkRoles suffix so the file parses
package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.indicator.CircleAnimState
import app.indicator.FrameAnimState
import app.indicator.RingAnimState
import app.mapping.RunningAnimatorHolder
import app.panel.SlidingPanelHolder
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.search.SearchBar
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.transformation.ExpandableTransformationBehavior
import com.google.android.material.textfield.d_2

/** The moved kinds of AnimatorDispatcher, as they were in its callbacks. */
class AnimatorDispatcherSdkRoles(
    val target: Any,
    val kind: Int
) : AnimatorListenerAdapter() {

    /**
     * Only kind 0 reacts to cancel. Animator calls onAnimationEnd after a cancel, so kind 0 also
     * receives onAnimationFinished.
     */
    override fun onAnimationCancel(
        animation: Animator
    ) {

        when (kind) {

            0 -> {
                (target as AnimationCallback).onAnimationCancelled()
            }

            else -> {
                super.onAnimationCancel(animation)
            }
        }
    }

    override fun onAnimationEnd(
        animation: Animator
    ) {

        when (kind) {

            0 -> {
                (target as AnimationCallback).onAnimationFinished()
            }

            1 -> {
                val holder =
                    target as RunningAnimatorHolder

                // Clear the slot only if it still holds this animator, so an older animator ending
                // cannot null out a newer one stored since.
                if (
                    holder.runningAnimator === animation
                ) {
                    holder.runningAnimator = null
                }
            }

            2 -> {
                val holder =
                    target as SlidingPanelHolder

                // Both the translation and the slide offset return to 0 when the slide ends.
                holder.panelView.setTranslationY(0f)
                holder.setSlideOffset(0f)
            }

            // A null target skips the call; 0 is View.VISIBLE.
            3 -> {
                (target as SearchBar?)?.setVisibility(0)
            }

            7 -> {
                (target
                        as HideBottomViewOnScrollBehavior<*>).i =
                    null
            }


            9 -> {
                val behavior =
                    target as SideSheetBehavior<*>

                behavior.f(5)
                val ref = behavior.p

                // Layout is requested only when both the reference and what it points to are
                // non-null.
                if (
                    ref != null &&
                    ref.get() != null
                ) {
                    ref.get()?.requestLayout()
                }
            }

            10 -> {
                val behavior =
                    target as BottomSheetBehavior<*>

                behavior.t(5)
                val ref = behavior.U

                if (
                    ref != null &&
                    ref.get() != null
                ) {
                    ref.get()?.requestLayout()
                }
            }


            12 -> {
                val indicator =
                    target as d_2

                indicator.q()
                indicator.r.start()
            }

            13 -> {
                val behavior =
                    target
                        as ExpandableTransformationBehavior<*>

                behavior.b_3 = null
            }

        }
    }

    override fun onAnimationRepeat(
        animation: Animator
    ) {

        when (kind) {

            4 -> {
                super.onAnimationRepeat(animation)

                val state =
                    target as FrameAnimState

                // Steps by 4 and wraps with the colour count: index 3 with 5 colours becomes 2. An
                // empty colour list makes the modulo throw.
                state.colorIndex =
                    (state.colorIndex + 4) %
                            state.spec.indicatorColors.size
            }

            5 -> {
                super.onAnimationRepeat(animation)

                val state =
                    target as CircleAnimState

                // Steps by one and wraps: with 3 colours, index 2 becomes 0.
                state.colorIndex =
                    (state.colorIndex + 1) %
                            state.spec.indicatorColors.size

                state.colorIndexChanged = true
            }

            6 -> {
                super.onAnimationRepeat(animation)

                val state =
                    target as RingAnimState

                state.colorIndex =
                    (state.colorIndex + 1) %
                            state.spec.indicatorColors.size

                state.colorIndexChanged = true
            }

            else -> {
                super.onAnimationRepeat(animation)
            }
        }
    }

    override fun onAnimationStart(
        animation: Animator
    ) {

        when (kind) {

            0 -> {
                (target as AnimationCallback).onAnimationStarted(animation)
            }

            else -> {
                super.onAnimationStart(animation)
            }
        }
    }
}
