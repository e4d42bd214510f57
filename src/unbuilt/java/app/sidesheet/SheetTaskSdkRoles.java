// Moved from app.sidesheet.SheetTask: the side-sheet and bottom-sheet settle roles (copies of Material internals) and the feature builder, which no built code uses; class and constructor names carry the SdkRoles suffix so the file parses
package app.sidesheet;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import app.api.Feature;
import app.collect.TaskRunner;
import app.ui.adapter.UiDispatchTask;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

@SuppressWarnings({"unchecked", "unused", "rawtypes"})
public final class SheetTaskSdkRoles {
    // requestSettle uses kind 0 for the side sheet; every other kind goes to the bottom-sheet
    // branch, which casts target.
    public final int kind;
    public Object target;
    public Object callback;
    public boolean executed;
    public int pendingState;

    public SheetTaskSdkRoles() {
        kind = 3;
    }

    public static SheetTask create() {
        final SheetTask self = new SheetTask();
        // Starts with executed true and pendingState 0.
        self.executed = true;
        self.pendingState = 0;
        return self;
    }

    public SheetTask build() {
        // callback must be non-null; otherwise IllegalArgumentException.
        if ((callback != null ? 1 : 0) == 0) {
            throw new IllegalArgumentException("execute parameter required");
        } else {
            // target must be a Feature[] or null here for the cast to hold.
            return new SheetTask(this, (Feature[]) target, executed, pendingState);
        }
    }


    public SheetTaskSdkRoles(SideSheetBehavior sidesheetbehavior) {
        kind = 0;
        target = sidesheetbehavior;
        callback = new UiDispatchTask(this, 0x0F);
    }

    public SheetTaskSdkRoles(BottomSheetBehavior bottomsheetbehavior) {
        kind = 2;
        target = bottomsheetbehavior;
        callback = new TaskRunner(this, 0x14);
    }

    public SheetTaskSdkRoles(SheetTask sheetcenter, Feature aobserver[], boolean flag, int i) {
        kind = 4;
        target = sheetcenter;
        callback = aobserver;
        // executed is true only when the array is non-null and flag is set.
        executed = aobserver != null && flag;
        pendingState = i;
    }

    // Stores the state and posts the settle callback once while the sheet view exists.
    public final void requestSettle(int state) {
        switch (kind) {
            case 0:
                SideSheetBehavior sidesheetbehavior = (SideSheetBehavior) target;
                // Without a live sheet view, the state is neither stored nor posted.
                if ((sidesheetbehavior.p != null && sidesheetbehavior.p.get() != null)) {
                    pendingState = state;
                    // While executed stays true, later calls only replace pendingState, so the
                    // newest state wins.
                    if (!executed) {
                        ViewCompat.postOnAnimation((View) sidesheetbehavior.p.get(), (UiDispatchTask) callback);
                        executed = true;
                    }
                }
                break;
            default:
                BottomSheetBehavior bottomsheetbehavior = (BottomSheetBehavior) target;
                if ((bottomsheetbehavior.U != null && bottomsheetbehavior.U.get() != null)) {
                    pendingState = state;
                    if (!executed) {
                        ViewCompat.postOnAnimation((View) bottomsheetbehavior.U.get(), (TaskRunner) callback);
                        executed = true;
                    }
                }
                break;
        }
    }
}
