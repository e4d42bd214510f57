// Stand-in for SVGAPlayer (com.opensource.svgaplayer), which is not served here; written from the app's calls.
package com.opensource.svgaplayer;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that plays an animation: it shows whatever drawable it is given, keeps whether an
 * animation runs, and tells its callback when one repeats or ends.
 */
public class SVGAImageView extends ImageView {
    private boolean animating;
    private SVGACallback callback;

    public SVGAImageView(Context context) {
        this(context, null, 0);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    /** Stops the running animation; with clear the shown image is removed too. */
    public void stopAnimation(boolean clear) {
        clearAnimation();
        animating = false;
        if (clear) {
            setImageDrawable(null);
        }
    }

    /** The animation has run to its end: it stops, its image is cleared and the callback hears. */
    public void onAnimationEnd(Animator animation) {
        animating = false;
        stopAnimation(true);
        if (callback != null) {
            callback.onFinished();
        }
    }
}
