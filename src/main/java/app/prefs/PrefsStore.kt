package app.prefs

import android.content.SharedPreferences
import app.gallery2.MediaRepository
import cleaner.events.ImageStatusEvent
import media.ImageItem
import org.greenrobot.eventbus.EventBus

/**
 * Per-image review status, one entry per item key in a SharedPreferences file of its own, so the
 * number of entries is the number of items examined. The value is comma separated and its first
 * field is the status: "1" marked for delete (also the shuffle flag), "2" keep; no entry is "-1".
 */
object PrefsStore {
    var prefs: SharedPreferences? = null

    fun getStatus(item: ImageItem?): String {
        if (item == null) return "-1"
        return prefs?.getString(item.key(), null)?.split(",")?.get(0) ?: "-1"
    }

    fun setStatus(items: Iterable<ImageItem>, status: String) {
        val editor = prefs?.edit() ?: return
        for (item in items) editor.putString(item.key(), status)
        editor.apply()
        // the manual tab, the month groups and the delete and keep lists follow each change
        for (item in items) EventBus.getDefault().post(ImageStatusEvent(item))
    }

    fun markDeleted(item: ImageItem) = setStatus(listOf(item), "1")

    fun clearStatus(item: ImageItem?) {
        if (item != null) clearStatus(listOf(item))
    }

    fun clearStatus(items: Iterable<ImageItem>) {
        val editor = prefs?.edit() ?: return
        for (item in items) editor.remove(item.key())
        editor.apply()
        for (item in items) EventBus.getDefault().post(ImageStatusEvent(item))
    }

    /** The library items marked for delete ("1"). */
    fun getDeleteList(): MutableList<ImageItem> {
        val store = prefs ?: return ArrayList()
        return MediaRepository.allImages.filterTo(ArrayList()) {
            store.getString(it.key(), null)?.split(",")?.get(0) == "1"
        }
    }

    /** How many entries are marked for delete. */
    fun count(): Int = prefs?.all?.values?.count { (it as? String)?.split(",")?.get(0) == "1" } ?: 0
}
