package app.reactive

import android.app.Activity
import android.content.Intent
import app.ui2.DialogBuilder
import com.torreno.cleaner.R
import com.torreno.cleaner.common.sub.IAPActivity

/**
 * Tells a user without membership that today's free uses are spent and offers the membership
 * screen. kind: 1 = delete, 3 = shuffle, 4 = compress.
 */
object LimitDialogHelper {

    @JvmStatic
    fun show(activity: Activity?, kind: Int) {
        if (activity == null || activity.isFinishing || activity.isDestroyed) return
        val message = when (kind) {
            1 -> R.string.frame_limit_delete
            3 -> R.string.frame_limit_shuffle
            4 -> R.string.frame_limit_compress
            else -> R.string.frame_limit_other
        }
        DialogBuilder(activity).apply {
            setTitle(activity.getString(R.string.frame_limit_title))
            setMessage(activity.getString(message))
            setNegativeButton(activity.getString(R.string.frame_dialog_cancel), null)
            setPositiveButton(activity.getString(R.string.frame_limit_buy)) { _, _ ->
                activity.startActivity(
                    Intent(activity, IAPActivity::class.java).putExtra(IAPActivity.PARAM_SOURCE, "limit_$kind")
                )
            }
            show()
        }
    }

    @JvmStatic
    fun showLimitDialog(activity: Activity?, kind: Int) = show(activity, kind)
}
