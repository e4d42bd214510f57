/*
 * Switches SettingsActivity between two display modes on a click. It sets the activity's
 * operationMode, stores the choice under organizer_operation_mode, then asks the activity to
 * redraw its mode icons.
 */
package com.torreno.cleaner.common.ui;

import android.view.View;

import app.gallery2.DisplayMode;
import prefs.PreferenceStore;

public final class OperationModeClickListener implements View.OnClickListener {

   public final int mode;
   public final SettingsActivity activity;

   public OperationModeClickListener(SettingsActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch (this.mode) {
         case 0:
            this.activity.operationMode = DisplayMode.MODE_ONE;
            // The stored value is 1 for mode 0 and 2 for any other mode, so this listener never
            // writes 0 to the preference.
            PreferenceStore.putInt(1, "organizer_operation_mode");
            this.activity.refreshModeIcons();
            break;
         default:
            this.activity.operationMode = DisplayMode.MODE_TWO;
            PreferenceStore.putInt(2, "organizer_operation_mode");
            this.activity.refreshModeIcons();
            break;
      }
   }
}
