/*
 * Bundles the shuffle-photo screen's follow-up steps as a no-argument callback chosen by actionId,
 * so the loader, the thumbnail animation, the tip card and the confirm dialog can each be handed
 * one.
 */
package app.callbacks

import app.ext.hide
import app.ext.show
import app.reactive.LimitDialogHelper
import app.util.AppUtils
import com.torreno.cleaner.main.ShufflePhotoFragment
import java.io.File
import stats.ResultUtils

class ShufflePhotoAction(
    val fragment: ShufflePhotoFragment, val actionId: Int
) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            // Restores the pager once the thumbnail animation has finished
            0 -> {
                fragment.binding.fourth.show()
                fragment.binding.third.hide()
                fragment.binding.second.hide()
                fragment.binding.second.removeAllViews()
            }

            // Id 1 is passed to loadShuffleSet. It posts ShufflePhotoTask id 1, whose
            // SureClickDialog in turn runs id 3.
            1 -> AppUtils.postToMainThread(ShufflePhotoTask(fragment, 1))
            2 -> {
                if (app.gnss.AppUtils.shouldShowAd()) {
                    LimitDialogHelper.showLimitDialog(fragment.activity, 3)
                } else {
                    app.gnss.AppUtils.recordDailyShow()
                    fragment.checkDailyLimit()
                }
            }

            else -> {
                File(ResultUtils.appContext.filesDir, "shuffle_image_set").delete()
                fragment.checkDailyLimit()
            }
        }
    }
}
