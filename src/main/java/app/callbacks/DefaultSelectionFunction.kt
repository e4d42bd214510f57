package app.callbacks

import android.view.View
import app.cleaner.media.SimilarGroupItem
import cleaner.events.SimilarSelectEvent
import media.ImageItem
import org.greenrobot.eventbus.EventBus

/**
 * Selection helpers of the similar screen, picked by kind. As click listeners on a group row
 * ([target] a SimilarGroupItem): 0 selects all of the group or, when all are selected, none;
 * 1 keeps the whole group. As predicates: 9 a group of at most one image, 10 a selected image.
 */
class DefaultSelectionFunction(private val target: Any?, private val kind: Int) : View.OnClickListener, (Any?) -> Boolean {
    constructor(kind: Int) : this(null, kind)

    override fun onClick(v: View) {
        val group = target as SimilarGroupItem
        val ids = group.imageItems.map { it.id }.toSet()
        if (kind == 0) {
            val select = !group.imageItems.all { it.isSelected }
            group.imageItems.forEach { it.isSelected = select }
            group.refreshItems()
            EventBus.getDefault().post(SimilarSelectEvent(selectedIds = ids))
        } else {
            EventBus.getDefault().post(SimilarSelectEvent(keptIds = ids))
        }
    }

    override fun invoke(input: Any?): Boolean = when (kind) {
        9 -> (input as List<*>).size <= 1
        else -> (input as ImageItem).isSelected
    }
}
