package app.similar

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.cleaner.media.SimilarGroupItem
import com.torreno.cleaner.image.SimilarActivity
import media.ImageItem

/**
 * Type 0 reapplies selection after the kept screen returns; any other type prunes keptIds and
 * re-sorts.
 */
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
                    val imageItems = SimilarActivity.sharedList
                    // Ids returned by the kept screen, else the ids of the items still marked as selected
                    val keptIds: Set<Long> = intent?.getLongArrayExtra("extra_result_selected_ids")?.toSet()
                        ?: imageItems.filter { it.selected }.map { it.id }.toSet()
                    // Cleared only after keptIds is built, because the fallback reads this list.
                    imageItems.clear()
                    // Only items whose ids are in selectedIds are re-marked, using keptIds; an
                    // empty selectedIds skips this.
                    if (activity.selectedIds.isNotEmpty()) {
                        val eventIds = activity.groups.flatten()
                        val mapped = mutableListOf<ImageItem>()
                        for (item in eventIds) {
                            if (activity.selectedIds.contains(item.id)) mapped.add(item)
                        }
                        ImageStatusUtil.applySelection(mapped, SelectedItemPredicate(keptIds, 0))
                    }
                    val param = activity.adapter
                    val mapped2 = mutableListOf<SimilarGroupItem>()
                    for (m in param.items) {
                        if (m is SimilarGroupItem) mapped2.add(m)
                    }
                    var matched: SimilarGroupItem? = null
                    // Only the first group holding a selected id is refreshed.
                    for (element2 in mapped2) {
                        if (element2.imageItems.any { activity.selectedIds.contains(it.id) }) {
                            matched = element2
                            break
                        }
                    }
                    val synchronizedValue = matched
                    if (synchronizedValue != null) {
                        synchronizedValue.refreshItems()
                    }
                    activity.updateActionButtons()
                }
            }
            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val mappedIds2 = activity.groups.flatten()
                    val m2 = mappedIds2.map { it.id }.toSet()
                    val eventParams = activity.groups.flatten()
                    val mapped3 = mutableListOf<ImageItem>()
                    for (param2 in eventParams) {
                        if (param2.selected) mapped3.add(param2)
                    }
                    val vararg = mapped3.map { it.id }.toSet()
                    // Keeps ids still present in the groups and drops any now selected, e.g.
                    // keptIds {1,2,9}, group ids {1,2,3}, selected {2} gives {1}.
                    activity.keptIds.apply {
                        retainAll(m2)
                        removeAll(vararg)
                    }
                    activity.applySortType(activity.sortType, false)
                }
            }
        }
    }
}
