/*
 * Handles a click on a PromptDialog button by a kind fixed at construction, so one class can back
 * both buttons of the dialog.
 */
package app.similar;

import android.view.View;

import app.callbacks.ThunkAction;
import app.ui2.PromptDialog;

public final class DialogCallbackClickListener implements View.OnClickListener {
    public final PromptDialog dialog;
    public final int kind;

    public DialogCallbackClickListener(PromptDialog promptDialog, int i) {
        this.kind = i;
        this.dialog = promptDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // kind 0 runs the dialog's callback before dismissing
        switch (this.kind) {
            case 0:
                // Whatever getTitleView returns is cast to ThunkAction here, so if it is not one
                // the cast throws and dismiss never runs.
                PromptDialog promptDialog = this.dialog;
                ((ThunkAction) promptDialog.getTitleView()).invoke();
                promptDialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
