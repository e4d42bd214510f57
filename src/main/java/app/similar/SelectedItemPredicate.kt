/*
 * Tests whether an image's id is in the given id set. All three type branches make the same check,
 * so type never changes the result.
 */
package app.similar

import media.ImageItem

internal class SelectedItemPredicate(
    private val selectedIds: Set<Long>,
    private val type: Int,
) : (ImageItem) -> Boolean {
    override fun invoke(item: ImageItem): Boolean {
        when (this.type) {
            0 -> {
                return selectedIds.contains(item.id)
            }
            1 -> {
                return selectedIds.contains(item.id)
            }
            else -> {
                return selectedIds.contains(item.id)
            }
        }
    }
}
