/*
 * Contract for an object that draws into an attached Surface and can be released.
 */
package ui.render;

import android.view.Surface;

public interface SurfaceRenderer {
    void attachSurface(Surface surface);

    void release();
}
