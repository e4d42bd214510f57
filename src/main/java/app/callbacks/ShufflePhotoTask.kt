/*
 * Runs deferred shuffle-photo steps. Id 0 jumps the pager to page 0, and any other id shows a
 * SureClickDialog tied to ShufflePhotoAction id 3 while an activity is attached.
 */
package app.callbacks

import com.torreno.cleaner.common.ui.SureClickDialog
import com.torreno.cleaner.main.ShufflePhotoFragment

class ShufflePhotoTask(
    val fragment: ShufflePhotoFragment, val actionId: Int
) : Runnable {
    override fun run() {
        if (actionId == 0) {
            fragment.binding.fourth.setCurrentItem(0, false)
        } else {
            val activity = fragment.activity
            if (activity != null) {
                SureClickDialog(
                    activity, ShufflePhotoAction(fragment, 3)
                ).show()
            }
        }
    }
}
