/*
 * Listener for a swipeable layout's drag; SwipeableLayoutTask calls onStart and onCancel on it.
 */
package imagebrowser;

import android.graphics.Rect;

public interface SwipeStateListener {

    void reset();

    boolean isAnimating();

    Rect getBounds();

    void onStart();

    void setProgress(float progress);

    void onCancel();

    void onEnd();
}
