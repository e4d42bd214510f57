/*
 * Handles an Integer index from a GroupGridActivity callback in one of two ways chosen by kind.
 * Kind 0 stores and applies a sort choice, and any other kind starts a drag selection at that
 * item. Both paths return Unit.
 */
package app.ui;

import com.torreno.cleaner.GroupGridActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import prefs.PreferenceStore;


import select.DragSelectTouchListener;
import select.SelectionReceiver;

public final class GroupGridClickHandler implements Function1<Object, Object> {
    public final GroupGridActivity activity;
    public final int kind;

    public GroupGridClickHandler(GroupGridActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        // A non-Integer argument throws ClassCastException here.
        int index = (Integer) value;
        switch (kind) {
            case 0:
                GroupGridActivity activity = this.activity;
                // The value is the index and the key is built from the activity's current
                // sortType, so each sortType keeps its own choice; sortType 2 writes to
                // sort_type2.
                PreferenceStore.putInt(index, "sort_type" + activity.sortType);
                activity.applySort(index);
                return Unit.INSTANCE;
            default:
                GroupGridActivity activity2 = this.activity;
                DragSelectTouchListener listener = activity2.itemTouchListener;
                // Skips when no listener is attached or a drag is already active, so a repeat call
                // cannot restart an ongoing drag.
                if (listener != null && !listener.active) {
                    listener.active = true;
                    listener.scrollHandler.reset();
                    listener.startPosition = index;
                    listener.endPosition = index;
                    SelectionReceiver receiver = listener.receiver;
                    // Records the item's prior state, then flips only this one item, because start
                    // and end are both the index.
                    listener.initialSelected = receiver.isSelected(index);
                    receiver.setSelected(index, index, !listener.initialSelected);
                }
                return Unit.INSTANCE;
        }
    }
}
