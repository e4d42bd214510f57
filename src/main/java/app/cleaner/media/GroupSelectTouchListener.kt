package app.cleaner.media

import cleaner.events.SimilarSelectEvent
import media.ImageItem
import org.greenrobot.eventbus.EventBus

/**
 * Runs after one photo of a similar group was selected or deselected: the group row updates its
 * select-all icon and the screen saves the photo's new state.
 */
class GroupSelectTouchListener(
    private val group: SimilarGroupItem,
    private val holder: AlbumListHolder,
    private val imageItem: ImageItem,
) : () -> Unit {
    override fun invoke() {
        group.updateSelectAllIcon(holder)
        EventBus.getDefault().post(SimilarSelectEvent(selectedIds = setOf(imageItem.id)))
    }
}
