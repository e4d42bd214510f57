/*
 * Supplies a value for an animated property. getValueInternal copies the keyframe bounds and
 * progress into one reused LottieFrameInfo and passes it to getValue, which by default returns the
 * fixed value given at construction.
 */
package animation;

import d.j0;

public class LottieValueCallback {
    public final LottieFrameInfo frameInfo = new LottieFrameInfo();
    public final j0 value;

    public LottieValueCallback() {
        this.value = null;
    }

    public LottieValueCallback(j0 value) {
        this.value = value;
    }

    public Object getValue(LottieFrameInfo frameInfo) {
        return this.value;
    }

    public final Object getValueInternal(float startFrame, float endFrame, Object startValue, Object endValue, float linearKeyframeProgress, float interpolatedKeyframeProgress, float overallProgress) {
        // The same info object is overwritten on every call, so its contents hold only until the
        // next call.
        LottieFrameInfo info = this.frameInfo;
        info.startFrame = startFrame;
        info.endFrame = endFrame;
        info.startValue = startValue;
        info.endValue = endValue;
        info.linearKeyframeProgress = linearKeyframeProgress;
        info.interpolatedKeyframeProgress = interpolatedKeyframeProgress;
        info.overallProgress = overallProgress;
        return getValue(info);
    }
}
