// Stand-in for OpenImage (com.flyjingfish.openimagelib), which is not served here; written from the app's calls.
package com.flyjingfish.openimagelib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A layout the user drags down to close the viewer; its listener hears the scale and the end of the gesture. */
public class TouchCloseLayout extends FrameLayout {
    private OnTouchCloseListener touchCloseListener;

    public TouchCloseLayout(Context context) {
        this(context, null);
    }

    public TouchCloseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnTouchCloseListener getTouchCloseListener() {
        return touchCloseListener;
    }

    public void setTouchCloseListener(OnTouchCloseListener listener) {
        touchCloseListener = listener;
    }

    /** Hears the drag-to-close gesture of a TouchCloseLayout. */
    public interface OnTouchCloseListener {
        void onTouchScale(float scale);

        void onEndTouch();
    }
}
