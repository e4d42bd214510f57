/*
 * Handles taps on Me screen items by type. Type 0 asks for confirmation before recalculating
 * similar photos, type 1 opens settings, and any other value opens the photo style screen.
 */
package app.callbacks

import android.content.Intent
import android.view.View
import com.torreno.cleaner.common.ui.SettingsActivity
import com.torreno.cleaner.main.MeFragment
import com.torreno.cleaner.main.PhotoStyleActivity
import app.ui2.DialogBuilder
import com.torreno.cleaner.R

class MeItemClickListener(
    private val fragment: MeFragment,
    private val type: Int,
) : (View) -> Unit {
    override fun invoke(it: View) {
        when (this.type) {
            0 -> {
                // requireActivity throws if the fragment is detached, unlike the other branches,
                // which skip the tap when the activity is null.
                val dialog = DialogBuilder(fragment.requireActivity())
                dialog.setTitleText(fragment.getString(R.string.recalculate_title))
                dialog.setMessageText(fragment.getString(R.string.recalculate_message))
                // Confirming runs DialogClickListener kind 0, which launches ResetSimilarStateJob;
                // the negative button has no listener and only closes the dialog.
                dialog.setPositiveButton(fragment.getString(R.string.btn_ok), DialogClickListener(fragment, 0))
                dialog.setNegativeButton(fragment.getString(R.string.album_option_4), null)
                dialog.show()
            }
            1 -> {
                val activity = fragment.activity
                if (activity != null) {
                    activity.startActivity(Intent(activity, SettingsActivity::class.java))
                }
            }
            else -> {
                val activity = fragment.activity
                if (activity != null) {
                    activity.startActivity(Intent(activity, PhotoStyleActivity::class.java))
                }
            }
        }
    }
}
