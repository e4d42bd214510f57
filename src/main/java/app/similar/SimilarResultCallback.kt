/*
 * Handles results from screens started by the similar-images activity, with type choosing the
 * handling. For type 0, the ids come from the result, or else from the still-selected items of the
 * shared list, which is then emptied. Selection is then reapplied to the group items whose ids are
 * in the activity's selectedIds, the first adapter group holding such an item is refreshed, and
 * the action buttons are updated. For other types, keptIds is pruned to ids that are still present
 * and not selected, and the current sort is applied again.
 */
package app.similar

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.cleaner.media.SimilarGroupItem
import com.torreno.cleaner.image.SimilarActivity
import media.ImageItem

internal class SimilarResultCallback(
    val activity: SimilarActivity,
    private val type: Int,
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (type) {
            0 -> {
                // Any other result leaves all state unchanged.
                if (result.resultCode == Activity.RESULT_OK) {
                    val intent = result.data
                    // This list is read for the fallback ids before it is cleared below.
                    val imageItems = SimilarActivity.sharedList
                    // Ids returned by the kept screen, else the ids of the items still marked as selected
                    val keptIds: Set<Long> = intent?.getLongArrayExtra("extra_result_selected_ids")?.toSet()
                        ?: imageItems.filter { it.selected }.map { it.id }.toSet()
                    imageItems.clear()
                    if (activity.selectedIds.isNotEmpty()) {
                        val groupItems = activity.groups.flatten()
                        val selectedGroupItems = mutableListOf<ImageItem>()
                        for (item in groupItems) {
                            if (activity.selectedIds.contains(item.id)) selectedGroupItems.add(item)
                        }
                        // The predicate tests membership in keptIds, so among the selectedIds
                        // items only those whose id came back will match.
                        ImageStatusUtil.applySelection(selectedGroupItems, SelectedItemPredicate(keptIds, 0))
                    }
                    val adapter = activity.adapter
                    val similarGroups = mutableListOf<SimilarGroupItem>()
                    for (item in adapter.items) {
                        if (item is SimilarGroupItem) similarGroups.add(item)
                    }
                    var matched: SimilarGroupItem? = null
                    // Stops at the first group that contains a selectedIds item, so only one group
                    // is refreshed even when several match.
                    for (group in similarGroups) {
                        if (group.imageItems.any { activity.selectedIds.contains(it.id) }) {
                            matched = group
                            break
                        }
                    }
                    if (matched != null) {
                        matched.refreshItems()
                    }
                    activity.updateActionButtons()
                }
            }
            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val allItems = activity.groups.flatten()
                    val allIds = allItems.map { it.id }.toSet()
                    val items = activity.groups.flatten()
                    val selectedItems = mutableListOf<ImageItem>()
                    for (item in items) {
                        if (item.selected) selectedItems.add(item)
                    }
                    val nowSelectedIds = selectedItems.map { it.id }.toSet()
                    activity.keptIds.apply {
                        // Drops ids of items no longer in any group, then ids of items now
                        // selected. For example, keptIds {1,2,3} with groups holding items 1 and
                        // 2, and item 2 selected, leaves {1}.
                        retainAll(allIds)
                        removeAll(nowSelectedIds)
                    }
                    activity.applySortType(activity.sortType, false)
                }
            }
        }
    }
}
