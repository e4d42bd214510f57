/*
 * Two-event listener that LegacySwipeableTask calls on open or close before finishing the layout's
 * animation.
 */
package imagebrowser;

public interface SwipeCallback {

    void onOpen();

    void onClose();
}
