/*
 * Applies fullscreen mode to a window once the given view is attached to a window, passing along
 * the edgeToEdge flag.
 */
package app.device2;

import android.view.View;
import android.view.Window;

import app.util5.AppUtil;

public final class WindowAttachListener implements android.view.View.OnAttachStateChangeListener {
    public final Window window;
    public final boolean edgeToEdge;

    public WindowAttachListener(Window window, boolean edgeToEdge) {
        this.window = window;
        this.edgeToEdge = edgeToEdge;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        // Unregistering first makes the fullscreen call happen only on the first attach.
        view.removeOnAttachStateChangeListener(this);
        AppUtil.setFullscreenMode(this.window, view, this.edgeToEdge);
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {}
}
