/*
 * Runnable that applies a posted step to a SwipeableLayout, chosen by kind. Kind 0 only resets the
 * card. Kind 1 resets the card and then reports a cancel. Any other kind reports a start, clears
 * committed and resets the card.
 */
package imagebrowser;

import com.torreno.cleaner.imageview.browser.SwipeableLayout;

public final class SwipeableLayoutTask implements Runnable {

    public final SwipeableLayout layout;
    public final int kind;

    public SwipeableLayoutTask(SwipeableLayout layout, int kind) {
        this.kind = kind;
        this.layout = layout;
    }

    @Override
    public final void run() {
        SwipeableLayout swipeableLayout = this.layout;
        switch (this.kind) {
            case 0:
                int mode = SwipeableLayout.DEFAULT_MODE;
                swipeableLayout.resetCard();
                break;
            case 1:
                int defaultMode = SwipeableLayout.DEFAULT_MODE;
                swipeableLayout.resetCard();
                // The card is reset before onCancel, so the listener sees the card already in its
                // reset position.
                SwipeStateListener cancelListener = swipeableLayout.imageDragListener;
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                break;
            default:
                // Here the order is reversed: onStart runs before committed is cleared and the
                // card is reset.
                SwipeStateListener startListener = swipeableLayout.imageDragListener;
                if (startListener != null) {
                    startListener.onStart();
                }
                // committed is cleared so the new drag does not begin in a committed state.
                swipeableLayout.committed = false;
                swipeableLayout.resetCard();
                break;
        }
    }
}
