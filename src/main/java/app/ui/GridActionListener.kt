/*
 * Handles clicks on the grid's bottom controls, and the mode fixed at construction decides the
 * action. Mode 0 toggles select-all. It keeps each VideoItem's selected flag, the activity's
 * selectedItems list and the adapter rows in step, then refreshes the labels. Any other mode logs
 * a delete event tagged with the current sort type and starts the activity's delete check.
 */
package app.ui

import android.view.View
import app.cleaner.media.VideoItem
import stats.ResultUtils
import com.torreno.cleaner.App
import com.torreno.cleaner.GroupGridActivity
import com.umeng.analytics.MobclickAgent

class GridActionListener(
    private val activity: GroupGridActivity,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                // Everything selected: clear the selection, otherwise select every video item
                val selectAll = activity.selectedItems.size == activity.adapter.itemCount
                // The selection counts as complete only when its size equals the adapter's full
                // item count.
                if (selectAll) {
                    activity.selectedItems.forEach { item ->
                        item.imageItem.selected = false
                        // Payload 1 asks the adapter for a partial rebind of that row rather than
                        // a full redraw.
                        activity.adapter.notifyModelChanged(item, 1)
                    }
                    activity.selectedItems.clear()
                } else {
                    // Clearing first keeps items that were already selected from being added a
                    // second time.
                    activity.selectedItems.clear()
                    activity.adapter.items.filterIsInstance<VideoItem>().forEach { item ->
                        item.imageItem.selected = true
                        activity.adapter.notifyModelChanged(item, 1)
                        activity.selectedItems.add(item)
                    }
                }
                activity.updateSelectAllText()
                activity.updateSummary()
            }

            else -> {
                // For example, sortType 2 reports "ShortVideo", and any value other than 1 or 2
                // reports "Screenshot".
                val typeName = when (activity.sortType) {
                    1 -> "LongVideo"
                    2 -> "ShortVideo"
                    else -> "Screenshot"
                }
                val eventParams = mapOf("type" to typeName)
                val eventName = "core_grid_list_delete"
                App.wxApi
                // A failing analytics call is only printed, so it never stops the delete that
                // follows.
                if (ResultUtils.isAnalyticsEnabled()) {
                    try {
                        MobclickAgent.onEvent(activity, eventName, eventParams)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                activity.checkAndDelete()
            }
        }
    }
}
