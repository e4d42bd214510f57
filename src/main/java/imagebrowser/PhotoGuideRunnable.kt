/*
 * Runnable that either shows a gesture hint or positions the on-screen guide for a gesture type,
 * depending on mode. In layout mode it picks an anchor view for the target and reads the global
 * visible bounds of both the anchor and the guide overlay. It converts those bounds into
 * overlay-relative margins and shows one of two highlight frames centred on the anchor. It then
 * places a bubble above the anchor for next/previous or below it for trash, clamped inside the
 * overlay, and shifts the shown icon toward the anchor centre. All views come from the presenter's
 * binding, and the anchor and overlay must both be visible or the checks throw.
 */
package imagebrowser

import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import app.util.AppUtils
import com.torreno.cleaner.R
import kotlin.math.roundToInt

class PhotoGuideRunnable(
    val presenter: OverlayController,
    val target: GestureType,
    val mode: Int,
) : Runnable {
    override fun run() {
        // Mode 0 shows the hint; any other mode lays out the guide around its anchor.
        when (mode) {
            0 -> {
                // Does nothing if hintShown is already true or the activity is finishing.
                if (!presenter.hintShown && !presenter.activity.isFinishing) {
                    presenter.showHint(target)
                }
            }

            else -> {
                val binding = presenter.binding
                val anchor = when (target) {
                    GestureType.NEXT -> binding.emptyStateBinding.firstAnchor
                    GestureType.PREVIOUS -> binding.emptyStateBinding.secondAnchor
                    // GESTURE has no anchor, so nothing is laid out for it.
                    GestureType.GESTURE -> null
                    GestureType.TRASH -> binding.footerBinding.secondaryView
                }
                if (anchor != null) {
                    val anchorBounds = Rect()
                    // getGlobalVisibleRect returns false when no part of the view is visible; that
                    // case and an empty rect both throw IllegalStateException, so the anchor must
                    // be laid out and on screen.
                    check(anchor.getGlobalVisibleRect(anchorBounds) && !anchorBounds.isEmpty) {
                        "Photo detail guide anchor is not visible"
                    }
                    val overlay = binding.guideOverlay
                    val overlayBounds = Rect()
                    check(overlay.getGlobalVisibleRect(overlayBounds) && !overlayBounds.isEmpty) {
                        "Photo detail guide overlay is not visible"
                    }
                    val animation = binding.iconPrimary
                    val detail = binding.iconSecondary
                    // Trash shows the secondary icon and hides the primary one; next and previous
                    // do the reverse.
                    if (target == GestureType.TRASH) {
                        detail.visibility = View.VISIBLE
                        animation.visibility = View.GONE
                    } else {
                        detail.visibility = View.GONE
                        animation.visibility = View.VISIBLE
                    }
                    val motionFrame = binding.guideTrashHighlight
                    val detailRow = binding.guideHighlight
                    if (target == GestureType.TRASH) {
                        detailRow.visibility = View.GONE
                        motionFrame.visibility = View.VISIBLE
                        val windowLabel = binding.footerBinding.window
                        // Falls back to "1" when the footer's window label is null or blank.
                        binding.bannerText.text = if (windowLabel.text.isNullOrBlank()) {
                            "1"
                        } else {
                            windowLabel.text
                        }
                        // Copies the footer's pending-action animation progress so the guide's
                        // animation shows the same point.
                        binding.lottieView.progress =
                            binding.footerBinding.pendingAction.progress
                        val frameLayout = motionFrame.layoutParams as FrameLayout.LayoutParams
                        // Centres a 50 by 58dp box on the anchor centre in overlay coordinates;
                        // e.g. anchor centre x 300, overlay left 20 and 50dp = 150px at density 3
                        // give leftMargin 300 - 20 - 75 = 205.
                        frameLayout.leftMargin =
                            (anchorBounds.exactCenterX() - overlayBounds.left - AppUtils.dpToPxInt(50) / 2f).roundToInt()
                        frameLayout.topMargin =
                            (anchorBounds.exactCenterY() - overlayBounds.top - AppUtils.dpToPxInt(58) / 2f).roundToInt()
                        motionFrame.layoutParams = frameLayout
                    } else {
                        motionFrame.visibility = View.GONE
                        detailRow.visibility = View.VISIBLE
                        // Icon and title are chosen by direction.
                        binding.guideHighlightIcon.setImageResource(
                            when (target) {
                                GestureType.NEXT -> R.drawable.ic_navigation_flip_forward_gesture
                                GestureType.PREVIOUS -> R.drawable.ic_navigation_flip_backward_gesture
                                // GESTURE and TRASH are never reached here: GESTURE has no anchor, and
                                // TRASH takes the other branch.
                                GestureType.GESTURE -> error("Gesture guide has no anchor highlight")
                                GestureType.TRASH -> error("Trash guide uses a pet highlight")
                            },
                        )
                        binding.guideHighlightTitle.setText(
                            when (target) {
                                GestureType.NEXT -> R.string.photo_gesture_next_title
                                GestureType.PREVIOUS -> R.string.photo_gesture_back_title
                                GestureType.GESTURE -> error("Gesture guide has no anchor highlight")
                                GestureType.TRASH -> error("Trash guide uses a pet highlight")
                            },
                        )
                        val sourceFrame = detailRow.layoutParams as FrameLayout.LayoutParams
                        // Same centring as the trash frame, but for a 64 by 52dp box.
                        sourceFrame.leftMargin =
                            (anchorBounds.exactCenterX() - overlayBounds.left - AppUtils.dpToPxInt(64) / 2f).roundToInt()
                        sourceFrame.topMargin =
                            (anchorBounds.exactCenterY() - overlayBounds.top - AppUtils.dpToPxInt(52) / 2f).roundToInt()
                        detailRow.layoutParams = sourceFrame
                    }
                    val specMode = OverlayController.UNSPECIFIED_MEASURE
                    val bubble = binding.guideBubbleContainer
                    // The bubble is measured with OverlayController's spec, then its size is
                    // raised to at least 156 by 88dp.
                    bubble.measure(specMode, specMode)
                    val minimumWidth = AppUtils.dpToPxInt(156)
                    val bubbleWidth = maxOf(bubble.measuredWidth, minimumWidth)
                    bubble.measure(specMode, specMode)
                    val minimumHeight = AppUtils.dpToPxInt(88)
                    val measuredHeight = maxOf(bubble.measuredHeight, minimumHeight)
                    val centerX = anchorBounds.exactCenterX() - overlayBounds.left
                    val overlayWidth = overlay.width
                    val sideMargin = AppUtils.dpToPxInt(16)
                    // maximumLeft never drops below sideMargin, so coerceIn always gets a valid
                    // range, even when the bubble is wider than the overlay minus both margins.
                    val maximumLeft = maxOf(sideMargin, overlayWidth - bubbleWidth - sideMargin)
                    // Example: overlay width 1080, bubble 468 and margin 48 give maximumLeft 564;
                    // an anchor centre of 1000 gives 766, which is clamped to 564.
                    val left = (centerX - bubbleWidth / 2f).toInt().coerceIn(sideMargin, maximumLeft)
                    val sourceFrame = bubble.layoutParams as FrameLayout.LayoutParams
                    sourceFrame.width = bubbleWidth
                    sourceFrame.leftMargin = left
                    // Next and previous sit 10dp above the anchor's top; trash sits 10dp below its
                    // bottom. GESTURE never reaches this point because it has no anchor.
                    val rawTop = when (target) {
                        GestureType.NEXT,
                        GestureType.PREVIOUS,
                        -> anchorBounds.top - overlayBounds.top - measuredHeight - AppUtils.dpToPxInt(10)

                        GestureType.GESTURE -> error("Gesture guide has no anchor highlight")
                        GestureType.TRASH -> anchorBounds.bottom - overlayBounds.top + AppUtils.dpToPxInt(10)
                    }
                    val maximumTop = overlay.height - measuredHeight - sideMargin
                    // Keeps sideMargin from the overlay's top and bottom; when the overlay is too
                    // short, the upper bound is raised to sideMargin and the top becomes exactly
                    // sideMargin.
                    val top = rawTop.coerceIn(sideMargin, maxOf(sideMargin, maximumTop))
                    sourceFrame.topMargin = top
                    bubble.layoutParams = sourceFrame
                    val focusedIcon = when (target) {
                        GestureType.NEXT,
                        GestureType.PREVIOUS,
                        -> animation

                        GestureType.GESTURE -> error("Gesture guide has no anchor highlight")
                        GestureType.TRASH -> detail
                    }
                    val hiddenIcon = when (target) {
                        GestureType.NEXT,
                        GestureType.PREVIOUS,
                        -> detail

                        GestureType.GESTURE -> error("Gesture guide has no anchor highlight")
                        GestureType.TRASH -> animation
                    }
                    // Shifts the shown icon by the horizontal distance between the anchor centre
                    // and the bubble's centre, so clamping the bubble does not move the icon off
                    // the anchor; with the numbers above, 1000 - (564 + 234) = 202px.
                    focusedIcon.translationX = centerX - (left + bubbleWidth / 2f)
                    // Resets the other icon so a shift set on an earlier run for another target
                    // does not remain.
                    hiddenIcon.translationX = 0f
                    bubble.visibility = View.VISIBLE
                }
            }
        }
    }
}
