/*
 * Handles clicks for SimilarKeptActivity. Mode 0 finishes the activity with result -1 (RESULT_OK).
 * Any other mode shows a PromptDialog whose action is ThunkAction(activity, 7).
 */
package app.similar

import android.view.View
import app.callbacks.ThunkAction
import app.ui2.PromptDialog
import com.torreno.cleaner.image.SimilarKeptActivity

internal class KeptActivityClickListener(
    private val activity: SimilarKeptActivity,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                activity.setResult(-1)
                activity.finish()
            }
            else -> {
                PromptDialog(
                    activity,
                    ThunkAction(activity, 7)
                ).show()
            }
        }
    }
}
