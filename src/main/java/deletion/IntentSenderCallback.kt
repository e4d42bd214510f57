package deletion

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.torreno.cleaner.image.DeleteListFragment

/** Kind 3: the user's answer to the system delete request of DeleteListFragment. */
class IntentSenderCallback(private val kind: Int, private val target: Any) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        (target as DeleteListFragment).helper?.onUserAnswer(result.resultCode == Activity.RESULT_OK)
    }
}
