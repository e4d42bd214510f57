/*
 * Keeps each ImageItem's isSelected flag and its status string in PrefsStore in step. Each write
 * method scans the items, sets isSelected, collects those whose stored status must change and
 * writes them in one batch call. It skips that call when nothing changed. allItemsType2 and
 * syncKeepFromType only read the store.
 */
package app.similar

import app.callbacks.DefaultSelectionFunction
import media.ImageItem
import app.prefs.PrefsStore

internal object ImageStatusUtil {
    /**
     * Items with status "1" are deselected and their status is cleared; all other items are left
     * untouched.
     */
    fun clearType1Status(imageItems: Iterable<ImageItem>) {
        val changed = ArrayList<ImageItem>()
        for (item in imageItems) {
            if (PrefsStore.getStatus(item) == "1") {
                item.isSelected = false
                changed.add(item)
            }
        }
        if (changed.isNotEmpty()) PrefsStore.clearStatus(changed)
    }

    /**
     * Items with status "2" become selected and their status is cleared.
     */
    fun clearType2Status(imageItems: Iterable<ImageItem>) {
        val changed = ArrayList<ImageItem>()
        for (item in imageItems) {
            if (PrefsStore.getStatus(item) == "2") {
                item.isSelected = true
                changed.add(item)
            }
        }
        if (changed.isNotEmpty()) PrefsStore.clearStatus(changed)
    }

    /**
     * Returns true only for a non-empty input where every status is "2". For example, [] gives
     * false, ["2","2"] gives true, and ["2","1"] returns false at the second item.
     */
    fun allItemsType2(imageItems: Iterable<ImageItem>): Boolean {
        var hasItem = false
        for (item in imageItems) {
            hasItem = true
            if (PrefsStore.getStatus(item) != "2") return false
        }
        return hasItem
    }

    /**
     * Sets isSelected from the stored status alone and writes nothing: it is true exactly when the
     * status is "1".
     */
    fun syncKeepFromType(imageItems: Iterable<ImageItem>) {
        for (item in imageItems) {
            item.isSelected = PrefsStore.getStatus(item) == "1"
        }
    }

    /** Marks the items of the groups the user kept as kept ("2") and deselects them, in one batch. */
    fun saveKept(imageItems: List<*>) {
        val kept = imageItems.filterIsInstance<ImageItem>()
        kept.forEach { it.isSelected = false }
        if (kept.isNotEmpty()) PrefsStore.setStatus(kept, "2")
    }

    /**
     * The default selector is a DefaultSelectionFunction, cast unchecked to the ImageItem
     * predicate type.
     */
    @Suppress("UNCHECKED_CAST")
    fun applySelection(
        imageItems: List<ImageItem>,
        selectedForItem: (ImageItem) -> Boolean = DefaultSelectionFunction(10) as (ImageItem) -> Boolean
    ) {
        val toDelete = ArrayList<ImageItem>()
        val toClear = ArrayList<ImageItem>()
        for (item in imageItems) {
            val selected = selectedForItem(item)
            item.isSelected = selected
            val type = PrefsStore.getStatus(item)
            // Only real changes are written: a selected item not yet "1" is set to "1", and an
            // unselected "1" item is cleared. A selected "1" item or an unselected non-"1" item
            // needs no write.
            when {
                selected && type != "1" -> toDelete.add(item)
                !selected && type == "1" -> toClear.add(item)
            }
        }
        if (toDelete.isNotEmpty()) PrefsStore.setStatus(toDelete, "1")
        if (toClear.isNotEmpty()) PrefsStore.clearStatus(toClear)
    }
}
