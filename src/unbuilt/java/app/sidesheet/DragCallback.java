/*
 * Steers dragging of a side sheet for ViewDragHelper. It decides which view may be captured, keeps
 * the drag horizontal and within the bounds reported by behavior.a, and on release picks state 3
 * or 5 and hands it, with the view, to behavior.h. While the view moves, it also updates the
 * margins of the view held in behavior.q.
 */
package app.sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.math.MathUtils;
import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.sidesheet.SideSheetBehavior;

import app.style.CardStyle;

import java.util.Iterator;
import java.util.Set;

public final class DragCallback extends ViewDragHelper.Callback {

    public final SideSheetBehavior behavior;

    public DragCallback(SideSheetBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // Capture needs both conditions: behavior.h must not equal 1, and the reference in
        // behavior.p must point at this exact child.
        return (behavior.h != 0x01) && ((behavior.p != null) && (behavior.p.get() == child));
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        if (behavior.q != null) {
            View view = (behavior.q != null) ? (View) behavior.q.get() : null;
            if (view != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                if (params != null) {
                    behavior.a.L(params, changedView.getLeft(), changedView.getRight());
                    // L changes params in place, so setLayoutParams is needed for the new margin
                    // to take effect in the next layout.
                    view.setLayoutParams(params);
                }
            }
        }

        Set callbacks = behavior.v;
        if (!callbacks.isEmpty()) {
            behavior.a.f(left);
            Iterator iterator = callbacks.iterator();
            // Any registered callback leads to the thrown error.
            if (iterator.hasNext()) {
                throw CardStyle.unexpectedItem(iterator);
            }
        }
    }

    @Override
    public void onViewDragStateChanged(int state) {
        // 1 is ViewDragHelper's dragging state; behavior.f(1) runs only when behavior.g is also
        // set.
        if ((state == 0x01) && behavior.g) {
            behavior.f(0x01);
        }
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        return MathUtils.clamp(left, behavior.a.o(), behavior.a.n());
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        // Returning the current top keeps the sheet from moving vertically.
        return child.getTop();
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        return behavior.l + behavior.o;
    }

    @Override
    public void onViewReleased(View releasedChild, float xVelocity, float yVelocity) {
        int targetState;
        if (behavior.a.u(xVelocity)) {
            targetState = 3;
        } else if (behavior.a.H(releasedChild, xVelocity)) {
            targetState = (behavior.a.w(xVelocity, yVelocity) || behavior.a.v(releasedChild)) ? 5 : 3;
        } else if (xVelocity == 0 || Math.abs(xVelocity) <= Math.abs(yVelocity)) {
            // With no clear horizontal fling, the nearer offset wins. For example, left 900, l()
            // 764 and m() 1080 give 136 against 180, so the state is 3; a tie goes to 5.
            int diffToMax = Math.abs(releasedChild.getLeft() - behavior.a.l());
            int diffToMin = Math.abs(releasedChild.getLeft() - behavior.a.m());
            targetState = diffToMax >= diffToMin ? 5 : 3;
        } else {
            targetState = 5;
        }

        behavior.h(releasedChild, targetState, true);
    }
}
