package limits

import android.app.Activity
import app.iap.DateUtils2
import app.reactive.LimitDialogHelper
import app.util2.AppUtils
import prefs.PreferenceStore

/**
 * The daily delete cap of non-members: at most 30 images a day. [record] counts what was deleted.
 */
class DeleteLimitChecker {
    /** True (and the limit dialog shown) when deleting [count] more is not allowed now. */
    fun shouldBlock(activity: Activity?, count: Int): Boolean {
        if (activity == null) return true
        if (AppUtils.checkZhuoyiInstaller(activity)) return true
        if (PreferenceStore.prefs.getBoolean("sub_expire", false)) return false
        resetIfNewDay()
        if (PreferenceStore.prefs.getInt(KEY_COUNT, 0) + count > 30) {
            LimitDialogHelper.show(activity, 1)
            return true
        }
        return false
    }

    companion object {
        private const val KEY_COUNT = "_delete_key_daily_show_count"
        private const val KEY_DATE = "_delete_key_last_show_date"

        private fun resetIfNewDay() {
            val today = DateUtils2.getCurrentDate()
            if (today != PreferenceStore.prefs.getString(KEY_DATE, "")) {
                PreferenceStore.putInt(0, KEY_COUNT)
                PreferenceStore.putString(KEY_DATE, today)
            }
        }

        /** Adds [count] deleted images to today's count. */
        @JvmStatic
        fun record(count: Int) {
            if (count <= 0) return
            resetIfNewDay()
            PreferenceStore.putInt(PreferenceStore.prefs.getInt(KEY_COUNT, 0) + count, KEY_COUNT)
        }
    }
}
