/*
 * Sends the menu buttons of the similar-images screen to the activity, with one listener instance
 * per button. Most actions first close the auto-select menu. They then change the selection, open
 * another screen, or toggle a view's visibility. The sort tab to show is read from preferences,
 * with a separate key for each filter type.
 */
package app.similar

import android.content.Intent
import android.view.View
import app.callbacks.ActionPredicate
import com.torreno.cleaner.image.DeleteListActivity
import com.torreno.cleaner.image.SimilarActivity
import com.torreno.cleaner.image.SimilarKeptActivity
import com.umeng.analytics.MobclickAgent
import prefs.PreferenceStore
import stats.ResultUtils
import app.util2.AppUtils
import media.ImageItem

/**
 * Each action value is one menu button: 0 delete, 1 back, 2 sort menu, 3 auto-select menu toggle,
 * 4 deselect all, 5 kept groups, 6 trash, 7 hide the menu, anything else selectDuplicatesFrom.
 */
internal class SimilarMenuClickListener(
    private val activity: SimilarActivity,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                if (ResultUtils.isAnalyticsEnabled()) {
                    try {
                        MobclickAgent.onEvent(this.activity, "core_similar_list_delete")
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
                activity.checkAndDelete()
            }

            1 -> {
                activity.handleBackPressed()
            }

            2 -> {
                // The key is the prefix plus the filter type, so filter type 2 reads sort_type2. A
                // missing key selects tab 1.
                val index = "sort_type" + activity.filterType
                val sharedPreferences = PreferenceStore.prefs
                val tab = sharedPreferences.getInt(index, 1)
                activity.binding.sortMenu.apply {
                    AppUtils.show(this)
                    selectTab(tab)
                }
            }

            3 -> {
                // True when the menu is currently not visible, so one tap shows both the menu and
                // the scrim and the next tap hides both.
                val gone = activity.binding.autoSelectMenu.visibility != View.VISIBLE
                activity.binding.autoSelectMenuScrim.visibility = if (gone) View.VISIBLE else View.GONE
                activity.binding.autoSelectMenu.visibility = if (gone) View.VISIBLE else View.GONE
            }

            4 -> {
                activity.hideAutoSelectMenu()
                activity.apply {
                    @Suppress("UNCHECKED_CAST")
                    ImageStatusUtil.applySelection(this.groups.flatten(), ActionPredicate(8) as (ImageItem) -> Boolean)
                    clearSelection()
                }
            }

            5 -> {
                activity.hideAutoSelectMenu()
                val c = activity.filterType
                val t = activity.similarityLevel
                val startActivity2 = Intent(activity, SimilarKeptActivity::class.java)
                startActivity2.putExtra("extra_type", c)
                startActivity2.putExtra("extra_similarity_level", t.level)
                // Started through the launcher rather than startActivity, so a result can come
                // back, while the trash screen below is opened without one.
                activity.settingsLauncher.launch(startActivity2)
            }

            6 -> {
                activity.hideAutoSelectMenu()
                activity.startActivity(
                    Intent(activity, DeleteListActivity::class.java)
                )
            }

            7 -> {
                activity.hideAutoSelectMenu()
            }

            else -> {
                // The argument is the number of groups, not the number of images.
                activity.selectDuplicatesFrom(activity.groups.size)
            }
        }
    }
}
