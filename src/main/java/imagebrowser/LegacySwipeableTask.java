/*
 * Runnable that applies one posted step to a LegacySwipeableLayout, chosen by kind. Kind 0 settles
 * the swipe. Kinds 1 and 2 notify the swipe listener of open or close, then finish the animation.
 * Any other kind puts the second image back at rotation 0 and x 0.
 */
package imagebrowser;

import com.torreno.cleaner.imageview.browser.LegacySwipeableLayout;

public final class LegacySwipeableTask implements Runnable {

    public final LegacySwipeableLayout layout;
    public final int kind;

    public LegacySwipeableTask(LegacySwipeableLayout layout, int kind) {
        this.kind = kind;
        this.layout = layout;
    }

    @Override
    public final void run() {
        LegacySwipeableLayout imageDragController = this.layout;
        switch (this.kind) {
            case 0:
                int defaultMode = LegacySwipeableLayout.DEFAULT_MODE;
                imageDragController.settleSwipe();
                break;
            case 1:
                // The listener may be unset. In that case only finishAnimation runs, so the layout
                // still leaves its animating state.
                SwipeCallback swipeCallback3 = imageDragController.swipeListener;
                if (swipeCallback3 != null) {
                    swipeCallback3.onOpen();
                }
                // This is called after the callback, so the callback runs while the animation is
                // still unfinished.
                imageDragController.finishAnimation();
                break;
            case 2:
                SwipeCallback swipeCallback4 = imageDragController.swipeListener;
                if (swipeCallback4 != null) {
                    swipeCallback4.onClose();
                }
                imageDragController.finishAnimation();
                break;
            default:
                // Rotation and x are both reset so the second image returns to an upright position
                // at the layout's left edge.
                imageDragController.binding.twoImageView.setRotation(0.0f);
                imageDragController.binding.twoImageView.setX(0.0f);
                break;
        }
    }
}
