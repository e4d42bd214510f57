/*
 * Animation listener that, on each frame, writes a margin through sheetBehavior.a.K into the
 * shared params and asks the view to lay out again.
 */
package app.sidesheet;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.sidesheet.SideSheetBehavior;

import app.animation.AnimationConstants;

public final class MarginAnimator implements ValueAnimator.AnimatorUpdateListener {

    public final SideSheetBehavior sheetBehavior;
    public final ViewGroup.MarginLayoutParams params;
    public final int startMargin;
    public final View view;

    public MarginAnimator(SideSheetBehavior sheetBehavior, ViewGroup.MarginLayoutParams params, int startMargin, View view) {
        this.sheetBehavior = sheetBehavior;
        this.params = params;
        this.startMargin = startMargin;
        this.view = view;
    }

    // Moves the margin from startMargin towards 0 as the animation runs.
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        sheetBehavior.a.K(params, AnimationConstants.lerp(animation.getAnimatedFraction(), startMargin, 0));
        // params is changed in place, so requestLayout is what makes the new margin appear on
        // screen.
        view.requestLayout();
    }
}
