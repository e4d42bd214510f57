/*
 * Describes one animation segment running from a start value to an end value between startFrame
 * and endFrame. It uses either one interpolator or separate x and y interpolators.
 * getStartProgress and getEndProgress turn the frames into a 0..1 position within the composition,
 * computing each once and caching it in startProgress and endProgress. Without a composition,
 * progress is fixed at 0 and 1, so the keyframe covers the whole animation.
 */
package animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import lottie.LottieComposition;

public class Keyframe<T> {
    public final Interpolator interpolator;
    public final Interpolator xInterpolator;
    public final Interpolator yInterpolator;
    public final float startFrame;
    /**
     * endFrame and endValue stay mutable while the other inputs are final; a null endFrame makes
     * getEndProgress return 1.
     */
    public Float endFrame;
    public T endValue;
    public final LottieComposition composition;
    public final T startValue;
    public float startValueFloat = -3987645.8f;
    public float endValueFloat = -3987645.8f;
    public int startValueInt = 784923401;
    public int endValueInt = 784923401;
    /**
     * Float.MIN_VALUE marks a progress not yet computed; the getters replace it on their first
     * call when a composition is set.
     */
    public float startProgress = Float.MIN_VALUE;
    public float endProgress = Float.MIN_VALUE;
    public PointF pathCp1 = null;
    public PointF pathCp2 = null;

    public Keyframe(LottieComposition composition, T startValue, T endValue, Interpolator interpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Per-axis form with no end frame, so getEndProgress yields 1 once a composition is set.
     */
    public Keyframe(LottieComposition composition, T startValue, T endValue, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = null;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = null;
    }

    public Keyframe(LottieComposition composition, T startValue, T endValue, Interpolator interpolator, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Constant keyframe: the same start and end value, with no composition or interpolators, so
     * isStatic is true and progress runs from 0 to 1.
     */
    public Keyframe(T value) {
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.valueOf(Float.MAX_VALUE);
    }

    /**
     * The arguments are cast to T unchecked, so a mismatched T only fails later, where the values
     * are used.
     */
    public Keyframe(k.c startValue, k.c endValue) {
        this.composition = null;
        this.startValue = (T) startValue;
        this.endValue = (T) endValue;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.valueOf(Float.MAX_VALUE);
    }

    public final float getEndProgress() {
        LottieComposition composition = this.composition;
        if (composition == null) {
            return 1.0f;
        }
        if (this.endProgress == Float.MIN_VALUE) {
            if (this.endFrame == null) {
                this.endProgress = 1.0f;
            } else {
                float start = getStartProgress();
                // The frame span over the composition length is added to the start progress: with
                // a composition of 0..100, startFrame 25 and endFrame 50, this gives 25/100 + 0.25
                // = 0.5.
                this.endProgress = (this.endFrame.floatValue() - this.startFrame) / (composition.endFrame - composition.startFrame) + start;
            }
        }
        return this.endProgress;
    }

    public final float getStartProgress() {
        LottieComposition composition = this.composition;
        if (composition == null) {
            return 0.0f;
        }
        if (this.startProgress == Float.MIN_VALUE) {
            float compositionStart = composition.startFrame;
            // Offset from the composition start over its length: with a composition of 0..100,
            // startFrame 25 gives 0.25. Equal composition start and end frames give a zero
            // divisor, so float division yields an infinite or NaN result.
            this.startProgress = (this.startFrame - compositionStart) / (composition.endFrame - compositionStart);
        }
        return this.startProgress;
    }

    /**
     * Static only when all three interpolators are null.
     */
    public final boolean isStatic() {
        return this.interpolator == null && this.xInterpolator == null && this.yInterpolator == null;
    }

    @Override
    public final String toString() {
        return "Keyframe{startValue=" + ((Object) this.startValue) + ", endValue=" + ((Object) this.endValue) + ", startFrame=" + this.startFrame + ", endFrame=" + this.endFrame + ", interpolator=" + this.interpolator + '}';
    }
}
