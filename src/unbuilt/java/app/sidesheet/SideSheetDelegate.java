/*
 * Supplies the edge-specific geometry a side sheet needs: offsets, margins, drag fractions and
 * fling tests, with each method switching on side. Offsets are computed from behavior's integer
 * fields m, l, n and o. f measures how far a position lies between m() and l().
 */
package app.sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

/** Sheet geometry for one edge: side 0 is the left edge, any other value the right edge. */
public final class SideSheetDelegate extends com.bumptech.glide.d_2 {

    public final int side;
    public final SideSheetBehavior behavior;

    public SideSheetDelegate(SideSheetBehavior behavior, int side) {
        this.side = side;
        this.behavior = behavior;
    }

    // Projects the view's edge by the velocity and compares it against 0.5.
    @Override
    public boolean H(View child, float xVelocity) {
        switch (side) {
            case 0:
                // For example, side 0 with left 10, velocity -20 and behavior.k 0.5 projects to 0,
                // so the result is false.
                return Math.abs((child.getLeft() + (xVelocity * behavior.k))) > 0.5f;
            default:
                return Math.abs((child.getRight() + (xVelocity * behavior.k))) > 0.5f;
        }
    }

    // Sets the margin on this sheet's edge.
    @Override
    public void K(ViewGroup.MarginLayoutParams params, int value) {
        switch (side) {
            case 0:
                params.leftMargin = value;
                return;
            default:
                params.rightMargin = value;
        }
    }

    // Moves the sibling's margin along with the sheet's left and right edges.
    @Override
    public void L(ViewGroup.MarginLayoutParams params, int childLeft, int childRight) {
        switch (side) {
            case 0:
                // Side 0 uses the child's right edge as the left margin. Both sides change the
                // margin only while childLeft is at most behavior.m. For side 1, behavior.m 1080
                // and childLeft 764 give a right margin of 316.
                if (childLeft <= behavior.m) {
                    params.leftMargin = childRight;
                }
                return;
            default:
                if (childLeft <= behavior.m) {
                    params.rightMargin = behavior.m - childLeft;
                }
        }
    }

    @Override
    public int e(ViewGroup.MarginLayoutParams params) {
        switch (side) {
            case 0:
                return params.leftMargin;
            default:
                return params.rightMargin;
        }
    }

    // Fraction of the way from the hidden offset to the expanded offset.
    @Override
    public float f(int value) {
        switch (side) {
            case 0:
                // Side 0 example: behavior.n 0, o 16 and l 300 give l() 16 and m() -316, so
                // f(-150) = 166 / 332 = 0.5.
                return (value - m()) / (float) (l() - m());
            default:
                // Side 1 example: behavior.m 1080, l 300 and o 16 give l() 764, so f(922) = 158 /
                // 316 = 0.5.
                return (behavior.m - value) / (float) (behavior.m - l());
        }
    }

    @Override
    public int k(ViewGroup.MarginLayoutParams params) {
        switch (side) {
            case 0:
                return params.leftMargin;
            default:
                return params.rightMargin;
        }
    }

    @Override
    public int l() {
        switch (side) {
            case 0:
                return Math.max(0, behavior.n + behavior.o);
            default:
                return Math.max(0, behavior.m - behavior.l - behavior.o);
        }
    }

    @Override
    public int m() {
        switch (side) {
            case 0:
                return -behavior.l - behavior.o;
            default:
                return behavior.m;
        }
    }

    @Override
    public int n() {
        switch (side) {
            case 0:
                return behavior.o;
            default:
                return behavior.m;
        }
    }

    /**
     * o() and n() form a pair of bounds: side 0 gives -behavior.l to behavior.o, and side 1 gives
     * l() to behavior.m.
     */
    @Override
    public int o() {
        switch (side) {
            case 0:
                return -behavior.l;
            default:
                return l();
        }
    }

    @Override
    public int p(View view) {
        switch (side) {
            case 0:
                // Side 0 extends the view's right edge by behavior.o; side 1 moves its left edge
                // back by behavior.o.
                return view.getRight() + behavior.o;
            default:
                return view.getLeft() - behavior.o;
        }
    }

    @Override
    public int q(CoordinatorLayout parent) {
        switch (side) {
            case 0:
                return parent.getLeft();
            default:
                return parent.getRight();
        }
    }

    @Override
    public int s() {
        switch (side) {
            case 0:
                return 0x01;
            default:
                return 0;
        }
    }

    @Override
    public boolean u(float xVelocity) {
        switch (side) {
            case 0:
                // A positive velocity counts for side 0 and a negative one for side 1; zero
                // velocity is false for both.
                return xVelocity > 0;
            default:
                return xVelocity < 0;
        }
    }

    @Override
    public boolean v(View child) {
        switch (side) {
            case 0:
                return child.getRight() < (l() - m()) / 2;
            default:
                // Side 1 compares the left edge with the integer midpoint of behavior.m and l();
                // with 1080 and 764 that midpoint is 922.
                return child.getLeft() > (behavior.m + l()) / 2;
        }
    }

    // A mainly horizontal fling faster than 500.
    @Override
    public boolean w(float xVelocity, float yVelocity) {
        switch (side) {
            case 0:
                // Both sides apply the same test, and equal speeds on both axes return false.
                if (Math.abs(xVelocity) > Math.abs(yVelocity)) {
                    return Math.abs(xVelocity) > 500;
                }
                return false;
            default:
                if (Math.abs(xVelocity) > Math.abs(yVelocity)) {
                    return Math.abs(xVelocity) > 500;
                }
                return false;
        }
    }
}
