/*
 * Handles the two buttons of the trash list screen, with the action value given at construction
 * choosing the button. Action 0 logs an analytics event when analytics is enabled and then asks
 * the activity to delete. Any other action clears the stored status of every selected item,
 * removes those items from the adapter, empties the selection and posts a RestoreChangedEvent.
 */
package app.similar

import android.view.View
import org.greenrobot.eventbus.EventBus
import cleaner.events.RestoreChangedEvent
import com.torreno.cleaner.image.DeleteListActivity
import com.umeng.analytics.MobclickAgent
import stats.ResultUtils
import app.prefs.PrefsStore

internal class DeleteListClickListener(
    private val activity: DeleteListActivity,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                if (ResultUtils.isAnalyticsEnabled()) {
                    try {
                        MobclickAgent.onEvent(activity, "core_trash_list_delete")
                    } catch (ex1: Exception) {
                        ex1.printStackTrace()
                    }
                }
                activity.checkAndDelete()
            }

            else -> {
                val selected = activity.selectedItems

                for (item in selected) {
                    PrefsStore.clearStatus(item.imageItem)
                }

                val iterator = selected.iterator()

                while (iterator.hasNext()) {
                    activity.adapter.removeItem(iterator.next())
                }

                // The selection is cleared only after both loops, because both loops walk this
                // same collection.
                activity.selectedItems.clear()
                activity.updateSelectionUi()
                EventBus.getDefault().post(RestoreChangedEvent())
            }
        }
    }
}
