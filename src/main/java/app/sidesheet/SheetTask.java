package app.sidesheet;

import androidx.fragment.app.FragmentActivity;

/**
 * Kind 1: the options of a PromptDialog loading dialog; callback holds the activity, and target,
 * executed and pendingState are the values the dialog reads. (The side- and bottom-sheet settle
 * roles and the feature builder moved to SheetTaskSdkRoles.)
 */
public final class SheetTask {
    public final int kind;
    public Object target;
    public Object callback;
    public boolean executed;
    public int pendingState;

    public SheetTask(FragmentActivity fragmentactivity) {
        kind = 1;
        callback = fragmentactivity;
    }
}
