/*
 * Routes a click on one of a SimilarActionDialog's buttons by an integer kind fixed at
 * construction, so one class serves several buttons. The confirm and cancel paths fetch the
 * dialog's optional listener, invoke it if present and then dismiss the dialog.
 */
package app.similar;

import android.view.View;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final SimilarActionDialog dialog;
    public final int kind;

    public DialogButtonClickListener(SimilarActionDialog similarActionDialog, int i) {
        this.kind = i;
        this.dialog = similarActionDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // kind 0 only dismisses, 1 confirms, anything else cancels
        switch (this.kind) {
            case 0:
                this.dialog.dismiss();
                return;
            case 1: {
                SimilarActionDialog similarActionDialog = this.dialog;
                // The listener runs before dismiss, so it still sees the dialog open; a null
                // listener just skips to dismissing.
                if (similarActionDialog.getConfirmListener() != null) similarActionDialog.getConfirmListener().invoke();
                similarActionDialog.dismiss();
                return;
            }
            default: {
                SimilarActionDialog similarActionDialog = this.dialog;
                if (similarActionDialog.getCancelListener() != null) similarActionDialog.getCancelListener().invoke();
                similarActionDialog.dismiss();
                return;
            }
        }
    }
}
