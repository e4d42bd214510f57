/*
 * Saves one integer sheet state alongside the superclass state. The behavior constructor copies
 * behavior.h, and writeToParcel writes it after the super state. The Parcel constructor reads it
 * back in that same order.
 */
package app.sidesheet;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

import com.google.android.material.sidesheet.SideSheetBehavior;

import app.state.SavedStateCreator;

public final class SideSheetSavedState extends AbsSavedState {

    public static final Parcelable.Creator<SideSheetSavedState> CREATOR = new SavedStateCreator(7);

    public final int sheetState;

    public SideSheetSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        sheetState = source.readInt();
    }

    public SideSheetSavedState(Parcelable superState, SideSheetBehavior behavior) {
        super(superState);
        sheetState = behavior.h;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(sheetState);
    }
}
