package app.gallery2

import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.appcompat.app.AlertDialog
import app.callbacks.DialogClickListener
import app.imageload.SimilarityLevel
import app.similar.ListKeyComparator
import com.torreno.cleaner.R
import com.torreno.cleaner.image.BaseDeleteActivity
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.ImageItem

/**
 * The app's roles of the wrapper: `kind` picks the behaviour and `target` holds the object each call
 * forwards to. Kind 0 deletes media for a BaseDeleteActivity, kind 29 groups similar photos by
 * date. Every method casts `target` to the type it expects, so a method only works on an instance
 * built with the matching constructor and target.
 */
class ObjectWrapper {
    @JvmField
    val kind: Int
    @JvmField
    var target: Any? = null

    constructor(target: Any?, id: Int) : super() {
        this.kind = id
        this.target = target
    }

    /**
     * Only ids 9 and 29 get a target here. For any other id `target` stays null, and any later
     * cast of it to a non-null type throws.
     */
    constructor(id: Int) : super() {
        this.kind = id

        when (id) {
            9 -> {
                target = ArrayList<Int>()
            }
            29 -> {
                // SimpleDateFormat is not thread-safe, so this instance must not be used from
                // several threads at once.
                target = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            }
            else -> {

            }
        }
    }

    constructor(context: BaseDeleteActivity) : super() {
        this.kind = 0
        this.target = context
    }

    /** Kind 29: the yyyy-MM-dd format of the group headers. */
    val dateFormat: SimpleDateFormat
        get() = target as SimpleDateFormat

    /**
     * On Android 11 and later without all-files access, a settings dialog is shown and nothing is
     * deleted. An empty list returns a result without starting a job. Otherwise deletion runs on
     * the IO dispatcher.
     */
    suspend fun deleteSelected(list: List<Uri>, callback: (suspend (Int) -> Unit)?): DeletionResult {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            val thiz = target as BaseDeleteActivity
            val dialog = AlertDialog.Builder(thiz)
            dialog.setTitle(thiz.getString(R.string.permission_delete))
            dialog.setMessage(thiz.getString(R.string.permission_delete_tip))
            dialog.setNegativeButton(thiz.getString(R.string.over_look), null)
            dialog.setPositiveButton(thiz.getString(R.string.permission_setting), DialogClickListener(this, 3))
            dialog.show()
            return DeletionResult(false, true)
        } else if (list.isEmpty()) {
            return DeletionResult(false, message = "没有要删除的照片")
        } else {
            return withContext(Dispatchers.IO) { DeleteMediaJob(list, this@ObjectWrapper, callback).run() }
        }
    }

    /** [deleteSelected] with a progress listener called with (deleted count, total) on the main thread. */
    suspend fun deleteUris(list: List<Uri>, progress: ((Any?, Any?) -> Unit)?): DeletionResult =
        deleteSelected(list, if (progress == null) null else { done: Int -> progress(done, list.size) })

    /**
     * The groups the similar screen shows: not wholly kept by the user in this session (all ids in
     * keptIds), at least minLevel similar (levelOf gives a group's SimilarityLevel), and not all
     * marked kept (isKept).
     */
    fun filterVisibleGroups(
        groups: List<MutableList<ImageItem>>,
        keptIds: Set<Long>,
        minLevel: SimilarityLevel,
        levelOf: (Any?) -> Any?,
        isKept: (Iterable<ImageItem>) -> Boolean
    ): ArrayList<MutableList<ImageItem>> {
        val visible = ArrayList<MutableList<ImageItem>>()
        for (group in groups) {
            if (group.isNotEmpty() && group.all { keptIds.contains(it.id) }) continue
            if ((levelOf(group) as SimilarityLevel).level < minLevel.level) continue
            if (isKept(group)) continue
            visible.add(group)
        }
        return visible
    }

    /**
     * Ids 1, 2 and 3 map to comparator modes 2, 0 and 3; any other id uses mode 1.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> sortGroups(groups: List<T>, id: Int): List<T> {
        return when (id) {
            1 -> groups.sortedWith(ListKeyComparator(2, this) as Comparator<in T>)
            2 -> groups.sortedWith(ListKeyComparator(0, this) as Comparator<in T>)
            3 -> groups.sortedWith(ListKeyComparator(3, this) as Comparator<in T>)
            else -> groups.sortedWith(ListKeyComparator(1, this) as Comparator<in T>)
        }
    }

    companion object {
        @JvmStatic
        fun findMinValue(wrapper: ObjectWrapper, list: List<ImageItem>): Long {
            val min = list.stream().min(object : Comparator<ImageItem> {
                override fun compare(t1: ImageItem, t2: ImageItem): Int {
                    return t1.takenTime!!.compareTo(t2.takenTime!!)
                }
            })

            return min.orElse(null)?.takenTime ?: 0L
        }

        @JvmStatic
        fun sumSizes(wrapper: ObjectWrapper, list: List<ImageItem>): Long {
            var sum: Long = 0
            for (item in list) {
                sum += item.size
            }
            return sum
        }

        @JvmStatic
        fun latestTimestamp(list: List<ImageItem>): Long {
            val max = list.stream().max(object : Comparator<ImageItem> {
                override fun compare(t1: ImageItem, t2: ImageItem): Int {
                    return t1.takenTime!!.compareTo(t2.takenTime!!)
                }
            })

            return max.orElse(null)?.takenTime ?: 0L
        }
    }
}
