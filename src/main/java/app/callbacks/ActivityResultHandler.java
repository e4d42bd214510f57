package app.callbacks;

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

/**
 * One callback for several targets; type picks the branch and the cast applied to target.
 */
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
      ActivityResult result2 = (ActivityResult)result;

      switch(type) {
         case 0:
            long recognized = 500L;
            MainActivity recreator1 = (MainActivity) target;
            // Runs the action on the MainActivity target 500 ms later.
            AppUtils.postOnActivityDelayed(recreator1, recognized, new ThunkAction (recreator1, 0));
            break;
         case 1:
            SettingsResultLauncher recreator = (SettingsResultLauncher)target;
            recreator.onSettingsResult.invoke(recreator.helper.currentState());
            break;
         default:
            AlbumPickerHost recreator2 = (AlbumPickerHost)target;
            ArrayList ids;
            // -1 is Activity.RESULT_OK; both the picked items and the callback must be present to
            // start the coroutine.
            if(result2.getResultCode() == -1 && (ids = recreator2.pickedItems) != null && recreator2.callback != null) {
               Function1 callback = recreator2.callback;
               CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(recreator2.activity),
                     null,
                     new AlbumPickCoroutine(callback, recreator2, ids, null),
                     3);
            } else {
               // Any other outcome reports false to the callback, when one is set.
               if(recreator2.callback != null) {
                  recreator2.callback.invoke(Boolean.FALSE);
               }
            }
            break;
      }
   }
}
