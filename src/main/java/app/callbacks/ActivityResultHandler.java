/*
 * Runs one of three actions when an activity result arrives, chosen by the type code given at
 * construction. The single target object is cast to whatever that action needs. Type 0 schedules a
 * MainActivity task 500 ms later, and type 1 reports the settings helper's current state. Any
 * other type reads picked items from an album picker host and either starts a coroutine or reports
 * false.
 */
package app.callbacks;

import android.app.Activity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.LifecycleOwnerKt;

import app.coroutine.CoroutineLauncher;
import app.gallery2.AlbumPickCoroutine;
import app.gallery2.AlbumPickerHost;
import app.gallery2.SettingsResultLauncher;
import app.gnss.AppUtils;
import com.torreno.cleaner.main.MainActivity;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
   public final int type;
   public final Object target;

   public ActivityResultHandler(Object target, int type) {
      this.type = type;
      this.target = target;
   }

   @Override
   public final void onActivityResult(ActivityResult result) {
      Object target = this.target;
      int type = this.type;

      // The target's class must match the type. For example, type 1 with a MainActivity target
      // fails with ClassCastException at the cast.
      switch(type) {
         case 0:
            long delayMs = 500L;
            MainActivity mainActivity = (MainActivity) target;
            // This branch ignores the result code, so the delayed ThunkAction runs whether the
            // launched activity returned OK or was cancelled.
            AppUtils.postOnActivityDelayed(mainActivity, delayMs, new ThunkAction (mainActivity, 0));
            break;
         case 1:
            SettingsResultLauncher launcher = (SettingsResultLauncher)target;
            // The result is ignored here too: the callback always receives the helper's state as
            // it is now.
            launcher.onSettingsResult.invoke(launcher.helper.currentState());
            break;
         default:
            AlbumPickerHost host = (AlbumPickerHost)target;
            ArrayList ids;
            // Both the picked items and the callback must be present to start the coroutine.
            if(result.getResultCode() == Activity.RESULT_OK && (ids = host.pickedItems) != null && host.callback != null) {
               Function1 callback = host.callback;
               // The coroutine runs in the host activity's lifecycle scope and receives the same
               // callback, so the callback is called from inside that coroutine, not here.
               CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(host.activity),
                     null,
                     new AlbumPickCoroutine(callback, host, ids, null),
                     3);
            } else {
               // A non-OK result or a null picked list reports false, unless no callback is set,
               // in which case nothing happens.
               if(host.callback != null) {
                  host.callback.invoke(Boolean.FALSE);
               }
            }
            break;
      }
   }
}
