/*
 * Holds a main-looper Handler, created at class load, whose messages go to a
 * SwitchingHandlerCallback of type 0.
 */
package app.ui.handler;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;

import animation.AnimationConstants;

public abstract class MainThreadHandler {

    public static final int value = 0;

    static {
        // Loads the shared animation constants before the handler is created.
        LinearInterpolator interpolator = AnimationConstants.LINEAR_INTERPOLATOR;
    }

    /**
     * Type 0 selects the callback branch for message codes 0 and 1.
     */
    private static final Handler SWITCHING_HANDLER = new Handler(Looper.getMainLooper(), new SwitchingHandlerCallback(0));
}
