package app.misc

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.cleaner.media.PhotoItem
import app.cleaner.media.SimilarImageItem
import app.similar.ImageStatusUtil
import com.torreno.cleaner.common.widget.SortMenuView
import com.torreno.cleaner.image.DeleteListActivity
import com.torreno.cleaner.imageview.ImageFullPreviewActivity
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Locale
import media.ImageItem

/**
 * One object serves the app's callbacks; the tag and the runtime type of target decide which role it
 * plays: 11 is the sort menu's binding, 19 the title-bar actions of DeleteListActivity, 20 the
 * kept-groups date format, 24 the range selection of ImageFullPreviewActivity. Each method casts
 * target to the type it needs, so calling a method meant for another role throws
 * ClassCastException.
 */
class Delegate(@JvmField var target: Any?, @JvmField val tag: Int) : ViewBinding {

    /**
     * Tag 10 has no target and tag 20 formats dates as yyyy-MM-dd in the default locale.
     */
    constructor(tag: Int) : this(
        when (tag) {
            10 -> null
            20 -> SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // Other tags' target moved with their roles to DelegateSdkRoles.
            else -> null
        },
        tag
    )

    constructor(root: SortMenuView, firstRow: LinearLayout, secondRow: LinearLayout, thirdRow: LinearLayout,
                firstIcon: ImageView, secondIcon: ImageView, thirdIcon: ImageView, fourthIcon: ImageView,
                bottomRow: LinearLayout, firstLabel: TextView, secondLabel: TextView,
                thirdLabel: TextView, fourthLabel: TextView) : this(root, 11)

    private fun init() {}

    private fun clearState() {}

    override fun getRoot(): View = target as SortMenuView

    fun updateRange(start: Int, end: Int, isSelected: Boolean) {
        val activity = target as ImageFullPreviewActivity
        // The range includes both start and end; if start > end, nothing changes. The action
        // buttons are updated once, after all items.
        for (i in start..end) {
             ImageFullPreviewActivity.setItemSelected(activity, i, isSelected)
        }
        activity.updateActionButtons()
    }

    fun toggleSelectAll() {
        val activity = target as DeleteListActivity
        val adapter = activity.adapter
        val selected = activity.selectedItems

        // Selecting while everything is already selected deselects all, so repeated calls toggle.
        if (selected.size == adapter.itemCount) {
            // Deselect all
            for (item in selected) {
                item.imageItem.selected = false
                adapter.refreshItem(item, 1)
            }
            // Cleared only after the loop, because the loop iterates over this collection.
            selected.clear()
        } else {
            // Select all
            selected.clear()
            for (item in adapter.items) {
                if (item is PhotoItem) {
                    item.imageItem.selected = true
                    adapter.refreshItem(item, 1)
                    selected.add(item)
                }
            }
        }
        // Title and query are refreshed once, after the whole batch.
        activity.updateTitle()
        activity.updateSelectionUi()
    }
    fun closeActivity() {
        (target as DeleteListActivity).finish()
    }

    fun isItemChecked(i: Int): Boolean {
        val item = (target as ImageFullPreviewActivity).adapter.getItem(i)
        // Items that are not SimilarImageItem always count as unchecked.
        return if (item is SimilarImageItem) item.selected else false
    }

    /** Tag 20: the yyyy-MM-dd format of the kept-groups screen. */
    val dateFormat: SimpleDateFormat
        get() = target as SimpleDateFormat

    @Suppress("UNCHECKED_CAST")
    fun <T : List<*>> filterKeptGroups(groups: List<T>): ArrayList<T> = filterKeptGroups(this, ArrayList(groups)) as ArrayList<T>

    companion object {
        @JvmStatic
        fun formatBytes(tag: Int, data: ByteArray?): String {
            // Null or empty data prints as "null". The bytes are decoded with the platform default
            // charset; for example, tag 7 with bytes "ab" gives "7@ab".
            val str = if (data != null && data.isNotEmpty()) {
                try {
                    String(data, Charset.defaultCharset())
                } catch (ignore: Exception) {
                    "null"
                }
            } else {
                "null"
            }
            return "$tag@$str"
        }

        // Keeps only the groups whose items are all kept (status "2").
        @JvmStatic
        fun filterKeptGroups(delegate: Delegate, groups: ArrayList<*>): ArrayList<Any?> {
            @Suppress("UNCHECKED_CAST")
            val isGroupKept: (List<*>) -> Boolean = { ImageStatusUtil.allItemsType2(it as List<ImageItem>) }
            val kept = ArrayList<Any?>()
            for (group in groups) {
                // Every element must be a List; any other type throws ClassCastException.
                if (isGroupKept(group as List<*>)) {
                    kept.add(group)
                }
            }
            return kept
        }

        /** Both collections in one list, in order, each item once. */
        @JvmStatic
        fun merge(first: Collection<*>, second: Collection<*>): List<Any?> = LinkedHashSet<Any?>(first).apply { addAll(second) }.toList()
    }
}
