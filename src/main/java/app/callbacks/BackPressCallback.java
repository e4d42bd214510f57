/*
 * Handles back presses and is enabled from construction because of super(true). Type 0 sends
 * MainActivity's whole task to the background instead of finishing the activity. Any other type
 * passes the press to SimilarActivity's own handler.
 */
package app.callbacks;

import androidx.activity.OnBackPressedCallback;

import com.factory.framework.base.BaseToolbarActivity;
import com.torreno.cleaner.image.SimilarActivity;
import com.torreno.cleaner.main.MainActivity;

import java.util.ArrayList;

public final class BackPressCallback extends OnBackPressedCallback {
    public final BaseToolbarActivity activity;
    public final int type;

    public BackPressCallback(BaseToolbarActivity activity, int type) {
        super(true);
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        BaseToolbarActivity activity = this.activity;
        switch (this.type) {
            case 0:
                ((MainActivity)activity).moveTaskToBack(true);
                break;
            default:
                ArrayList list = SimilarActivity.sharedList;
                ((SimilarActivity)activity).handleBackPressed();
        }

    }
}
