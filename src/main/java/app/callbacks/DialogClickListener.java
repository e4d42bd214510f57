/*
 * Handles dialog button clicks with one class, switching on the type code and casting the shared
 * target to the object that branch needs. The clicked button index is never read, so any button
 * triggers the action. Types 0, 1 and 4 launch work in a lifecycle scope, 2 opens the store page,
 * 3 asks for all-files access, and any other value logs the user out.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import app.coroutine.CoroutineLauncher;
import org.greenrobot.eventbus.EventBus;
import app.gallery2.ObjectWrapper;
import app.gallery2.RatingHelper;
import app.login.LogoutEvent;
import app.similar.SimilarUriSubmitCoroutineKt;
import app.ui.ProcessSelectedCoroutine;
import com.torreno.cleaner.GroupGridActivity;
import com.torreno.cleaner.image.BaseDeleteActivity;
import com.torreno.cleaner.image.SimilarActivity;
import com.torreno.cleaner.login.LogoutActivity;
import com.torreno.cleaner.main.MeFragment;
import prefs.PreferenceStore;

import java.util.ArrayList;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;

    public DialogClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object target = this.target;
        switch (this.type) {
            case 0:
                // The job runs in the fragment's lifecycle scope, so it is tied to that fragment's
                // lifecycle.
                CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope((MeFragment)target), null, new ResetSimilarStateJob(), 3);
                break;
            case 1:
                ArrayList gridItems = GroupGridActivity.sharedItems;
                GroupGridActivity gridActivity = (GroupGridActivity)target;
                CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(gridActivity), null, new ProcessSelectedCoroutine(gridActivity, null), 3);
                break;
            case 2:
                PreferenceStore.putBoolean("comment_dialog_show", true);
                RatingHelper.openMarketPage((FragmentActivity)target);
                break;
            case 3:
                // For this type the target is an ObjectWrapper, and the activity is held in its
                // target field rather than passed directly.
                BaseDeleteActivity deleteActivity = (BaseDeleteActivity)((ObjectWrapper)target).target;
                // Below Android 11 (API 30) nothing happens for this button.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    try {
                        Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                        intent.setData(Uri.parse("package:" + deleteActivity.getPackageName()));
                        // This opens the per-app all-files-access screen for this package, and its
                        // result comes back to the activity with request code 1003.
                        deleteActivity.startActivityForResult(intent, 1003);
                    } catch (Exception e) {
                        // If starting the per-app screen throws, the general all-files-access list
                        // opens instead, without a package and without a result callback.
                        deleteActivity.startActivity(new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"));
                    }
                }
                break;
            case 4:
                ArrayList similarItems = SimilarActivity.sharedList;
                SimilarActivity similarActivity = (SimilarActivity)target;
                CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(similarActivity), null, SimilarUriSubmitCoroutineKt.similarUriSubmitCoroutine(similarActivity), 3);
                break;
            default:
                // The three login values are overwritten with empty strings, not removed.
                // Subscribers hear about it through LogoutEvent before the activity finishes.
                PreferenceStore.putString("login_token", "");
                PreferenceStore.putString("login_phone", "");
                PreferenceStore.putString("X_Auth_Token", "");
                EventBus.getDefault().post(new LogoutEvent());
                ((LogoutActivity)target).finish();
        }

    }
}
