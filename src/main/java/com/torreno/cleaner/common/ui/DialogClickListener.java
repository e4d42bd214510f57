/*
 * Handles clicks on the buttons of a SureClickDialog. Action 0 closes the dialog and then runs its
 * sureCallback, while every other action only closes it.
 */
package com.torreno.cleaner.common.ui;

import android.view.View;

public final class DialogClickListener implements View.OnClickListener {

   public final int action;
   public final SureClickDialog dialog;

   public DialogClickListener(SureClickDialog dialog, int action) {
      this.action = action;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      switch (this.action) {
         case 0:
            SureClickDialog dialog = this.dialog;
            dialog.dismiss();
            // The dialog is dismissed before the callback runs, so the callback sees it already
            // closed.
            dialog.sureCallback.invoke();
            break;
         case 1:
            this.dialog.dismiss();
            break;
         default:
            this.dialog.dismiss();
            break;
      }
   }
}
